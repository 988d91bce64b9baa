/*
 * 替身后端：会员卡——卡片列表、下单（回微信支付的预支付参数）、查询会员状态。
 * 订单在 orders 表里，下单后一直是未支付；只有测试自己调用 BackendServer.payOrder 才会付款成功。
 */
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class MemberApi {
  static final String APP_ID = "YOUR_WECHAT_APP_ID";
  static final String PARTNER_ID = "1900000109";
  private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

  static void register(Map<String, Api> apis) {
    apis.put("ican/selectMemberCardICAN", MemberApi::cards);
    apis.put("ican/buyMemberCard", MemberApi::buy);
    apis.put("order/checkUserStatus", MemberApi::status);
  }

  /** 某类会员卡（flag 0 是应用里卖的） */
  private static Object cards(Req r) {
    r.user();
    String flag = r.need("flag");
    return r.store.rows("memberCards", o -> flag.equals(Store.str(o, "flag")));
  }

  /** 下单：记一笔未支付的订单，回微信 APP 支付要的参数 */
  private static Object buy(Req r) {
    JsonObject user = r.user();
    JsonObject card = r.store.first("memberCards", "id", r.need("cardId"));
    if (card == null) throw new ApiError(-5, "会员卡不存在");
    JsonObject order = new JsonObject();
    order.addProperty("userId", Store.str(user, "id"));
    order.addProperty("cardId", Store.str(card, "id"));
    order.addProperty("amount", card.get("salePrice").getAsBigDecimal());
    order.addProperty("type", r.need("type"));
    order.addProperty("source", r.need("source"));
    order.addProperty("status", "unpaid");
    order.addProperty("prepayId", "wx" + UUID.randomUUID().toString().replace("-", ""));
    order.addProperty("createTime", new SimpleDateFormat(FORMAT).format(new Date()));
    r.store.insert("orders", order);

    JsonObject pay = new JsonObject();
    pay.addProperty("appId", APP_ID);
    pay.addProperty("partnerId", PARTNER_ID);
    pay.addProperty("prepayId", Store.str(order, "prepayId"));
    pay.addProperty("packageValue", "Sign=WXPay");
    pay.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
    pay.addProperty("payTime", String.valueOf(System.currentTimeMillis() / 1000));
    // WeChat Pay's APP signing appends the merchant's API key (as &key=...) to these sorted fields
    // before taking the MD5; this stub hashes the fields with no key, so WeChat would not accept
    // this sign.
    pay.addProperty("sign", md5("appid=" + APP_ID + "&noncestr=" + Store.str(pay, "nonceStr") + "&package=Sign=WXPay&partnerid="
        + PARTNER_ID + "&prepayid=" + Store.str(pay, "prepayId") + "&timestamp=" + Store.str(pay, "payTime")).toUpperCase());
    return pay;
  }

  /** 当前用户是不是会员、到哪天 */
  private static Object status(Req r) {
    JsonObject user = r.user();
    JsonObject s = new JsonObject();
    s.addProperty("memberName", Store.str(user, "memberName"));
    s.addProperty("vipValidDate", Store.str(user, "vipValidDate"));
    s.addProperty("vipUser", user.has("vipUser") && user.get("vipUser").getAsBoolean());
    return s;
  }

  /** 微信支付成功的通知：订单记为已付，用户成为会员，有效期顺延这张卡的天数 */
  static void paid(Store store, JsonObject order) {
    if (!"unpaid".equals(Store.str(order, "status"))) throw new IllegalStateException("订单不是未支付");
    JsonObject card = store.first("memberCards", "id", Store.str(order, "cardId"));
    JsonObject user = store.first("users", "id", Store.str(order, "userId"));
    order.addProperty("status", "paid");
    long from = System.currentTimeMillis();
    try {
      String valid = Store.str(user, "vipValidDate");
      if (valid != null) from = Math.max(from, new SimpleDateFormat(FORMAT).parse(valid).getTime());
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    user.addProperty("vipUser", true);
    user.addProperty("memberName", Store.str(card, "name"));
    user.addProperty("vipValidDate", new SimpleDateFormat(FORMAT).format(new Date(from + card.get("memberDay").getAsLong() * 86400000L)));
  }

  /** 这个用户的订单 */
  static List<JsonObject> orders(Store store, String username) {
    String userId = Store.str(store.user(username), "id");
    return store.rows("orders", o -> userId.equals(Store.str(o, "userId")));
  }

  private static String md5(String s) {
    try {
      return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
