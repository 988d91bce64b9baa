/*
 * Robolectric tests for the home dashboard, daily book, sign-in, own works, intro video and the
 * library: series lists, picture-book and video series, dubbing, sharing, search and filtering.
 * category opens the library tab and finds the series list by its originId argument. series opens
 * one row of it, chapterList finds a series page's chapter list, and chooseDialog reaches the
 * game-or-read dialog. Server state (makeVip, store edits) and media durations are set up before
 * the screens that read them open. afterTapGuard keeps repeat taps at least one second apart.
 */
package com.jallemex.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.jallemex.seven.books.BooksVideomainActivity;
import com.jallemex.seven.books.BooksmainActivity;
import com.jallemex.seven.books.ShareBKDialogActivity;
import com.jallemex.seven.books.fragment.NewStandardFragment;
import com.jallemex.seven.books.fragment.SeriesBooksFragment;
import com.jallemex.seven.books.fragment.SeriesVideoFragment;
import com.jallemex.seven.game.GamePicGuessActivity;
import com.jallemex.seven.setting.SignInActivity;
import com.jallemex.seven.task.GoVipDialogActivity;
import com.jallemex.seven.task.TaskNoEvaluationActivity;
import com.jallemex.seven.task.TaskViewDubbingActivity;
import com.jallemex.seven.task.TaskViewListenerActivity;
import com.jallemex.seven.task.WebUrlPageActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** 首页与书库：首页信息、每日推荐（打开一章）、签到、我的作品、介绍视频；书库浏览、绘本与视频系列、配音、分享、搜索与筛选 */
public class LibraryTest extends AppTest {

  /** 应用不理 1 秒内的第二次点击（CommonUtils.isFastCheckedClick、OnRepeatFastClickListener）：像用户一样隔一会儿再点 */
  private void afterTapGuard() throws InterruptedException {
    // One second covers the guard window, so the next tap is not dropped.
    Thread.sleep(1000);
  }

  private File file(String dir, String name) {
    // Path inside the app's external files directory where downloads are expected, checked with
    // exists().
    return new File(context().getExternalFilesDir(dir), name);
  }

  @Test
  public void homeShowsDashboard() throws Exception {
    Activity main = home("13800000001", "123456");
    assertEquals("小明", text(main, R.id.user_name));
    assertEquals("已读 2 本", text(main, R.id.read_book_count));
    // With no valid membership, the school label shows the expired text.
    assertEquals("已过期", text(main, R.id.school_name));
    // The intro-video button stays hidden for this account. introVideoInFirstWeek shows it
    // appearing for a new account.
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
    // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh on
    // it stands in for a swipe gesture.
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    // The school label changing to the validity prefix means the refreshed user data has arrived.
    waitFor(() -> text(main, R.id.school_name).startsWith("有效期:"));
    click(main, R.id.now_learn);
    Intent player = nextIntent(main);
    assertEquals(TaskViewListenerActivity.class.getName(), player.getComponent().getClassName());
    assertEquals("The Big Cat", player.getStringExtra("tasktitle"));
    assertEquals("learn", player.getStringExtra("taskType"));
    // The intent is sent after downloads start, so the test polls until every page, sound, silence
    // clip and cover file exists.
    waitFor(() -> file(Environment.DIRECTORY_PICTURES, "bigcat_p3.png").exists() && file(Environment.DIRECTORY_MUSIC, "bigcat_s3.mp3").exists()
        && file(Environment.DIRECTORY_MUSIC, "silence.aac").exists() && file(Environment.DIRECTORY_PICTURES, "bigcat_cover.png").exists());
    assertTrue(open(player) instanceof TaskViewListenerActivity);
  }

