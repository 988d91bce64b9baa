package com.jallemex.seven;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jallemex.bean.TaskViewBean;
import com.jallemex.seven.books.fragment.NewStandardFragment;
import com.jallemex.seven.task.ComplateReleaseActivity;
import com.jallemex.seven.task.NewTaskDetailActivity;
import com.jallemex.seven.task.TaskComViewActivity;
import com.jallemex.seven.task.TaskNoEvaluationActivity;
import com.jallemex.util.CacheFileManageUtil;

import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/** 交练习：自学作品（送金币、我的作品、回放）、每日推荐读完接着读或闯关、交老师布置的作业 */
public class SubmitTest extends AppTest {
  private static final String HELLO = "5d41402abc4b2a76b9719d911017c592";
  private long lastTap;

  @Before
  public void device() {
    ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
    Realm.getDefaultInstance().executeTransaction(r -> r.where(TaskViewBean.class).findAll().deleteAllFromRealm());
    // 麦克风里是朗读的声音（响亮的正弦波）
    shadowOf((Application) context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      long n;

      @Override
      public int readInByteArray(byte[] data, int off, int size, boolean blocking) {
        for (int i = off; i + 1 < off + size; i += 2, n++) {
          short s = (short) (12000 * Math.sin(n * 0.2));
          data[i] = (byte) s;
          data[i + 1] = (byte) (s >> 8);
        }
        return size;
      }
    });
  }

  private void tick(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private static String text(Activity a, int id) {
    return text(a.getWindow().getDecorView(), id);
  }

  private static String text(View v, int id) {
    return String.valueOf(((TextView) v.findViewById(id)).getText());
  }

  /** 点按钮：应用的防连点要求两次点击隔开一秒 */
  private void tap(Activity a, int id) throws Exception {
    Thread.sleep(Math.max(0, lastTap + 1100 - System.currentTimeMillis()));
    click(a, id);
    lastTap = System.currentTimeMillis();
  }

  /** 不评分的跟读页：一页页读完（每页一句），到答题卡 */
  private Activity readAll(Activity read, int pages) throws Exception {
    for (int i = 0; i < pages; i++) {
      if (i > 0) tap(read, R.id.right);
      tap(read, R.id.getVoice);
      tick(200);
      Thread.sleep(600);
      tap(read, R.id.voice_record_ani);
    }
    tap(read, R.id.buttonForward);
    Activity sheet = next(read);
    assertTrue(sheet instanceof ComplateReleaseActivity);
    return sheet;
  }

  private List<TaskViewBean> saved(String partaskid) {
    return Realm.getDefaultInstance().where(TaskViewBean.class).equalTo("partaskid", partaskid).findAll();
  }

  private static File recording(TaskViewBean b) {
    return new File(CacheFileManageUtil.getComplateRelease() + "/msc/" + b.getTaskid());
  }

  /** 登录后在书库第 tab 类的第一个系列、第一本书里打开第一章 */
  private Activity firstChapter(String user, String password, int tab) throws Exception {
    Activity main = login(user, password);
    tick(400);
    click(main, R.id.m_main_sj_btn_true);
    ((TabLayout) main.findViewById(R.id.tl_main_tabtop)).getTabAt(tab).select();
    tick(400);
    RecyclerView[] rows = new RecyclerView[1];
    for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
      if (f instanceof NewStandardFragment && f.getUserVisibleHint()) rows[0] = f.getView().findViewById(R.id.series_list);
    }
    waitFor(() -> rows[0].getAdapter().getItemCount() > 0);
    item(rows[0], 0).performClick();
    Activity book = next(main);
    waitFor(() -> book.findViewById(R.id.book_list_v2) != null);
    RecyclerView chapters = book.findViewById(R.id.book_list_v2);
    waitFor(() -> chapters.getAdapter().getItemCount() > 0);
    item(chapters, 0).findViewById(R.id.chapter_image).performClick();
    return next(book);
  }

  private static View item(RecyclerView list, int i) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    return list.findViewHolderForAdapterPosition(i).itemView;
  }

  private static DialogFragment dialog(Activity a, String tag) {
    return (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
  }

  @Test
  public void submitSelfStudyEarnCoinsAndReplay() throws Exception {
    Activity read = firstChapter("13800000002", "654321", 2);
    assertTrue(read instanceof TaskNoEvaluationActivity);
    Activity sheet = readAll(read, 2);
    assertEquals("已全部答完，可以提交了", text(sheet, R.id.sys_score));
    List<TaskViewBean> recorded = saved(HELLO);
    byte[] first = Files.readAllBytes(recording(recorded.get(0)).toPath());
    type(sheet, R.id.self_comment, "我读得很好");
    tap(sheet, R.id.buttonForward);
    // 第一次交这一章：送金币
    waitFor(() -> dialog(sheet, "getCoinDialog") != null);
    assertEquals("提交成功!", toast());
    JsonObject user = server.store.user("13800000002");
    assertEquals(5, user.get("integralAmount").getAsInt());
    JsonObject work = server.store.rows("selfReleases", w -> "2".equals(w.get("userId").getAsString())).get(0);
    assertEquals("我读得很好", work.get("selfComment").getAsString());
    JsonArray answers = work.getAsJsonArray("answers");
    assertEquals(2, answers.size());
    String url = answers.get(0).getAsJsonObject().get("resource").getAsString();
    assertTrue(url.startsWith("https://media-bucket.example/works/2/"));
    assertArrayEquals(first, server.store.objects.get(url.substring(29)));
    // 录音与记录删掉；两秒后到作品详情
    assertTrue(saved(HELLO).isEmpty());
    tick(2000);
    Activity detail = next(sheet);
    assertTrue(detail instanceof NewTaskDetailActivity);
    RecyclerView more = detail.findViewById(R.id.more_like_rv);
    waitFor(() -> more.getAdapter().getItemCount() > 0);
    View head = item(more, 0);
    assertEquals("这是我完成的第1本绘本", text(head, R.id.read_books_count));
    // 回放：下载交上去的录音，逐句放
    head.findViewById(R.id.release_cover).performClick();
    Activity replay = next(detail);
    assertTrue(replay instanceof TaskComViewActivity);
    File got = new File(context().getExternalFilesDir(Environment.DIRECTORY_MUSIC), url.substring(url.lastIndexOf('/') + 1));
    assertArrayEquals(first, Files.readAllBytes(got.toPath()));
    assertEquals("1/2", text(replay, R.id.task_release_title));
  }
}
