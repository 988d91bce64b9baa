package com.jallemex.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallemex.seven.books.fragment.StudyFragment;
import com.jallemex.seven.task.AllTaskActivity;
import com.jallemex.seven.task.TaskNoEvaluationActivity;
import com.jallemex.seven.task.TaskOperationActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** 作业：待完成与已完成、做作业、观看完毕提交、作业详情、老师批改、回放、分享送金币、更多推荐 */
public class HomeworkTest extends AppTest {

  /** 登录后点“学习圈”里的作业入口，到作业页 */
  private Activity tasks(String user, String password) throws Exception {
    Activity main = login(user, password);
    click(main, R.id.m_main_show_btn_true);
    for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
      if (f instanceof StudyFragment) f.getView().findViewById(R.id.show).performClick();
    }
    Activity all = next(main);
    assertTrue(all instanceof AllTaskActivity);
    return all;
  }

  /** 当前这一页（待完成 0、已完成 1）的作业列表，等它加载出至少 n 条 */
  private RecyclerView list(Activity all, int page, int n) throws Exception {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    View pageView = ((FragmentActivity) all).getSupportFragmentManager().getFragments().get(page).getView();
    RecyclerView list = pageView.findViewById(R.id.recycleView);
    waitFor(() -> size(list) >= n);
    return list;
  }

  private static int size(RecyclerView list) {
    return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
  }

  private static View item(RecyclerView list, int i) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
    return list.findViewHolderForAdapterPosition(i).itemView;
  }

  private static String text(View v, int id) {
    return String.valueOf(((TextView) v.findViewById(id)).getText());
  }

  private static String text(Activity a, int id) {
    return text(a.getWindow().getDecorView(), id);
  }

  @Test
  public void pendingHomeworkListAndOpenOne() throws Exception {
    Activity all = tasks("13800000001", "123456");
    RecyclerView pending = list(all, 0, 3);
    assertEquals(3, size(pending));
    View first = item(pending, 0);
    assertEquals("跟读:The Big Cat", text(first, R.id.task_type_info));
    assertEquals("同班已完成 0/2", text(first, R.id.complete_info));
    assertTrue(text(first, R.id.task_notice), text(first, R.id.task_notice).matches("2天1?\\d?小时后截止|2天后截止|2天\\d+小时后截止"));
    assertEquals("配音:Muddy Puddles", text(item(pending, 1), R.id.task_type_info));
    assertEquals("无截止时间", text(item(pending, 1), R.id.task_notice));
    assertTrue(text(item(pending, 2), R.id.task_notice).startsWith("4小时5"));
    first.performClick();
    Activity op = next(all);
    assertTrue(op instanceof TaskOperationActivity);
    waitFor(() -> text(op, R.id.task_name).equals("作业标题：The Big Cat"));
    assertEquals("跟读", text(op, R.id.tasktitle));
    assertTrue(text(op, R.id.deadline).startsWith("截止时间：2天"));
  }

  /** 打开待完成列表里的第 i 份作业，等内容回来 */
  private Activity operation(Activity all, int i, String title) throws Exception {
    item(list(all, 0, i + 1), i).performClick();
    Activity op = next(all);
    assertTrue(op instanceof TaskOperationActivity);
    waitFor(() -> text(op, R.id.task_name).equals("作业标题：" + title));
    return op;
  }

  private File file(String dir, String name) {
    return new File(context().getExternalFilesDir(dir), name);
  }

  @Test
  public void doAssignmentWithTeachersVoiceNote() throws Exception {
    String note = "https://media-bucket.example/homework/require_r1.mp3";
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note), new MediaInfo(2500, 0));
    ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(note), MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
    Activity op = operation(tasks("13800000001", "123456"), 0, "The Big Cat");
    assertEquals("请跟读每一句，注意 cat 的发音。", text(op, R.id.require));
    assertEquals("作业类别：随堂", text(op, R.id.releasetype));
    assertEquals("难度等级：1级", text(op, R.id.levelName));
    assertEquals("发布时间：2024-05-20 08:00:00", text(op, R.id.pubilc_date));
    // 老师的语音要求：2.5 秒，点了就放
    assertEquals(View.VISIBLE, op.findViewById(R.id.LinearLayout_voice).getVisibility());
    assertEquals("2.5s", text(op, R.id.sound_time));
    click(op, R.id.sound_play_ll);
    assertTrue(((ImageView) op.findViewById(R.id.sound_play)).getDrawable() instanceof AnimationDrawable);
    // 开始：这本有闯关，选阅读；下载好各页后进朗读页（非会员没有评测），按作业来做
    click(op, R.id.start_button);
    DialogFragment choose = (DialogFragment) ((FragmentActivity) op).getSupportFragmentManager().findFragmentByTag("chooseDialog");
    choose.getDialog().findViewById(R.id.choose_read).performClick();
    Intent player = nextIntent(op);
    assertEquals(TaskNoEvaluationActivity.class.getName(), player.getComponent().getClassName());
    assertEquals("task", player.getStringExtra("taskType"));
    assertEquals("ts1", player.getStringExtra("StuTaskId"));
    assertEquals("r1", player.getStringExtra("taskReleaseId"));
    assertEquals(4, ((List<?>) player.getSerializableExtra("releasePreReadList")).size());
    assertTrue(file(Environment.DIRECTORY_PICTURES, "bigcat_p3.png").exists() && file(Environment.DIRECTORY_MUSIC, "bigcat_s3.mp3").exists()
        && file(Environment.DIRECTORY_MUSIC, "silence.aac").exists());
    assertTrue(open(player) instanceof TaskNoEvaluationActivity);
  }

  @Test
  public void markWatchVideoAssignmentDone() throws Exception {
    Activity all = tasks("13800000001", "123456");
    Activity op = operation(all, 1, "Muddy Puddles");
    // 只看视频的配音作业：视频在上面，按钮是“观看完毕提交”
    assertEquals(View.VISIBLE, op.findViewById(R.id.video_type).getVisibility());
    assertEquals("观看完毕提交", text(op, R.id.start_button));
    click(op, R.id.start_button);
    waitFor(() -> "提交成功!".equals(toast()));
    assertTrue(op.isFinishing());
    assertEquals(1, server.store.first("taskStudents", "id", "ts2").get("status").getAsInt());
    // 待完成里没有了，已完成里排在最前
    RecyclerView pending = list(all, 0, 1);
    refresh(pending);
    waitFor(() -> size(pending) == 2);
    click(all, R.id.complete);
    assertEquals("配音:Muddy Puddles", text(item(list(all, 1, 4), 0), R.id.task_title));
  }

  /** 下拉刷新这个列表 */
  private void refresh(RecyclerView list) throws Exception {
    SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
    Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
    f.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
  }

  private Intent nextIntent(Activity from) throws Exception {
    Intent[] started = new Intent[1];
    waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
    return started[0];
  }
}
