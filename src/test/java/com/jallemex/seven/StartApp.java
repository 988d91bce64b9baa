/*
 * Each pass builds the activity named by the current intent and idles the main looper until that
 * activity starts another, whose intent feeds the next pass; the walk stops when no intent is
 * captured or after screen 10. Each screen goes through show, which gathers visible text by
 * walking the view tree with collect and renders the decor view to a PNG.
 */
package com.jallemex.seven;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * 启动：在 Robolectric（本项目的宿主）里从清单的启动 Activity 打开应用，跟着应用自己打开的界面走，
 * 时钟随真实时间走，逐屏打印 Activity 名与屏上显示的文字，并把每屏存成 target/screens/&lt;序号&gt;-&lt;Activity&gt;.png。
 * 替身后端同时在本机启动。给了 -Dstart.user 与 -Dstart.password 时，像用户一样同意协议、输入账号登录。
 * 只做宿主的事，不替应用做任何工作。运行：mvn -B test -Dtest=StartApp [-Dstart.user=… -Dstart.password=…]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    BackendServer server = new BackendServer().start();
    String user = System.getProperty("start.user");
    Context ctx = RuntimeEnvironment.getApplication();
    // Null when the package declares no launcher activity, in which case the loop never runs.
    Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
    for (int n = 1; intent != null && n <= 10; n++) {
      Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
      // Cleared so the wait below only ends on an activity started by this screen; left set, the
      // same intent would be opened again on the next pass.
      intent = null;
      // Each round advances the simulated clock 50 ms and sleeps 50 ms of real time so work on
      // other threads can finish; 5 s allows about 100 rounds.
      for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; ) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) Thread.sleep(50);
      }
      show(n, activity);
      if (user != null && activity instanceof RuleDialogActivity) {
        activity.findViewById(R.id.confirm).performClick();
      } else if (user != null && activity instanceof LoginActivity) {
        ((TextView) activity.findViewById(R.id.user_name)).setText(user);
        ((TextView) activity.findViewById(R.id.user_password)).setText(System.getProperty("start.password", ""));
        activity.findViewById(R.id.btn_login).performClick();
        // Runs only if the wait above captured nothing; the sleep sits in the update clause, so
        // the first check comes right after the click.
        for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
          intent = shadowOf(activity).getNextStartedActivity();
        }
      }
    }
    server.stop();
  }

  private static void show(int n, Activity activity) throws Exception {
    View root = activity.getWindow().getDecorView();
    StringBuilder texts = new StringBuilder();
    collect(root, texts);
    System.out.println("== 屏 " + n + ": " + activity.getClass().getName() + "\n" + texts);
    // createBitmap rejects a zero width or height, so a screen that was never laid out is printed
    // but not saved.
    if (root.getWidth() > 0 && root.getHeight() > 0) {
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      File dir = new File("target/screens");
      dir.mkdirs();
      try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"))) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }
  }

  private static void collect(View view, StringBuilder texts) {
    // Returning here also skips every child, so text inside a hidden or fully transparent
    // container is left out.
    if (!view.isShown() || view.getAlpha() == 0) return;
    if (view instanceof TextView) {
      TextView tv = (TextView) view;
      // An empty field falls back to its hint, so an unfilled input still shows what it asks for.
      CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
      if (text != null && text.length() > 0) texts.append("  ").append(text).append('\n');
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
    }
  }
}
