package com.jallemex.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jallemex.common.SharedPreferencesUtils;

import org.junit.Test;

/** 账号：启动、自动登录、登录 */
public class AccountTest extends AppTest {

  @Test
  public void launcherWithNoSavedAccountShowsLogin() throws Exception {
    assertTrue(next(launch()) instanceof LoginActivity);
  }

  @Test
  public void savedAccountLogsInAutomatically() throws Exception {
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
    waitFor(() -> "密码错误".equals(toast()));
    assertEquals("", SharedPreferencesUtils.getParam(context(), "token", ""));
  }
}
