package com.jallemex.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.jallemex.seven.task.GoVipDialogActivity;
import com.jallemex.seven.task.TaskViewListenerActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;

/** 首页与书库：首页信息、每日推荐、打开一章 */
public class LibraryTest extends AppTest {

  /** 让主线程的时钟走过 ms（postDelayed 的刷新） */
  private void tick(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private String text(Activity a, int id) {
    return String.valueOf(((TextView) a.findViewById(id)).getText());
  }

  /** 登录后首页刷新完 */
  private Activity home(String user, String password) throws Exception {
    Activity main = login(user, password);
    tick(400);
    waitFor(() -> text(main, R.id.read_book_count).startsWith("已读"));
    return main;
  }

  private File file(String dir, String name) {
    return new File(context().getExternalFilesDir(dir), name);
  }

  @Test
  public void homeShowsDashboard() throws Exception {
    Activity main = home("13800000001", "123456");
    assertEquals("小明", text(main, R.id.user_name));
    assertEquals("已读 2 本", text(main, R.id.read_book_count));
    assertEquals("已过期", text(main, R.id.school_name));
    assertEquals(View.GONE, main.findViewById(R.id.go_video).getVisibility());
  }

  @Test
  public void dailyBookNeedsVipThenOpensPlayer() throws Exception {
    Activity main = home("13800000001", "123456");
    click(main, R.id.now_learn);
    assertTrue(next(main) instanceof GoVipDialogActivity);

    // 开通会员后下拉刷新首页
    server.makeVip("13800000001");
    SwipeRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    waitFor(() -> text(main, R.id.school_name).startsWith("有效期:"));
    assertTrue(text(main, R.id.school_name).startsWith("有效期:"));
    click(main, R.id.now_learn);
    Intent player = nextIntent(main);
    assertEquals(TaskViewListenerActivity.class.getName(), player.getComponent().getClassName());
    assertEquals("The Big Cat", player.getStringExtra("tasktitle"));
    assertEquals("learn", player.getStringExtra("taskType"));
    waitFor(() -> file(Environment.DIRECTORY_PICTURES, "bigcat_p3.png").exists() && file(Environment.DIRECTORY_MUSIC, "bigcat_s3.mp3").exists()
        && file(Environment.DIRECTORY_MUSIC, "silence.aac").exists() && file(Environment.DIRECTORY_PICTURES, "bigcat_cover.png").exists());
    assertTrue(open(player) instanceof TaskViewListenerActivity);
  }

  private Intent nextIntent(Activity from) throws Exception {
    Intent[] started = new Intent[1];
    waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
    return started[0];
  }
}
