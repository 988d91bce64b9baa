package com.jallemex.seven;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;

import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.util.ActivityManageUtil;
import com.jallemex.util.CommonUtils;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 测试的底座：每个测试起一个替身后端，像用户一样从启动页走进应用 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.RegisteringContextImpl.class, AppTest.RegisteringContextReceiver.class})
public abstract class AppTest {
  static {
    // 每个 Activity 有自己的 ContextImpl（像 Android 那样），注册广播接收器时才知道是哪个 Activity
    System.setProperty("robolectric.createActivityContexts", "true");
  }

  protected BackendServer server;

  @Before
  public void startBackend() throws Exception {
    // 应用与库的静态状态在同一个沙箱里跨测试保留：每个测试从空的偏好、界面栈、防连点计时与 FileProvider 路径缓存开始
    SharedPreferencesUtils.clear(context());
    ActivityManageUtil.getInstance().finishAllActivity();
    reset(CommonUtils.class, "lastClickTime", 0L);
    ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
    server = new BackendServer().start();
  }

  private static Field field(Class<?> c, String name) throws Exception {
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  private static void reset(Class<?> c, String name, Object value) throws Exception {
    field(c, name).set(null, value);
  }

  @After
  public void stopBackend() {
    server.stop();
  }

  protected Context context() {
    return RuntimeEnvironment.getApplication();
  }

  /** 点桌面图标：打开清单里的启动 Activity */
  protected Activity launch() throws Exception {
    Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    return open(launch);
  }

  protected Activity open(Intent intent) throws Exception {
    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(cls, intent).setup().get();
  }

  /** 等到条件成立：期间让主线程处理网络回调 */
  protected void waitFor(BooleanSupplier done) throws Exception {
    for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) return;
    }
    throw new AssertionError("timed out");
  }

  /** 等这个界面打开下一个界面，并把它打开 */
  protected Activity next(Activity from) throws Exception {
    Intent[] started = new Intent[1];
    waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
    return open(started[0]);
  }

  /** 从启动页到登录页，首次使用先同意用户协议 */
  protected Activity loginScreen() throws Exception {
    Activity login = next(launch());
    click(next(login), R.id.confirm);
    return login;
  }

  /** 从启动页用账号密码登录，到首页 */
  protected Activity login(String username, String password) throws Exception {
    Activity login = loginScreen();
    type(login, R.id.user_name, username);
    type(login, R.id.user_password, password);
    click(login, R.id.btn_login);
    return next(login);
  }

  protected void type(Activity a, int id, String text) {
    ((TextView) a.findViewById(id)).setText(text);
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected void click(Activity a, int id) {
    View v = a.findViewById(id);
    assertNotNull(v);
    v.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** 最近一条提示的文字（应用的 Toasty 用自己的 TextView） */
  protected String toast() {
    Toast t = ShadowToast.getLatestToast();
    return t == null ? null : String.valueOf(((TextView) t.getView()).getText());
  }

  /** 注册广播接收器的那个 Context（Activity）：Android 把它交给 onReceive，应用的接收器把它强转成自己的 Activity */
  private static final Map<BroadcastReceiver, Context> REGISTERED_BY = Collections.synchronizedMap(new WeakHashMap<>());

  @Implements(className = "android.app.ContextImpl")
  public static class RegisteringContextImpl extends ShadowContextImpl {
    @RealObject Context self;

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
      if (receiver != null) REGISTERED_BY.put(receiver, ReflectionHelpers.callInstanceMethod(self, "getOuterContext"));
      return super.registerReceiver(receiver, filter);
    }
  }

  /** Robolectric 给 onReceive 的是发广播那一方的 ContextImpl；换成像 Android 那样的注册方 */
  @Implements(BroadcastReceiver.class)
  public static class RegisteringContextReceiver extends ShadowBroadcastReceiver {
    @RealObject BroadcastReceiver self;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
      super.onReceive(REGISTERED_BY.getOrDefault(self, context), intent, abort);
    }
  }
}