  @Test
  public void signInOncePerDayEarnsCoins() throws Exception {
    Activity main = home("13800000002", "654321");
    click(main, R.id.every_day_recommon_ll);
    Intent toSign = nextIntent(main);
    assertEquals(SignInActivity.class.getName(), toSign.getComponent().getClassName());
    // The activity is built with a controller rather than open, so that the test can later pause,
    // stop and restart it.
    ActivityController<SignInActivity> signing = Robolectric.buildActivity(SignInActivity.class, toSign).setup();
    Activity sign = signing.get();
    // The sign-in count starts with "-0/", meaning no days have been signed this month.
    waitFor(() -> text(sign, R.id.sign_day).startsWith("-0/"));
    assertEquals("今日签到+5金币", text(sign, R.id.give_info));
    click(sign, R.id.sign_btn);
    waitFor(() -> text(sign, R.id.sign_btn_info).equals(" 你本月已签到1天了"));
    assertEquals(View.GONE, sign.findViewById(R.id.sign_btn).getVisibility());
    assertTrue(((FragmentActivity) sign).getSupportFragmentManager().findFragmentByTag("getCoinDialog").isAdded());
    // The 5 coins are checked on the server, not only in the dialog.
    assertEquals(5, server.store.user("13800000002").get("integralAmount").getAsInt());
    // 三秒内切到后台：金币弹窗照样收起；回来后返回首页再点签到：今天已签过
    signing.pause().saveInstanceState(new Bundle()).stop();
    tick(3000);
    signing.restart().resume();
    assertNull(((FragmentActivity) sign).getSupportFragmentManager().findFragmentByTag("getCoinDialog"));
    click(sign, R.id.back_title);
    assertTrue(sign.isFinishing());
    tap(main, R.id.every_day_recommon_ll);
    Activity again = next(main);
    // On the second visit the count starts with "-1/", the button stays hidden, and the hint moves
    // on to tomorrow.
    waitFor(() -> text(again, R.id.sign_day).startsWith("-1/"));
    assertEquals(View.GONE, again.findViewById(R.id.sign_btn).getVisibility());
    assertEquals("明日签到+5金币", text(again, R.id.give_info));
  }

  @Test
  public void myWorksListAndOpenOne() throws Exception {
    Activity main = home("13800000001", "123456");
    click(main, R.id.my_production);
    Activity works = next(main);
    // The 400 passed to tick gives the works list time to load before it is read.
    tick(400);
    RecyclerView list = works.findViewById(R.id.recycleView);
    waitFor(() -> size(list) == 2);
    View first = item(list, 0);
    assertEquals("Kipper's Kite", text(first, R.id.chapter_name));
    // Only the end of the date text is checked, which is where the teacher's score sits.
    assertTrue(text(first, R.id.complete_date).endsWith("老师评分:95"));
    first.performClick();
    Activity detail = next(works);
    RecyclerView more = detail.findViewById(R.id.more_like_rv);
    waitFor(() -> size(more) > 1);
    View head = item(more, 0);
    assertEquals("Kipper's Kite", text(head, R.id.task_title));
    assertEquals("这是我完成的第2本绘本", text(head, R.id.read_books_count));
    assertEquals("The Big Cat", text(item(more, 1), R.id.chapter_name));
  }

  @Test
  public void introVideoInFirstWeek() throws Exception {
    // 小红的账号今天才建
    server.store.user("13800000002").addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    Activity main = home("13800000002", "654321");
    assertEquals(View.VISIBLE, main.findViewById(R.id.go_video).getVisibility());
    click(main, R.id.go_video);
    Activity intro = next(main);
    // The duration is registered before go_play, so the embedded player reaches a SeekBar max of
    // 65000.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media-bucket.example/basesource/introduce_app.mp4"), new MediaInfo(65000, 0));
    click(intro, R.id.go_play);
    SeekBar bar = find(intro.findViewById(R.id.video_player), SeekBar.class);
    waitFor(() -> bar.getMax() == 65000);
  }

  @Test
  public void browseSeriesByCategoryAndBanner() throws Exception {
    Activity main = home("13800000001", "123456");
    RecyclerView books = category(main, "standardBooks");
    waitFor(() -> size(books) == 2);
    View oxford = item(books, 0);
    assertEquals("Oxford Reading Tree", text(oxford, R.id.chapter_name));
    // The view count is checked as the formatted text the row shows.
    assertEquals("1.2w", text(oxford, R.id.view_count));
    ViewGroup chapters = find(oxford.findViewById(R.id.chapter_view), LinearLayout.class);
    // The series row shows five chapter entries, one child each in the chapter_view LinearLayout.
    assertEquals(5, chapters.getChildCount());
    assertEquals("Phonics Kids", text(item(books, 1), R.id.chapter_name));
    // 非会员只能打开本书的第一章：从系列行里点章节去开通会员
    chapters.getChildAt(0).findViewById(R.id.view_all).performClick();
    assertTrue(next(main) instanceof GoVipDialogActivity);

    TabLayout tabs = main.findViewById(R.id.tl_main_tabtop);
    // The second top tab must be selected before category can find the animatedAudio page.
    tabs.getTabAt(1).select();
    RecyclerView videos = category(main, "animatedAudio");
    waitFor(() -> size(videos) == 1);
    assertEquals("Peppa Pig", text(item(videos, 0), R.id.chapter_name));
    item(videos, 0).performClick();
    Intent series = nextIntent(main);
    assertEquals(BooksVideomainActivity.class.getName(), series.getComponent().getClassName());
    // Tapping a video series opens BooksVideomainActivity with that series' id.
    assertEquals("s3", series.getStringExtra("seriesId"));

    ViewPager banner = find(main.findViewById(R.id.banner_normal), ViewPager.class);
    // The banner's ViewPager fills its children after loading, so the test waits before tapping
    // the first one.
    waitFor(() -> banner.getChildCount() > 0);
    banner.getChildAt(0).performClick();
    Activity web = next(main);
    assertTrue(web instanceof WebUrlPageActivity);
    // Only the host and path prefix of the banner's web URL are checked.
    assertTrue(web.getIntent().getStringExtra("webUrl").startsWith("https://www.readingapp.example/activity/"));
  }

