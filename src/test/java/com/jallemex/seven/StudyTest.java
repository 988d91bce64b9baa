/*
 * studyTab logs in, opens the study circle tab and keeps the StudyFragment's root view in study,
 * which tap, list and the assertions then search by id. Each test compares on-screen text with
 * what the backend fixture data yields and follows clicks into the next activity. The empty case
 * edits the fixture store directly before reloading the tab.
 */
package com.jallemex.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallemex.seven.books.BooksVideomainActivity;
import com.jallemex.seven.books.BooksmainActivity;
import com.jallemex.seven.books.LearnDataListActivity;
import com.jallemex.seven.books.fragment.StudyFragment;
import com.jallemex.seven.my.DubbingActivity;
import com.jallemex.seven.task.WebUrlPageActivity;

import org.junit.Test;

/** 学习圈：学习统计与每天的数据、视频配音系列、PK */
public class StudyTest extends AppTest {

  /** 学习圈页面的视图（各个 Tab 的视图都留在 ViewPager 里，id 可能重复） */
  private View study;

  /** 登录后点底部“学习圈”，等累计数据回来 */
  private Activity studyTab(String user, String password) throws Exception {
    Activity main = login(user, password);
    click(main, R.id.m_main_show_btn_true);
    // JUnit builds a new instance per test, so study is null until a StudyFragment is found here.
    for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
      if (f instanceof StudyFragment) study = f.getView();
    }
    // A filled all_chapter is the sign that the totals arrived; the other totals are then read
    // without a further wait.
    waitFor(() -> !text(study, R.id.all_chapter).isEmpty());
    return main;
  }

  private void tap(int id) {
    study.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** 让 postDelayed 的加载到点，再把列表排出来 */
  private RecyclerView list(View root, int id, int atLeast) throws Exception {
    tick(300);
    RecyclerView list = root.findViewById(id);
    // Only a lower bound is awaited, and callers assert the exact count afterwards, for example 1
    // awaited and then 15 checked.
    waitFor(() -> list.getAdapter().getItemCount() >= atLeast);
    return list;
  }

  /** 一行：日期 时长 单词 章节 */
  private static String row(RecyclerView list, int i) {
    View v = item(list, i);
    return text(v, R.id.date) + " " + text(v, R.id.time) + " " + text(v, R.id.sentence) + " " + text(v, R.id.chapter);
  }

  @Test
  public void studyCircleShowsTotalsDaysAndBanner() throws Exception {
    Activity main = studyTab("13800000001", "123456");
    assertEquals("4时17分", text(study, R.id.all_data));
    assertEquals("27", text(study, R.id.all_chapter));
    assertEquals("251", text(study, R.id.all_sentence));
    assertEquals("1255", text(study, R.id.all_word));
    RecyclerView days = list(study, R.id.data_list, 1);
    assertEquals(15, days.getAdapter().getItemCount());
    assertEquals("2025-03-23 16分0秒 50 1", row(days, 0));

    // 广告位：学习圈的两张图，第一张链到活动页
    ViewPager banner = (ViewPager) ((ViewGroup) study.findViewById(R.id.banner_normal)).getChildAt(0);
    waitFor(() -> banner.getAdapter() != null);
    banner.measure(1080, 400);
    banner.layout(0, 0, 1080, 400);
    // The pager also holds pages that are off screen; only the one whose left edge equals scrollX
    // is the page showing and gets the click, for example left 0 at scroll 0.
    for (int i = 0; i < banner.getChildCount(); i++) {
      if (banner.getChildAt(i).getLeft() == banner.getScrollX()) banner.getChildAt(i).performClick();
    }
    Intent web = shadowOf(main).getNextStartedActivity();
    assertEquals(WebUrlPageActivity.class.getName(), web.getComponent().getClassName());
    assertEquals("https://www.readingapp.example/activity/spring.htm", web.getStringExtra("webUrl"));

    // 满 15 天才有“查看更多”：全部 23 天，每页 20 天，滑到底再加载
    assertEquals(View.VISIBLE, study.findViewById(R.id.view_more).getVisibility());
    tap(R.id.view_more);
    Activity more = next(main);
    assertTrue(more instanceof LearnDataListActivity);
    RecyclerView all = list(more.getWindow().getDecorView(), R.id.chapter_list, 20);
    // Reaching row 19, the last of the 20-row first page, plays the part of scrolling to the
    // bottom; the next page brings the remaining 3 of 23.
    item(all, 19);
    waitFor(() -> all.getAdapter().getItemCount() >= 23);
    assertEquals("2025-03-23 16分0秒 50 1", row(all, 0));
    assertEquals("2025-03-01 9分0秒 70 2", row(all, 22));
  }

  @Test
  public void shortStudyShowsMinutesAndNoStudyShowsEmpty() throws Exception {
    Activity main = studyTab("13800000002", "654321");
    // Under an hour the total is minutes only, as in 25分, against hours and minutes, as in 4时17分,
    // for the heavier user.
    assertEquals("25分", text(study, R.id.all_data));
    RecyclerView days = list(study, R.id.data_list, 2);
    assertEquals(2, days.getAdapter().getItemCount());
    assertEquals("2025-03-12 10分30秒 70 2", row(days, 0));
    assertEquals(View.GONE, study.findViewById(R.id.view_more).getVisibility());

    // 没有练习记录：时长 0，列表显示空页面
    server.store.delete("submissions", o -> "2".equals(o.get("userId").getAsString()));
    // The test relies on leaving for another bottom tab and returning to make the study tab ask
    // for its data again.
    click(main, R.id.m_main_zy_btn_true);
    click(main, R.id.m_main_show_btn_true);
    // With no time at all the total shows a bare 0, without the 分 unit.
    waitFor(() -> "0".equals(text(study, R.id.all_data)));
    // days still refers to the list found before the reload; its adapter is expected to be reused,
    // showing its single empty view once the data is empty.
    BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) days.getAdapter();
    waitFor(() -> adapter.getData().isEmpty() && adapter.getEmptyViewCount() == 1);
    assertEquals(View.VISIBLE, adapter.getEmptyView().getVisibility());
    assertEquals("0", text(study, R.id.all_sentence));
  }

  @Test
  public void dubbingSeriesOpenVideoOrBookSeries() throws Exception {
    Activity main = studyTab("13800000001", "123456");
    tap(R.id.dubbing);
    Activity dubbing = next(main);
    assertTrue(dubbing instanceof DubbingActivity);
    assertEquals("视频配音", text(dubbing, R.id.taskTitle));
    RecyclerView series = list(dubbing.getWindow().getDecorView(), R.id.series_list, 1);
    assertEquals(3, series.getAdapter().getItemCount());
    View peppa = item(series, 0);
    assertEquals("Peppa Pig 小猪佩奇 1.2w", text(peppa, R.id.chapter_name) + " " + text(peppa, R.id.view_count));

    peppa.performClick();
    Activity video = next(dubbing);
    assertTrue(video instanceof BooksVideomainActivity);
    assertEquals("301", video.getIntent().getStringExtra("seriesId"));
    assertEquals("animatedAudio", video.getIntent().getStringExtra("originId"));

    // getNextStartedActivity only reads the intent, so the book activity is not built.
    item(series, 2).performClick();
    Intent book = shadowOf(dubbing).getNextStartedActivity();
    assertEquals(BooksmainActivity.class.getName(), book.getComponent().getClassName());
    assertEquals("303", book.getStringExtra("seriesId"));
  }

  @Test
  public void pkSeasonIsOver() throws Exception {
    studyTab("13800000001", "123456");
    tap(R.id.go_pk);
    assertEquals("本赛季已经结束，下个赛季见！", toast());
  }
}
