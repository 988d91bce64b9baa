/*
 * 替身后端：账号接口——登录、邀请人、短信验证码、注册、找回密码、退出、检查更新。
 */
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

class AccountApi {
  static final String REGISTER = "11";
  static final String FORGET = "12";
  private static final Random random = new Random();

  static void register(Map<String, Api> apis) {
    apis.put("userlogin", AccountApi::login);
    apis.put("ican/setInviteCode", AccountApi::setInviteCode);
    apis.put("getValidCode", AccountApi::getValidCode);
    apis.put("checkedCode", r -> checkCode(r, FORGET));
    apis.put("forgetpassword", AccountApi::forgetPassword);
    apis.put("checkUser", AccountApi::checkEncryptCode);
    apis.put("ican/validLogin", AccountApi::validLogin);
    apis.put("loginout", r -> {
      r.user().remove("token");
      return null;
    });
    apis.put("checkedUpdateApp", AccountApi::checkUpdate);
  }

  /** 检查更新：按应用名与端（useragent 2 为安卓）找版本号最大的那一版，没有就回空 */
  private static Object checkUpdate(Req r) {
    r.user();
    String appName = r.need("appName");
    String agent = r.need("useragent");
    return r.store.rows("appVersions", o -> appName.equals(Store.str(o, "appName")) && agent.equals(Store.str(o, "useragent")))
        .stream().max((a, b) -> a.get("versioncode").getAsInt() - b.get("versioncode").getAsInt()).orElse(null);
  }

  /** 回给应用的用户：不带密码 */
  static JsonObject view(JsonObject user) {
    JsonObject o = user.deepCopy();
    o.remove("password");
    return o;
  }

  private static JsonObject checkPassword(Req r) {
    String username = r.need("username");
    String password = r.need("password");
    JsonObject user = r.store.user(username);
    if (user == null) throw new ApiError(-5, "账号不存在");
    if (!password.equals(Store.str(user, "password"))) throw new ApiError(-6, "密码错误");
    return user;
  }

  private static Object login(Req r) {
    JsonObject user = checkPassword(r);
    r.store.newToken(user);
    return view(user);
  }

  /** 登录时填写邀请人手机号：邀请人须是已有的另一个用户，每人只能填一次 */
  private static Object setInviteCode(Req r) {
    JsonObject user = checkPassword(r);
    String inviter = r.need("inviteCode");
    if (inviter.equals(Store.str(user, "username"))) throw new ApiError(-5, "邀请人不能填写自己哦!");
    if (r.store.user(inviter) == null) throw new ApiError(-5, "邀请人不存在");
    if (user.has("inviter")) throw new ApiError(-5, "已填写过邀请人");
    user.addProperty("inviter", inviter);
    user.addProperty("isInvite", 1);
    return null;
  }

  /** 发短信验证码：注册要求号码未注册，找回密码要求已注册；验证码留在 smsCodes 表里（短信由服务端发出） */
  private static Object getValidCode(Req r) {
    String mobile = r.need("mobile");
    String type = r.need("roletype");
    if (!mobile.matches("1\\d{10}")) throw new ApiError(-5, "手机号格式不正确");
    boolean exists = r.store.user(mobile) != null;
    if (REGISTER.equals(type) && exists) throw new ApiError(-5, "该手机号已注册");
    if (FORGET.equals(type) && !exists) throw new ApiError(-5, "该手机号未注册");
    r.store.delete("smsCodes", o -> mobile.equals(Store.str(o, "mobile")) && type.equals(Store.str(o, "roletype")));
    JsonObject sms = new JsonObject();
    sms.addProperty("mobile", mobile);
    sms.addProperty("roletype", type);
    sms.addProperty("code", String.format("%06d", random.nextInt(1000000)));
    r.store.table("smsCodes").add(sms);
    return null;
  }

  private static Object checkCode(Req r, String type) {
    String mobile = r.need("mobile");
    String code = r.need("validcode");
    JsonObject sms = r.store.rows("smsCodes", o -> mobile.equals(Store.str(o, "mobile")) && type.equals(Store.str(o, "roletype")))
        .stream().findFirst().orElse(null);
    if (sms == null || !code.equals(Store.str(sms, "code"))) throw new ApiError(-5, "验证码错误");
    sms.addProperty("checked", true);
    return null;
  }

  /** 新密码只在验证码校验过后才能设 */
  private static Object forgetPassword(Req r) {
    String mobile = r.need("mobile");
    String password = r.need("password");
    boolean checked = r.store.rows("smsCodes", o -> mobile.equals(Store.str(o, "mobile")) && FORGET.equals(Store.str(o, "roletype"))
        && o.has("checked")).size() > 0;
    if (!checked) throw new ApiError(-5, "请先校验验证码");
    r.store.user(mobile).addProperty("password", password);
    r.store.delete("smsCodes", o -> mobile.equals(Store.str(o, "mobile")) && FORGET.equals(Store.str(o, "roletype")));
    return null;
  }

  /** 注册时的 6 位邀请码：须是某个学校的邀请码 */
  private static Object checkEncryptCode(Req r) {
    if (r.store.first("schools", "encryptCode", r.need("encryptCode")) == null) throw new ApiError(-5, "邀请码不存在");
    return null;
  }

  /** 验证码注册并登录：初始密码是手机号后 6 位（应用自己也这样存），有邀请码就进那个学校 */
  private static Object validLogin(Req r) {
    checkCode(r, REGISTER);
    String mobile = r.need("mobile");
    if (r.store.user(mobile) != null) throw new ApiError(-5, "该手机号已注册");
    JsonObject user = new JsonObject();
    user.addProperty("username", mobile);
    user.addProperty("password", mobile.substring(5));
    user.addProperty("realname", "");
    user.addProperty("avar", "");
    user.addProperty("schoolCover", "");
    user.addProperty("vipUser", false);
    user.addProperty("visTranslate", true);
    user.addProperty("createDate", LibraryApi.now());
    JsonObject school = r.get("encryptCode") == null ? null : r.store.first("schools", "encryptCode", r.get("encryptCode"));
    if (school != null) {
      user.addProperty("schoolid", Store.str(school, "id"));
      user.addProperty("school", Store.str(school, "name"));
      user.addProperty("schoolcode", Store.str(school, "schoolcode"));
    }
    r.store.insert("users", user);
    r.store.newToken(user);
    r.store.delete("smsCodes", o -> mobile.equals(Store.str(o, "mobile")));
    return view(user);
  }
}