  @Test
  public void quickOpenChapterFromSeriesRow() throws Exception {
    server.makeVip("13800000001");
    Activity main = home("13800000001", "123456");
    RecyclerView books = category(main, "standardBooks");
    waitFor(() -> size(books) == 2);
    ViewGroup chapters = find(item(books, 0).findViewById(R.id.chapter_view), LinearLayout.class);
    // Index 3 of the series row is checked by title before it is tapped.
    assertEquals("Kipper's Kite", text(chapters.getChildAt(3), R.id.chapter_name));
    chapters.getChildAt(3).findViewById(R.id.view_all).performClick();
    Intent player = nextIntent(main);
    assertEquals(TaskViewListenerActivity.class.getName(), player.getComponent().getClassName());
    assertEquals("Kipper's Kite", player.getStringExtra("tasktitle"));
    waitFor(() -> file(Environment.DIRECTORY_PICTURES, "kite_p1.png").exists() && file(Environment.DIRECTORY_MUSIC, "kite_s1.mp3").exists());
    // 配音的章节直接全屏播放视频
    ((TabLayout) main.findViewById(R.id.tl_main_tabtop)).getTabAt(1).select();
    RecyclerView videos = category(main, "animatedAudio");
    waitFor(() -> size(videos) == 1);
    // The guard keeps the video chapter tap from being dropped after the earlier tap on the same
    // screen.
    afterTapGuard();
    find(item(videos, 0).findViewById(R.id.chapter_view), LinearLayout.class).getChildAt(0).findViewById(R.id.view_all).performClick();
    Activity full = next(main);
    assertTrue(full instanceof FullScreenPlayerActivity);
    // A dubbing chapter from the series row opens full screen with the clip's address rather than
    // a reading player.
    assertEquals("https://media-bucket.example/books/muddy/muddy.mp4", full.getIntent().getStringExtra("playAddress"));
  }

  @Test
  public void pictureBookSeriesBooksAndChapters() throws Exception {
    Activity books = series("13800000001", "123456", "standardBooks", 0);
    assertTrue(books instanceof BooksmainActivity);
    RecyclerView chapters = chapterList(books, 0);
    waitFor(() -> size(chapters) == 3);
    // The leading spaces belong to the shown text, so they are compared exactly.
    assertEquals("  已读:1/3", text(books, R.id.read_info));
    assertEquals("   1级", text(books, R.id.level_info));
    // Chapter 0 is open to everyone (lock INVISIBLE). Later chapters show the lock to non-VIP
    // users.
    assertEquals(View.INVISIBLE, item(chapters, 0).findViewById(R.id.lock).getVisibility());
    assertEquals(View.VISIBLE, item(chapters, 1).findViewById(R.id.lock).getVisibility());
    afterTapGuard();
    // The description is opened after a guard pause, because a chapter tap was not made yet but
    // the tabs loaded just before.
    click(books, R.id.buttonForward);
    Activity description = next(books);
    assertEquals("Oxford Reading Tree", text(description, R.id.task_title));
    assertTrue(text(description, R.id.describe).startsWith("《牛津阅读树》"));
    // 非会员：第二章去开通会员，第一章（有闯关）选阅读
    item(chapters, 1).findViewById(R.id.chapter_image).performClick();
    assertTrue(next(books) instanceof GoVipDialogActivity);
    afterTapGuard();
    item(chapters, 0).findViewById(R.id.chapter_image).performClick();
    // The chapter tap shows the choose dialog through a fragment transaction. Idling lets it
    // attach before chooseDialog looks it up.
    shadowOf(Looper.getMainLooper()).idle();
    chooseDialog(books).findViewById(R.id.choose_read).performClick();
    Intent player = nextIntent(books);
    assertEquals(TaskNoEvaluationActivity.class.getName(), player.getComponent().getClassName());
    assertEquals("The Big Cat", player.getStringExtra("tasktitle"));
    // 换一本书
    ((TabLayout) books.findViewById(R.id.tabs)).getTabAt(1).select();
    // Selecting tab 1 builds the second book's page, which chapterList finds as index 1 among the
    // series fragments.
    RecyclerView level2 = chapterList(books, 1);
    waitFor(() -> size(level2) == 2);
    assertEquals("   2级", text(books, R.id.level_info));
    assertEquals("Kipper's Kite", text(item(level2, 0), R.id.chapter_name));
  }

