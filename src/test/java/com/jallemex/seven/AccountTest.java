package com.jallemex.seven;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import backend.Store;

import com.google.gson.JsonObject;
import com.jallemex.common.CommonURL;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.my.SignUserInfoActivity;
import com.jallemex.util.CacheFileManageUtil;
import com.jallemex.view.ExistDialog;
import com.jallemex.view.RegistInfoDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 账号：启动、自动登录、登录、邀请人、注册、找回密码、强制重新登录、检查更新 */
public class AccountTest extends AppTest {

  @Test
  public void savedAccountLogsInAutomatically() throws Exception {
    // With saved credentials the splash screen logs in by itself and stores the token the stub
    // backend issued.
    SharedPreferencesUtils.setParam(context(), "username", "13800000001");
    SharedPreferencesUtils.setParam(context(), "password", "123456");
    Activity main = next(launch());
    assertTrue(main instanceof MainActivity);
    assertEquals(server.store.user("13800000001").get("token").getAsString(), SharedPreferencesUtils.getParam(context(), "token", ""));
  }

  @Test
  public void loginWithPhoneAndPasswordOpensHome() throws Exception {
    assertTrue(login("13800000002", "654321") instanceof MainActivity);
    assertEquals("小红", SharedPreferencesUtils.getParam(context(), "realname", ""));
  }

  @Test
  public void wrongPasswordIsRefused() throws Exception {
    Activity login = loginScreen();
    type(login, R.id.user_name, "13800000001");
    type(login, R.id.user_password, "000000");
    click(login, R.id.btn_login);
    // The refusal comes back over the network, so this waits for it.
    waitFor(() -> "密码错误".equals(toast()));
    assertEquals("", SharedPreferencesUtils.getParam(context(), "token", ""));
  }

  @Test
  public void emptyPhoneIsRefused() throws Exception {
    Activity login = loginScreen();
    type(login, R.id.user_name, "13800000001");
    click(login, R.id.name_close); // 清空手机号：输满 11 位时邀请人一栏已收起
    assertFalse(login.findViewById(R.id.invite).isShown());
    type(login, R.id.user_password, "123456");
    // 在键盘上按"前往"
    ((TextView) login.findViewById(R.id.user_password)).onEditorAction(EditorInfo.IME_ACTION_GO);
    // Checked at once: this refusal is made before any request, and no screen opens.
    assertEquals("请输入手机号", toast());
    assertNull(shadowOf(login).getNextStartedActivity());
  }

  /** 登录页打开时已填着上次的手机号（这里是自动登录的密码已在别处改掉），邀请人一栏在，须填另一个用户的手机号 */
  @Test
  public void inviterIsSetWhenLoginOpensWithSavedPhone() throws Exception {
    SharedPreferencesUtils.setParam(context(), "username", "13800000001");
    SharedPreferencesUtils.setParam(context(), "password", "111111");
    Activity login = loginScreen();
    assertEquals("13800000001", text(login, R.id.user_name));
    assertTrue(login.findViewById(R.id.invite).isShown());
    type(login, R.id.user_password, "123456");
    click(login, R.id.btn_login);
    // Checked without waiting, so this rule is applied before the request is sent.
    assertEquals("请填写邀请码哦!", toast());
    type(login, R.id.invite, "13800000001");
    // The app ignores a second tap within one second.
    userPause();
    click(login, R.id.btn_login);
    assertEquals("邀请人不能填写自己哦!", toast());
    type(login, R.id.invite, "13800000002");
    userPause();
    click(login, R.id.btn_login);
    assertTrue(next(login) instanceof MainActivity);
    // The backend records the inviter on the logged-in user's row.
    assertEquals("13800000002", Store.str(server.store.user("13800000001"), "inviter"));
  }

  @Test
  public void registerWithSmsCodeAndSchoolInviteCode() throws Exception {
    Activity login = loginScreen();
    click(login, R.id.register_user);
    Activity signUp = next(login);
    click(signUp, R.id.user_pro);
    Activity protocol = next(signUp);
    assertEquals("用户协议", text(protocol, R.id.tasktitle));
    assertEquals(CommonURL.URL_REGIST_PROTOCOL, shadowOf((WebView) protocol.findViewById(R.id.web_view)).getLastLoadedUrl());
    type(signUp, R.id.et_phone, "13900000003");
    click(signUp, R.id.btn_send_verifi_code);
    // Waits for the stub backend to store the code sent to this number.
    type(signUp, R.id.et_code, smsCode("13900000003"));
    type(signUp, R.id.encryCode, "A1B2C3");
    click(signUp, R.id.check);
    click(signUp, R.id.btn_signup);
    // The registration result dialog has to be confirmed before the profile screen opens.
    dialog(d -> d instanceof RegistInfoDialog).findViewById(R.id.cache_confirm).performClick();
    Activity info = next(signUp);
    assertTrue(info instanceof SignUserInfoActivity);
    click(info, R.id.cancel);
    assertTrue(next(info) instanceof MainActivity);
    JsonObject user = server.store.user("13900000003");
    assertEquals("阳光小学", Store.str(user, "school"));
    assertEquals(Store.str(user, "token"), SharedPreferencesUtils.getParam(context(), "token", ""));
    // 应用记下的初始密码就是替身后端设的，下次启动能自动登录；新用户没有付费
    assertEquals(Store.str(user, "password"), SharedPreferencesUtils.getParam(context(), "password", ""));
    // The default is true, so this passes only if false was actually stored.
    assertEquals(false, SharedPreferencesUtils.getParam(context(), "vip", true));
  }

