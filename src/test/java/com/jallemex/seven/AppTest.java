/*
 * Provides the shared Robolectric base that drives the app the way a user would. Before each test
 * it clears static state left in the sandbox by earlier tests and starts a new BackendServer.
 * launch opens the manifest's launcher activity, next waits for the activity a screen started and
 * opens it, and loginScreen, login and home chain those steps. waitFor is the only helper that
 * drains the main looper while polling wall-clock time, so OkHttp callbacks posted back to the
 * main thread reach the UI. Two shadows record which Activity registered each broadcast receiver
 * and pass it to onReceive. Each next call consumes the next started intent, so helpers must
 * follow the real screen order.
 */
package com.jallemex.seven;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallemex.Http.HttpManager;
import com.jallemex.bean.TaskViewBean;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.books.fragment.SeriesFragment;
import com.jallemex.seven.task.ComplateReleaseActivity;
import com.jallemex.seven.task.TaskNoEvaluationActivity;
import com.jallemex.util.ActivityManageUtil;
import com.jallemex.util.CommonUtils;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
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

  // Created in startBackend and stopped in stopBackend; subclasses read and edit its store
  // directly to seed data or check what the app sent.
  protected BackendServer server;
  /** 本测试里建过的每个播放器，看播的是哪个文件、放没放掉 */
  protected final List<ShadowMediaPlayer> players = new ArrayList<>();

  // Runs before every test; besides the resets below, it empties the FileProvider path cache so no
  // path strategy built in an earlier test is reused.
  @Before
  public void startBackend() throws Exception {
    // 应用与库的静态状态在同一个沙箱里跨测试保留：每个测试从空的偏好、界面栈、防连点计时、FileProvider 路径缓存与本机录音记录开始
    SharedPreferencesUtils.clear(context());
    ActivityManageUtil.getInstance().finishAllActivity();
    // Setting the static debounce timestamp to 0 lets the first click of a test through even if
    // the previous test clicked less than a second ago.
    reset(CommonUtils.class, "lastClickTime", 0L);
    ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
    // savedRecordings counts these rows, so rows left by an earlier test would throw off the
    // counts readAll waits for.
    Realm.getDefaultInstance().executeTransaction(r -> r.where(TaskViewBean.class).findAll().deleteAllFromRealm());
    server = new BackendServer().start();
    // Every player the app creates during the test is appended to players, so tests can take the
    // last one or search by data source.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
  }

  // getDeclaredField finds only fields declared in that exact class, not inherited ones, so
  // callers must name the declaring class; setAccessible opens private fields.
  protected static Field field(Class<?> c, String name) throws Exception {
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  // The null target works only for static fields.
  private static void reset(Class<?> c, String name, Object value) throws Exception {
    field(c, name).set(null, value);
  }

  // The client comes from the HttpManager singleton by reflection because tests have no other
  // handle on it; Dispatcher.cancelAll drops both queued and running calls before the server
  // stops.
  @After
  public void stopBackend() throws Exception {
    // 还在路上的请求随本测试作废：它们的失败回调不再跑进下一个测试
    ((OkHttpClient) field(HttpManager.class, "client").get(HttpManager.getInstance())).dispatcher().cancelAll();
    server.stop();
  }

  // Every helper that touches preferences, the package manager or files goes through this
  // application context.
  protected Context context() {
    return RuntimeEnvironment.getApplication();
  }

  /** 点桌面图标：打开清单里的启动 Activity */
  protected Activity launch() throws Exception {
    // Resolves the launcher intent from the manifest, the intent the home screen would start, so
    // every flow enters through the splash screen.
    Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    return open(launch);
  }

  protected Activity open(Intent intent) throws Exception {
    // The intent must name an explicit component; its class is loaded and checked to be an
    // Activity before Robolectric builds it.
    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() runs create, start, postCreate, resume and visible, so the activity is resumed and
    // attached to a window.
    ActivityController<? extends Activity> shown = Robolectric.buildActivity(cls, intent).setup();
    // The controller is kept so destroy can drive the rest of the lifecycle later; activities
    // started any other way have no entry.
    controllers.put(shown.get(), shown);
    return shown.get();
  }

  // Keyed by Activity instance; JUnit makes a new test object for each test method, so the map
  // starts empty each time.
  private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

  /** 系统收回这个界面（结束了的界面由系统销毁） */
  protected void destroy(Activity a) {
    // Runs pause, stop and destroy in lifecycle order, so whatever the activity releases in
    // onDestroy is released here, such as the player checked in replaySubmittedWork.
    controllers.get(a).pause().stop().destroy();
  }

  /** 等到条件成立：期间让主线程处理网络回调 */
  protected void waitFor(BooleanSupplier done) throws Exception {
    // Polls every 20 ms for up to 10 s of wall-clock time, because network responses come from
    // background threads and arrive on no fixed schedule.
    for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
      // idle() runs main-looper tasks that are already due but does not advance the fake clock, so
      // delayed posts still need tick.
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) return;
    }
    // Reached only when 10 s pass without the condition holding; the stack trace shows which wait
    // it was.
    throw new AssertionError("timed out");
  }

  /** 等这个界面打开下一个界面，并把它打开 */
  protected Activity next(Activity from) throws Exception {
    return open(nextIntent(from));
  }

  /** 等这个界面打开下一个界面：它发出的 Intent */
  protected Intent nextIntent(Activity from) throws Exception {
    // The one-element array lets the lambda keep what it found. getNextStartedActivity removes the
    // intent from the shadow's queue, so each started intent is returned once and a second call
    // waits for a later start.
    Intent[] started = new Intent[1];
    waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
    return started[0];
  }

  /** 从启动页到登录页，首次使用先同意用户协议 */
  protected Activity loginScreen() throws Exception {
    // The splash screen starts the login screen, and the login screen first starts the agreement
    // screen, which is confirmed here; the login activity itself is returned.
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
    // The activity that the login screen starts once the backend accepts the credentials.
    return next(login);
  }

  /** 登录后首页刷新完 */
  protected Activity home(String user, String password) throws Exception {
    Activity main = login(user, password);
    // Advances the fake clock 400 ms so the home screen's delayed loads run, then waits for the
    // read-count label to begin with 已读, which shows that the refresh came back.
    tick(400);
    waitFor(() -> text(main, R.id.read_book_count).startsWith("已读"));
    return main;
  }

  // setText changes the view directly, with no key events; text watchers still fire, and idle runs
  // whatever they post.
  protected void type(Activity a, int id, String text) {
    ((TextView) a.findViewById(id)).setText(text);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** 最近一次点击的时刻（应用按真实时间防连点） */
  protected long lastTap;

  // Asserts the view exists, so a wrong id fails here and not later; lastTap is taken after the
  // click's posted work has run.
  protected void click(Activity a, int id) {
    View v = a.findViewById(id);
    assertNotNull(v);
    v.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    lastTap = System.currentTimeMillis();
  }

  /** 像用户那样点：离上一次点击不到一秒先停一下（应用挡掉 1 秒内的连点） */
  protected void tap(Activity a, int id) throws Exception {
    // Example: if lastTap was 300 ms ago, it sleeps 1100 - 300 = 800 ms; once more than 1.1 s have
    // passed, max clamps the sleep to 0. The extra 100 ms past one second is margin.
    Thread.sleep(Math.max(0, lastTap + 1100 - System.currentTimeMillis()));
    click(a, id);
  }

  /** 让主线程的时钟走过 ms（postDelayed 的加载、刷新与动画） */
  protected void tick(long ms) {
    // Moves the main looper's fake clock forward by ms and runs every task that falls due, which
    // idle alone would not.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  protected String text(Activity a, int id) {
    // Searching from the decor view also reaches views outside the content layout.
    return text(a.getWindow().getDecorView(), id);
  }

  protected static String text(View root, int id) {
    // Throws NullPointerException when the id is absent from the tree and ClassCastException when
    // the view is not a TextView.
    return String.valueOf(((TextView) root.findViewById(id)).getText());
  }

  /** 界面里第一个这种类型的控件（深度优先） */
  @SuppressWarnings("unchecked")
  protected static <T extends View> T find(View v, Class<T> type) {
    // Pre-order search: the root is checked first, then each child subtree left to right; returns
    // null when nothing matches.
    if (type.isInstance(v)) return (T) v;
    // The loop condition also serves as the ViewGroup check, so leaf views skip the loop.
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      T t = find(((ViewGroup) v).getChildAt(i), type);
      if (t != null) return t;
    }
    return null;
  }

  /** 书库页（SeriesFragment）里按类分的各页 */
  protected static List<Fragment> seriesPages(Activity main) {
    // Only fragments attached directly to the activity are searched; the first SeriesFragment's
    // child fragments are the category pages, and an empty list means none is attached.
    for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
      if (f instanceof SeriesFragment) return f.getChildFragmentManager().getFragments();
    }
    return Collections.emptyList();
  }

  /** 列表里的数据条数（不算头部、加载更多） */
  protected static int size(RecyclerView list) {
    // Counts the adapter's data list, so headers, empty views and load-more rows are left out; a
    // list with no adapter yet counts as 0, so waitFor can poll before loading sets one.
    return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
  }

  /** 列表（RecyclerView）按屏宽排好版后的第 i 项：排得足够高，每项都有 ViewHolder */
  protected static View item(View list, int i) {
    // Lays the list out again on every call at screen width and a fixed 20000 px height, tall
    // enough that every row is bound. findViewHolderForAdapterPosition returns null for a position
    // that is not laid out, so a position past the data throws here.
    int width = list.getResources().getDisplayMetrics().widthPixels;
    list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, width, 20000);
    return ((RecyclerView) list).findViewHolderForAdapterPosition(i).itemView;
  }

  /** 最近一条提示的文字（应用的 Toasty 用自己的 TextView） */
  protected String toast() {
    // Null when no toast was shown in this test; the toast's view is cast directly to TextView.
    Toast t = ShadowToast.getLatestToast();
    return t == null ? null : String.valueOf(((TextView) t.getView()).getText());
  }

  /** 麦克风里的声音：朗读（响亮的正弦波）或静音 */
  protected void voice(boolean loud) {
    // The permission is granted first so the app's runtime check passes before it records.
    shadowOf((Application) context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    // Every AudioRecord read in the app is answered by this source; n persists across reads, so
    // the sine wave carries on from one buffer to the next.
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      long n;

      @Override
      public int readInByteArray(byte[] data, int off, int size, boolean blocking) {
        // Writes 16-bit little-endian PCM, low byte first; the i + 1 bound skips a trailing odd
        // byte. Example: at n = 8, 12000 * sin(1.6) ≈ 11994.9, which the cast truncates to 11994.
        for (int i = off; i + 1 < off + size; i += 2, n++) {
          short s = loud ? (short) (12000 * Math.sin(n * 0.2)) : 0;
          data[i] = (byte) s;
          data[i + 1] = (byte) (s >> 8);
        }
        // Always reports the full size as read, so the recorder never sees a short read.
        return size;
      }
    });
  }

  /** 本机记下的这一章（或这份作业）的录音 */
  protected List<TaskViewBean> savedRecordings(String partaskid) {
    // Queries the default Realm on the calling thread; readAll polls the size of this result to
    // tell when each recording has been stored.
    return Realm.getDefaultInstance().where(TaskViewBean.class).equalTo("partaskid", partaskid).findAll();
  }

  /** 在跟读页一句句读完（每页一句）到答题卡：评分的读两秒、出分后自动翻页，不评分的读一会儿、自己翻页 */
  protected Activity readAll(Activity read, int sentences) throws Exception {
    // Any reading screen other than TaskNoEvaluationActivity is treated as scored.
    boolean scored = !(read instanceof TaskNoEvaluationActivity);
    // The StuTaskId extra is the key passed to savedRecordings, so counts cover only this
    // assignment.
    String id = read.getIntent().getStringExtra("StuTaskId");
    ViewPager pager = read.findViewById(R.id.release_view_pager);
    lastTap = System.currentTimeMillis(); // 打开这一页的那一下点击
    for (int i = 0; i < sentences; i++) {
      // Unscored pages do not turn by themselves, so the right arrow is tapped whenever the pager
      // is still behind sentence i.
      if (pager.getCurrentItem() < i) tap(read, R.id.right);
      // Starts recording, lets 200 ms of delayed UI work run, records for 2 s (scored) or 0.6 s
      // (unscored) of real time, then taps the animation to stop.
      tap(read, R.id.getVoice);
      tick(200);
      Thread.sleep(scored ? 2000 : 600);
      tap(read, R.id.voice_record_ani);
      int n = i + 1;
      // n is a fresh effectively-final copy for the lambda. Example with 3 scored sentences: after
      // the second it waits for 2 rows and the pager on page 2; after the third it waits only for
      // 3 rows, because there is no page left to turn to.
      waitFor(() -> savedRecordings(id).size() == n && (!scored || n == sentences || pager.getCurrentItem() == n));
    }
    // Forward leads on to the answer sheet; the assertion fails the test if any other screen
    // opens.
    tap(read, R.id.buttonForward);
    Activity sheet = next(read);
    assertTrue(sheet instanceof ComplateReleaseActivity);
    return sheet;
  }

  // Package name under which installWeChat registers the fake install.
  protected static final String WECHAT = "com.tencent.mm";

  /** 设备上装有微信：包名 com.tencent.mm，签名是 SDK 认的微信签名，声明了支付入口 */
  protected void installWeChat() throws Exception {
    // The signature is read by reflection from the SDK's own expected-signature constant, so it
    // matches whatever the bundled SDK checks; the metadata names a pay entry class.
    PackageInfo wx = new PackageInfo();
    wx.packageName = WECHAT;
    wx.signatures = new Signature[] {new Signature((String) field(Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE").get(null))};
    wx.applicationInfo = new ApplicationInfo();
    wx.applicationInfo.packageName = WECHAT;
    wx.applicationInfo.metaData = new Bundle();
    wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
    // Adds the package to Robolectric's package manager, so lookups by that package name find it.
    shadowOf(context().getPackageManager()).installPackage(wx);
  }

  /** 注册广播接收器的那个 Context（Activity）：Android 把它交给 onReceive，应用的接收器把它强转成自己的 Activity */
  private static final Map<BroadcastReceiver, Context> REGISTERED_BY = Collections.synchronizedMap(new WeakHashMap<>());

  // Activity contexts exist only because of the static block, so getOuterContext returns the
  // Activity that registered the receiver.
  @Implements(className = "android.app.ContextImpl")
  public static class RegisteringContextImpl extends ShadowContextImpl {
    @RealObject Context self;

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
      // getOuterContext is hidden, so it is called by reflection; a null receiver only queries
      // sticky broadcasts and has nothing to record.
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
      // Falls back to the context Robolectric supplied when no registration was recorded;
      // WeakHashMap keys let entries for collected receivers disappear.
      super.onReceive(REGISTERED_BY.getOrDefault(self, context), intent, abort);
    }
  }
}