  @Test
  public void vipPlaysChapterGameWhenItHasFourPages() throws Exception {
    server.makeVip("13800000001");
    Activity books = series("13800000001", "123456", "standardBooks", 0);
    RecyclerView chapters = chapterList(books, 0);
    waitFor(() -> size(chapters) == 3);
    // For a VIP the lock is hidden on every chapter, including index 2.
    assertEquals(View.INVISIBLE, item(chapters, 2).findViewById(R.id.lock).getVisibility());
    // 会员可以打开任一章；没有闯关的直接阅读（有评测）
    item(chapters, 1).findViewById(R.id.chapter_image).performClick();
    // A chapter with no game skips the dialog and opens the scored reading player directly.
    assertEquals(TaskViewListenerActivity.class.getName(), nextIntent(books).getComponent().getClassName());
    // 闯关要 4 页以上
    item(chapters, 2).findViewById(R.id.chapter_image).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    chooseDialog(books).findViewById(R.id.choose_game).performClick();
    // Chapter 2 offers the choice, but choosing the game only raises a toast because the game
    // needs at least four pages. Chapter 0 has enough pages and opens the game.
    waitFor(() -> "该绘本暂不支持听音辩图!".equals(toast()));
    item(chapters, 0).findViewById(R.id.chapter_image).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    chooseDialog(books).findViewById(R.id.choose_game).performClick();
    assertEquals(GamePicGuessActivity.class.getName(), nextIntent(books).getComponent().getClassName());
  }

  @Test
  public void watchVideoSeriesWithAutoNext() throws Exception {
    server.makeVip("13800000001");
    // Both clips' durations must be registered before the series screen starts playback. Otherwise
    // the SeekBar max would not reach 5000 or 7000.
    media("muddy", 5000);
    media("dinosaur", 7000);
    Activity videos = series("13800000001", "123456", "animatedAudio", 0);
    RecyclerView clips = chapterList(videos, 0);
    SeekBar bar = find(videos.findViewById(R.id.video_player), SeekBar.class);
    waitFor(() -> size(clips) == 2);
    // 第一集排上列表就开始播
    assertEquals("正在播放", text(item(clips, 0), R.id.curr_play));
    waitFor(() -> bar.getMax() == 5000);
    afterTapGuard();
    item(clips, 1).findViewById(R.id.chapter_image).performClick();
    waitFor(() -> bar.getMax() == 7000);
    assertEquals("正在播放", text(item(clips, 1), R.id.curr_play));
    // 会员：一集放完自动播下一集（最后一集后回到第一集）
    tick(7500);
    waitFor(() -> bar.getMax() == 5000);
    afterTapGuard();
    click(videos, R.id.go_detail);
    assertEquals("英国学前动画，每集5分钟，适合跟读与配音。", text(next(videos), R.id.describe));
    ViewGroup controls = (ViewGroup) bar.getParent();
    // The last child of the SeekBar's parent is clicked as the full-screen control, and full
    // screen receives the current clip's address.
    controls.getChildAt(controls.getChildCount() - 1).performClick();
    Activity full = next(videos);
    assertTrue(full instanceof FullScreenPlayerActivity);
    assertEquals("https://media-bucket.example/books/muddy/muddy.mp4", full.getIntent().getStringExtra("playAddress"));
    // 会员给当前这集配音（有评测）
    click(videos, R.id.go_dubbing);
    Intent dub = nextIntent(videos);
    assertEquals(TaskViewDubbingActivity.class.getName(), dub.getComponent().getClassName());
    // A VIP dubs the current clip in the scored dubbing screen.
    assertEquals("Muddy Puddles", dub.getStringExtra("tasktitle"));
  }