  @Test
  public void forgottenPasswordIsResetWithSmsCode() throws Exception {
    Activity login = loginScreen();
    click(login, R.id.forget_psd);
    Activity forget = next(login);
    type(forget, R.id.et_phone, "13800000001");
    userPause();
    click(forget, R.id.btn_send_verifi_code);
    type(forget, R.id.et_code, smsCode("13800000001"));
    type(forget, R.id.et_password, "abc12345");
    userPause();
    click(forget, R.id.btn_confirm);
    Activity again = next(forget);
    assertEquals("密码修改成功", toast());
    type(again, R.id.user_name, "13800000001");
    type(again, R.id.user_password, "abc12345");
    click(again, R.id.btn_login);
    assertTrue(next(again) instanceof MainActivity);
  }

  @Test
  public void wrongCodesAreRefused() throws Exception {
    Activity login = loginScreen();
    click(login, R.id.register_user);
    Activity signUp = next(login);
    type(signUp, R.id.et_phone, "13900000004");
    click(signUp, R.id.btn_send_verifi_code);
    // Always differs from the real code.
    type(signUp, R.id.et_code, wrong(smsCode("13900000004")));
    click(signUp, R.id.check);
    click(signUp, R.id.btn_signup);
    waitFor(() -> "验证码错误".equals(toast()));
    // 6 位邀请码先到后端核对
    type(signUp, R.id.encryCode, "Z9Z9Z9");
    userPause();
    click(signUp, R.id.btn_signup);
    waitFor(() -> "邀请码不存在".equals(toast()));
    // Neither failure created the account.
    assertNull(server.store.user("13900000004"));

    // The login screen is still open under sign-up; password reset is started from it.
    click(login, R.id.forget_psd);
    Activity forget = next(login);
    type(forget, R.id.et_phone, "13800000002");
    userPause();
    click(forget, R.id.btn_send_verifi_code);
    type(forget, R.id.et_code, wrong(smsCode("13800000002")));
    type(forget, R.id.et_password, "abc12345");
    userPause();
    click(forget, R.id.btn_confirm);
    waitFor(() -> "验证码错误".equals(toast()));
    // The failed reset left the stored password as it was.
    assertEquals("654321", Store.str(server.store.user("13800000002"), "password"));
  }

  @Test
  public void invalidSessionForcesReLogin() throws Exception {
    ActivityController<MainActivity> home = homeController("13800000001", "123456");
    server.store.newToken(server.store.user("13800000001")); // 在别的设备上登录了，本机的 token 失效
    home.pause().stop().restart().start().resume(); // 切到后台再回来：检查更新，后端回 -3
    // Confirming the dialog closes home and opens login with the phone number filled in.
    dialog(d -> d instanceof ExistDialog).findViewById(R.id.exist_confirm).performClick();
    assertTrue(home.get().isFinishing());
    Activity login = next(home.get());
    assertTrue(login instanceof LoginActivity);
    assertEquals("13800000001", text(login, R.id.user_name));
  }

  @Test
  public void updateIsOfferedAndDownloaded() throws Exception {
    ActivityController<MainActivity> home = homeController("13800000002", "654321");
    home.pause().stop().restart().start().resume();
    // The update dialog is found by its download button.
    dialog(d -> d.findViewById(R.id.down_confirm) != null).findViewById(R.id.down_confirm).performClick();
    Intent install = nextIntent(home.get());
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    File apk = new File(CacheFileManageUtil.getOther(context()), "星光书屋3.0.8.apk");
    // The saved APK must match the stub file byte for byte.
    assertArrayEquals(Files.readAllBytes(new File("stubs/backend/oss/apk/seven-3.0.8.apk").toPath()), Files.readAllBytes(apk.toPath()));
  }

  /** 登录后拿着首页的控制器，好让它切到后台再回来 */
  private ActivityController<MainActivity> homeController(String username, String password) throws Exception {
    Activity login = loginScreen();
    type(login, R.id.user_name, username);
    type(login, R.id.user_password, password);
    click(login, R.id.btn_login);
    // Built here instead of through next(), so the test keeps the controller and can drive home
    // through the lifecycle.
    return Robolectric.buildActivity(MainActivity.class, nextIntent(login)).setup();
  }

  /** 替身后端发出的短信验证码 */
  private String smsCode(String mobile) throws Exception {
    Predicate<JsonObject> sms = o -> mobile.equals(Store.str(o, "mobile"));
    // Polls until the backend has stored a code for this number, then uses the first one stored.
    waitFor(() -> !server.store.rows("smsCodes", sms).isEmpty());
    return Store.str(server.store.rows("smsCodes", sms).get(0), "code");
  }

  private static String wrong(String code) {
    // Any six digits other than the real code; 222222 only when the real one is 111111.
    return code.equals("111111") ? "222222" : "111111";
  }

  private Dialog dialog(Predicate<Dialog> which) throws Exception {
    Dialog[] found = new Dialog[1];
    // Only dialogs still showing count; the array carries the match out of the lambda.
    waitFor(() -> (found[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && which.test(d)).findFirst().orElse(null)) != null);
    return found[0];
  }

  /** 用户两次点击之间总要停一下（应用挡掉 1 秒内的连点） */
  private static void userPause() throws InterruptedException {
    // 1100 ms clears the app's one-second window with a margin.
    Thread.sleep(1100);
  }
}
