/*
 * Drives the membership purchase flow through the app's screens against the test server's stored
 * rows. A non-member hits the gate on the home screen, reaches the member-card list, picks a card
 * and pays. memberCards is the common entry every test calls first; it logs in, taps through the
 * gate and waits until card rows exist. Payment has two independent halves: server.payOrder
 * decides whether the server sees the money, and weChatReturns reopens the app the way the WeChat
 * client does, carrying a PayResp error code. Each outcome is checked on screen, in the client's
 * VIP flag and in the server's user and order rows.
 */
package com.jallemex.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.jallemex.seven.pay.MemberCardActivity;
import com.jallemex.seven.task.GoVipDialogActivity;
import com.jallemex.seven.wxapi.WXPayEntryActivity;
import com.jallemex.util.CommonUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** 会员：非会员遇到限制时的开通提示，用微信支付购买会员卡 */
public class MemberTest extends AppTest {

  /** 首页“开始学习”是会员才能用的：非会员弹出开通提示，点开通进会员卡页，等卡片列出来 */
  private Activity memberCards(String user, String password) throws Exception {
    Activity main = login(user, password);
    click(main, R.id.now_learn);
    // The gate opens as its own activity, so next() must see GoVipDialogActivity before anything
    // else is tapped.
    Activity vip = next(main);
    assertTrue(vip instanceof GoVipDialogActivity);
    tap(vip, R.id.go_vip);
    Activity cards = next(vip);
    assertTrue(cards instanceof MemberCardActivity);
    // Tapping go_vip finishes the gate, so pressing back from the card list does not return to it.
    assertTrue(vip.isFinishing());
    // Cards arrive asynchronously, and callers index into the rows right away, so this waits until
    // at least one row view is attached.
    waitFor(() -> cardList(cards).getChildCount() > 0);
    return cards;
  }

  private static ViewGroup cardList(Activity cards) {
    // member_card_rv is treated as a container whose first child holds the card rows; the double
    // cast depends on that layout.
    return (ViewGroup) ((ViewGroup) cards.findViewById(R.id.member_card_rv)).getChildAt(0);
  }

  private void pay(Activity cards) throws Exception {
    tap(cards, R.id.pay_btn);
  }

  private List<JsonObject> orders(String user) {
    // The orders table links orders by the server-side user id, not by phone number, so the id is
    // looked up first.
    String id = server.store.user(user).get("id").getAsString();
    // Returns every order of the user regardless of status, which lets tests count the attempts,
    // including cancelled or unpaid ones.
    return server.store.rows("orders", o -> id.equals(o.get("userId").getAsString()));
  }