  @Test
  public void dubCurrentClip() throws Exception {
    Activity videos = series("13800000002", "654321", "animatedAudio", 0);
    RecyclerView clips = chapterList(videos, 0);
    waitFor(() -> size(clips) == 2);
    // 非会员只能看第一集
    item(clips, 1).findViewById(R.id.chapter_image).performClick();
    // A non-VIP tapping the second clip gets the VIP prompt.
    assertTrue(next(videos) instanceof GoVipDialogActivity);
    click(videos, R.id.go_dubbing);
    Intent dub = nextIntent(videos);
    assertEquals(TaskNoEvaluationActivity.class.getName(), dub.getComponent().getClassName());
    assertEquals("Muddy Puddles", dub.getStringExtra("tasktitle"));
    // Dubbing the first clip as a non-VIP uses the non-evaluation screen, with its video and
    // sentence sound downloaded first.
    waitFor(() -> file(Environment.DIRECTORY_MOVIES, "muddy.mp4").exists() && file(Environment.DIRECTORY_MUSIC, "muddy_s1.mp3").exists());
  }

  @Test
  public void shareBookHandsWeChatItsPage() throws Exception {
    // WeChat must look installed here, or the SDK would refuse to send and no intent would reach
    // WeChat.
    installWeChat();
    Activity videos = series("13800000002", "654321", "animatedAudio", 0);
    RecyclerView clips = chapterList(videos, 0);
    waitFor(() -> size(clips) == 2);
    // item is called only for its side effect of laying out row 0. That starts the first clip
    // playing, which makes it the clip being shared.
    item(clips, 0); // 第一集排上列表、开始播放，成为当前这集
    shadowOf(Looper.getMainLooper()).idle();
    click(videos, R.id.share);
    // 分享当前这集到朋友圈：分享面板关掉，微信收到这本书的网页（章节、分享人、类别藏在参数里）与标题
    Activity share = next(videos);
    assertTrue(share instanceof ShareBKDialogActivity);
    tap(share, R.id.friends);
    assertTrue(share.isFinishing());
    Intent toWeChat = null;
    // All started activities are drained, and the last one aimed at the WeChat package is kept.
    for (Intent i; (i = shadowOf((Application) context()).getNextStartedActivity()) != null; ) {
      if (WECHAT.equals(i.getComponent().getPackageName())) toWeChat = i;
    }
    // The request is rebuilt from the intent's extras so that the scene, page URL and title can be
    // compared.
    SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
    assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
    // The URL is compared exactly, parameters included, as the page built for this clip and
    // sharer.
    assertEquals("https://www.readingapp.example/share/shareIcan2.htm?param1=b2c8d7585e5b1d3k230101io9*34jksd32r4264fbd47abea37009"
        + "&param2=1380jk324553*013452345530000002&param3=2", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    assertEquals("阳光小学的小红分享绘本，快来读一读呀!", req.message.title);
  }

  @Test
  public void searchByNameWithHistory() throws Exception {
    server.makeVip("13800000001");
    Activity main = home("13800000001", "123456");
    category(main, "standardBooks");
    click(main, R.id.edit_search);
    Activity search = next(main);
    assertEquals(View.GONE, search.findViewById(R.id.delete_search).getVisibility());
    EditText name = search.findViewById(R.id.edit_search);
    // Searching with an empty box raises a toast and does not search.
    name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    assertEquals("请输入绘本名!", toast());
    type(search, R.id.edit_search, "the");
    name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    RecyclerView results = search.findViewById(R.id.chapter_list);
    waitFor(() -> size(results) == 3);
    assertEquals("The Big Cat", text(item(results, 0), R.id.chapter_name));
    // 再进搜索页：刚才的搜索在历史里，点它再搜一次
    search.finish();
    click(main, R.id.edit_search);
    Activity again = next(main);
    RecyclerView history = again.findViewById(R.id.serach_history);
    assertEquals("the", text(item(history, 0), R.id.search_name));
    afterTapGuard();
    // Tapping a history row fills the box and runs the search again, giving the same three
    // results.
    item(history, 0).performClick();
    RecyclerView found = again.findViewById(R.id.chapter_list);
    waitFor(() -> size(found) == 3);
    assertEquals("the", text(again, R.id.edit_search));
    afterTapGuard();
    // The third result is opened as VIP and read as self-study, with its first sound downloaded.
    item(found, 2).performClick();
    Intent player = nextIntent(again);
    assertEquals(TaskViewListenerActivity.class.getName(), player.getComponent().getClassName());
    assertEquals("The Pancake", player.getStringExtra("tasktitle"));
    waitFor(() -> file(Environment.DIRECTORY_MUSIC, "pancake_s1.mp3").exists());
  }

  @Test
  public void filterBooksByDictionary() throws Exception {
    Activity main = home("13800000002", "654321");
    category(main, "standardBooks");
    click(main, R.id.screen);
    Activity filter = next(main);
    RecyclerView dics = filter.findViewById(R.id.diction_gridview);
    // The filter screen shows four dictionary groups. The first value of groups 2 and 3 is picked
    // before committing.
    waitFor(() -> size(dics) == 4);
    assertEquals("主题", text(item(dics, 2), R.id.dic_name));
    item(item(dics, 2).findViewById(R.id.diccontent_item), 0).performClick();
    item(item(dics, 3).findViewById(R.id.diccontent_item), 0).performClick();
    click(filter, R.id.search_commit);
    RecyclerView results = filter.findViewById(R.id.chapter_list);
    waitFor(() -> size(results) == 3);
    assertEquals("Mr Dinosaur Is Lost", text(item(results, 1), R.id.chapter_name));
    // 非会员点搜索结果去开通会员
    item(results, 0).performClick();
    // A non-VIP tapping a filter result gets the VIP prompt.
    assertTrue(next(filter) instanceof GoVipDialogActivity);
    // 重置后不限条件：全部
    click(filter, R.id.search_reset);
    click(filter, R.id.search_commit);
    // After a reset, the commit applies no condition, so the result count equals every chapter row
    // in the server's store.
    waitFor(() -> size(results) == server.store.table("chapters").size());
  }

  /** 让 MediaPlayer 替身认得这段视频 */
  private void media(String slug, int ms) {
    // Registers the clip's duration for its URL, built from the slug. For example, slug "muddy"
    // with 5000 gives the muddy.mp4 address.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media-bucket.example/books/" + slug + "/" + slug + ".mp4"), new MediaInfo(ms, 0));
  }

  private RecyclerView chapterList(Activity books, int page) throws Exception {
    List<Fragment> pages = new ArrayList<>();
    // The list is rebuilt on each poll, because fragments are added as pages are created.
    waitFor(() -> {
      pages.clear();
      pages.addAll(((FragmentActivity) books).getSupportFragmentManager().getFragments());
      // Only series fragments that already have a view are kept, so page counts among those pages
      // and not among all fragments.
      pages.removeIf(f -> !(f instanceof SeriesBooksFragment || f instanceof SeriesVideoFragment) || f.getView() == null);
      return pages.size() > page;
    });
    // The 400 passed to tick lets the chosen page start its load before its chapter list is
    // returned.
    tick(400);
    return pages.get(page).getView().findViewById(R.id.book_list_v2);
  }

  private View chooseDialog(Activity a) {
    DialogFragment d = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("chooseDialog");
    // The dialog's decor view is returned, so findViewById on it reaches any button in the dialog
    // window.
    return d.getDialog().getWindow().getDecorView();
  }

  /** 登录后在书库里点开某一类的第 i 个系列 */
  private Activity series(String user, String password, String origin, int i) throws Exception {
    Activity main = home(user, password);
    RecyclerView list = category(main, origin);
    // The series list loads asynchronously, so the test waits for row i before tapping it.
    waitFor(() -> size(list) > i);
    item(list, i).performClick();
    return next(main);
  }

  /** 书库页某一类的系列列表 */
  private RecyclerView category(Activity main, String origin) throws Exception {
    // The library tab is opened and the 400 tick runs before the fragments are scanned, so the
    // category pages exist.
    click(main, R.id.m_main_sj_btn_true);
    tick(400);
    for (Fragment f : seriesPages(main)) {
      // A category is matched by the originId argument of a NewStandardFragment, for example
      // "standardBooks" or "animatedAudio".
      if (f instanceof NewStandardFragment && origin.equals(f.getArguments().getString("originId"))) {
        return f.getView().findViewById(R.id.series_list);
      }
    }
    // No matching page means the category's tab is not showing. The test fails here instead of
    // returning null.
    throw new AssertionError("no " + origin);
  }
}
