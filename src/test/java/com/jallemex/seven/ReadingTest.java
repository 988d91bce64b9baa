package com.jallemex.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallemex.bean.TaskViewBean;
import com.jallemex.seven.books.fragment.NewStandardFragment;
import com.jallemex.seven.task.ComplateReleaseActivity;
import com.jallemex.seven.task.TaskNoEvaluationActivity;
import com.jallemex.seven.task.TaskViewListenerActivity;
import com.jallemex.util.CacheFileManageUtil;

import io.realm.Realm;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** 跟读、录音与评分：不评分跟读、逐句评分、点读、配音、自动播放 */
public class ReadingTest extends AppTest {
  private final List<ShadowMediaPlayer> players = new ArrayList<>();
  private long lastTap;

  @Before
  public void device() {
    // 每段音频 0.5 秒；记下每个播放器，看播的是哪个文件
    ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    // 录音记录存在进程内的 Realm 替身里：每个测试从没有录音开始
    Realm.getDefaultInstance().executeTransaction(r -> r.where(TaskViewBean.class).findAll().deleteAllFromRealm());
  }

  private void tick(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private String text(Activity a, int id) {
    return String.valueOf(((TextView) a.findViewById(id)).getText());
  }

  /** 点按钮：应用的防连点要求两次点击隔开一秒 */
  private void tap(Activity a, int id) throws Exception {
    Thread.sleep(Math.max(0, lastTap + 1100 - System.currentTimeMillis()));
    click(a, id);
    lastTap = System.currentTimeMillis();
  }

  /** 麦克风里的声音：朗读（响亮的正弦波）或静音 */
  private void voice(boolean loud) {
    shadowOf((Application) context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      long n;

      @Override
      public int readInByteArray(byte[] data, int off, int size, boolean blocking) {
        for (int i = off; i + 1 < off + size; i += 2, n++) {
          short s = loud ? (short) (12000 * Math.sin(n * 0.2)) : 0;
          data[i] = (byte) s;
          data[i + 1] = (byte) (s >> 8);
        }
        return size;
      }
    });
  }

  /** 正在播放下载到本地的这个音频/视频文件 */
  private boolean playing(String dir, String name) {
    DataSource source = DataSource.toDataSource(new File(context().getExternalFilesDir(dir), name).getAbsolutePath());
    return players.stream().anyMatch(p -> source.equals(p.getDataSource()) && p.getState() == ShadowMediaPlayer.State.STARTED);
  }

  private File recording(String name) {
    return new File(CacheFileManageUtil.getComplateRelease() + "/msc/" + name);
  }

  private List<TaskViewBean> saved(String chapterId) {
    return Realm.getDefaultInstance().where(TaskViewBean.class).equalTo("partaskid", chapterId).findAll();
  }

  /** 登录后从书库某一类的系列行里打开一章 */
  private Activity openChapter(String user, String password, int tab, String series, String chapter) throws Exception {
    Activity main = login(user, password);
    tick(400);
    waitFor(() -> text(main, R.id.read_book_count).startsWith("已读"));
    click(main, R.id.m_main_sj_btn_true);
    ((TabLayout) main.findViewById(R.id.tl_main_tabtop)).getTabAt(tab).select();
    tick(400);
    RecyclerView list = null;
    for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
      if (f instanceof NewStandardFragment && f.getUserVisibleHint()) list = f.getView().findViewById(R.id.series_list);
    }
    RecyclerView rows = list;
    waitFor(() -> rows.getAdapter().getItemCount() > 0);
    rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    rows.layout(0, 0, 1080, 1920);
    for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
      View row = rows.findViewHolderForAdapterPosition(i).itemView;
      if (!series.equals(((TextView) row.findViewById(R.id.chapter_name)).getText().toString())) continue;
      ViewGroup chapters = find(row.findViewById(R.id.chapter_view), LinearLayout.class);
      for (int j = 0; j < chapters.getChildCount(); j++) {
        if (chapter.equals(((TextView) chapters.getChildAt(j).findViewById(R.id.chapter_name)).getText().toString())) {
          Thread.sleep(1100);
          chapters.getChildAt(j).findViewById(R.id.view_all).performClick();
          return next(main);
        }
      }
    }
    throw new AssertionError("no " + chapter);
  }

  @SuppressWarnings("unchecked")
  private <T extends View> T find(View v, Class<T> type) {
    if (type.isInstance(v)) return (T) v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      T t = find(((ViewGroup) v).getChildAt(i), type);
      if (t != null) return t;
    }
    return null;
  }

  /** 当前页上的文字 */
  @SuppressWarnings("unchecked")
  private String pageText(Activity a, int id) throws Exception {
    ViewPager pager = a.findViewById(R.id.release_view_pager);
    Field views = pager.getAdapter().getClass().getDeclaredField("viewList");
    views.setAccessible(true);
    View page = ((List<View>) views.get(pager.getAdapter())).get(pager.getCurrentItem());
    return String.valueOf(((TextView) page.findViewById(id)).getText());
  }

  @Test
  public void readWithoutScoreAndRecord() throws Exception {
    server.makeVip("13800000001");
    Activity read = openChapter("13800000001", "123456", 2, "Let's Go", "My Colours");
    assertTrue(read instanceof TaskNoEvaluationActivity);
    assertEquals("已完成 0/2", text(read, R.id.task_release_title));
    assertEquals("It is red.", pageText(read, R.id.english_name));
    waitFor(() -> playing(Environment.DIRECTORY_MUSIC, "colours_s00.mp3"));

    voice(true);
    tap(read, R.id.getVoice);
    tick(200);
    Thread.sleep(600);
    tap(read, R.id.voice_record_ani);
    // 录音存进 Realm（不评分），转成 aac，并放给我听
    String chapter = "b7e1d4a9c3f2805e6d1b9a4c7e3f2d58";
    List<TaskViewBean> saved = saved(chapter);
    assertEquals(1, saved.size());
    assertEquals(0, saved.get(0).getScore());
    assertTrue(recording(saved.get(0).getTaskid()).length() > 0);
    waitFor(() -> playing("release", "msc/" + saved.get(0).getTaskid()));
    assertEquals("已完成 1/2", text(read, R.id.task_release_title));
    // 翻到下一页，听这一页的原声
    tap(read, R.id.right);
    assertEquals("It is blue.", pageText(read, R.id.english_name));
    waitFor(() -> playing(Environment.DIRECTORY_MUSIC, "colours_s10.mp3"));
    // 提交：答题卡列出录音，没有分数
    tap(read, R.id.buttonForward);
    Activity sheet = next(read);
    assertTrue(sheet instanceof ComplateReleaseActivity);
    assertEquals("My Colours", text(sheet, R.id.task_release_title));
    assertEquals(1, ((GridView) sheet.findViewById(R.id.answer_gridview)).getAdapter().getCount());
    assertEquals("还剩1题，全部答完才能提交哦", text(sheet, R.id.sys_score));
    assertEquals(View.GONE, sheet.findViewById(R.id.lin_scoreinfo).getVisibility());
  }
}