  /** 微信付完款回到应用：像微信那样打开 WXPayEntryActivity，带上支付结果 */
  private void weChatReturns(int errCode) throws Exception {
    // Only errCode is set; 0 is reported as a completed payment and -2 as a cancellation, matching
    // how the tests use it.
    PayResp resp = new PayResp();
    resp.errCode = errCode;
    Bundle b = new Bundle();
    resp.toBundle(b);
    // The content, SDK version and app package set here also feed the checksum extra below, so
    // changing any one of them without the others makes the extras disagree.
    String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
    open(new Intent(context(), WXPayEntryActivity.class).putExtras(b)
        .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
        .putExtra("_mmessage_sdkVersion", Build.SDK_INT).putExtra("_mmessage_appPackage", WECHAT)
        .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, WECHAT)));
    // Runs the entry activity's startup and anything it posts, so callers can check toasts and
    // dialogs right after this returns.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void waitForDialog(Activity cards, String tag) throws Exception {
    // The success and fail results are dialog fragments, found only by their tag once the payment
    // check completes.
    waitFor(() -> ((FragmentActivity) cards).getSupportFragmentManager().findFragmentByTag(tag) != null);
  }

  @Test
  public void nonVipGateLeadsToMemberCards() throws Exception {
    Activity cards = memberCards("13800000001", "123456");
    ViewGroup list = cardList(cards);
    // Three cards are listed; the year card is the third row, index 2.
    assertEquals(3, list.getChildCount());
    View year = list.getChildAt(2);
    // The five texts are joined by spaces; the saving is 588 - 298.5 = 289.5, and 298.5 / 365 is
    // about 0.82 a day, shown as 0.8.
    assertEquals("年卡会员 ￥298.5 ￥588 省289.5元 低至0.8元/天", text(year, R.id.member_name) + " " + text(year, R.id.sale_price)
        + " " + text(year, R.id.cost_price) + " " + text(year, R.id.member_day) + " " + text(year, R.id.tips));
    // Before any click the first card is preselected, so the button already shows its 38 price.
    assertEquals("立即支付 ￥38", text(cards.getWindow().getDecorView(), R.id.pay_btn));
    year.findViewById(R.id.check_ll).performClick();
    assertEquals("立即支付 ￥298.5", text(cards.getWindow().getDecorView(), R.id.pay_btn));
  }

  @Test
  public void buyMemberCardWithWeChatPay() throws Exception {
    installWeChat();
    Activity cards = memberCards("13800000001", "123456");
    // Row 1 is the card with id 12, which later shows as the quarter-card membership on the user
    // row.
    cardList(cards).getChildAt(1).findViewById(R.id.check_ll).performClick();
    pay(cards);
    // The order row is created, still unpaid, before anything is handed to WeChat.
    waitFor(() -> orders("13800000001").size() == 1);
    JsonObject order = orders("13800000001").get(0);
    assertEquals("12", order.get("cardId").getAsString());
    assertEquals("unpaid", order.get("status").getAsString());

    // 应用把这笔订单交给微信支付
    Intent[] toWeChat = new Intent[1];
    // Every started activity is drained on each poll and the last one aimed at the WeChat package
    // is kept; the one-element array is needed because the lambda can only capture effectively
    // final locals.
    waitFor(() -> {
      for (Intent i; (i = shadowOf((Application) context()).getNextStartedActivity()) != null; ) {
        if (WECHAT.equals(i.getComponent().getPackageName())) toWeChat[0] = i;
      }
      return toWeChat[0] != null;
    });
    // The prepay id handed to WeChat must be the one stored on this order.
    assertEquals(order.get("prepayId").getAsString(), toWeChat[0].getStringExtra("_wxapi_payreq_prepayid"));

    // The server is settled first, so by the time the app asks about membership after the WeChat
    // return, the user is already a member.
    server.payOrder("13800000001");
    weChatReturns(0);
    waitForDialog(cards, "successDialog");
    // VIP status is checked on both sides: the client-side flag and the server's user row.
    assertTrue(CommonUtils.isVipUser());
    JsonObject user = server.store.user("13800000001");
    assertTrue(user.get("vipUser").getAsBoolean());
    assertEquals("季卡会员", user.get("memberName").getAsString());
    // 已是会员：再选卡片，按钮变成续费
    cardList(cards).getChildAt(0).findViewById(R.id.check_ll).performClick();
    assertEquals("立即续费", text(cards.getWindow().getDecorView(), R.id.pay_btn));

    // 再从桌面打开：自动登录，首页显示季卡的有效期
    Activity main = next(launch());
    tick(400);
    // A quarter card is 90 days, so the expected expiry is today plus 90 × 86,400,000 ms,
    // formatted in the default time zone.
    String until = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 90 * 86400000L));
    waitFor(() -> text(main, R.id.school_name).equals("有效期:" + until));
  }

  @Test
  public void unfinishedPaymentLeavesUserUnpaid() throws Exception {
    Activity cards = memberCards("13800000001", "123456");
    // With WeChat not installed, payment stops with a toast and no order row is created.
    pay(cards);
    assertEquals("请确保设备上已安装微信！", toast());
    assertTrue(orders("13800000001").isEmpty());

    installWeChat();
    pay(cards);
    waitFor(() -> orders("13800000001").size() == 1);
    // Code -2 is a user cancel; the order row from this attempt stays, so the next attempt makes
    // it two.
    weChatReturns(-2);
    assertEquals("您已取消支付!", toast());

    // 微信说付了，但服务端没收到款：查会员状态仍不是会员，提示购买失败
    pay(cards);
    waitFor(() -> orders("13800000001").size() == 2);
    // This time server.payOrder is not called, so the success code from WeChat is not enough and
    // the app shows the fail dialog.
    weChatReturns(0);
    waitForDialog(cards, "failDialog");
    assertFalse(CommonUtils.isVipUser());
    assertFalse(server.store.user("13800000001").get("vipUser").getAsBoolean());
  }

  @Test
  public void institutionMemberIsRefused() throws Exception {
    installWeChat();
    Activity cards = memberCards("13800000066", "666666");
    // An institution member is refused before any order is created, even with WeChat installed.
    pay(cards);
    assertEquals("您已经是海尼曼绘本馆机构会员,无需重复购买！", toast());
    assertTrue(orders("13800000066").isEmpty());
  }
}
