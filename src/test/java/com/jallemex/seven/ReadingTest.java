/*
 * Robolectric tests that drive the reading screens end to end. Each test logs in, opens a chapter
 * through openChapter, which uses rows and laidOut to find the series row and the chapter inside
 * it, then records with readAloud or live. It then checks what savedRecordings returns for that
 * chapter id and which local file hears finds playing. The @Before hook makes every fake media
 * clip last 500 ms, so the tick and live durations in the tests are measured against that length.
 * The page helpers reach the visible pager page through the adapter's private viewList.
 */
package com.jallemex.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallemex.bean.TaskViewBean;
import com.jallemex.seven.books.fragment.NewStandardFragment;
import com.jallemex.seven.books.ShareBKDialogActivity;
import com.jallemex.seven.task.ComplateReleaseActivity;
import com.jallemex.seven.task.TaskAutoPlayActivity;
import com.jallemex.seven.task.TaskVAutoPlayActivity;
import com.jallemex.seven.task.TaskNoEvaluationActivity;
import com.jallemex.seven.task.TaskViewDubbingActivity;
import com.jallemex.seven.task.TaskViewListenerActivity;
import com.jallemex.seven.task.TaskViewReadClickedActivity;
import com.jallemex.util.CacheFileManageUtil;
import com.jallemex.view.DrawRectangles;

import io.realm.Realm;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** 跟读、录音与评分：不评分跟读、逐句评分、点读、配音、自动播放 */
public class ReadingTest extends AppTest {
  // 本测试的章节（seed/reading.json）
  private static final String COLOURS = "b7e1d4a9c3f2805e6d1b9a4c7e3f2d58";
  private static final String MORNING = "a3f5c2e8d1b4967f0e2c8a5b3d7f1e94";
  private static final String SCHOOL_BAG = "c9d2e6b1a5f4738d2c6e0b9a1f5d4c37";
  private static final String HELLO_SONG = "d4c8a2f6e0b9137c5a8d2e6f0b4c9a71";

  /**
   * Runs before every test. MediaInfo(500, 0) gives each data source a 500 ms duration and no
   * preparation delay, so a clip finishes once the clock has moved 500 ms past its start.
   */
  @Before
  public void device() {
    // 每段音频 0.5 秒
    ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
  }

  /** 按录音键读 ms 毫秒后点停止 */
  private void readAloud(Activity a, long ms) throws Exception {
    // Starts recording, lets the clock advance 200 ms so the start can take effect, then sleeps in
    // real time, because recording length follows the wall clock rather than the app clock. The
    // second tap stops it; for example, readAloud(a, 2000) yields about two seconds of audio.
    tap(a, R.id.getVoice);
    tick(200);
    Thread.sleep(ms);
    tap(a, R.id.voice_record_ani);
  }

  /** 让应用的时钟跟着真实时间走 ms 毫秒（录音按真实时间，倒计时按应用的时钟） */
  private void live(long ms) throws Exception {
    // Sleeps 20 ms and then ticks 20 ms in each round, so after live(2000) both clocks have moved
    // about 2000 ms. This lets a countdown on the app clock and a recording on real time finish
    // together.
    for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
      Thread.sleep(20);
      tick(20);
    }
  }

  /** 等到正在播放本地的这个音频/视频文件（准备好要让时钟走一点） */
  private void hears(String dir, String name) throws Exception {
    // Builds the same DataSource a player would hold for the file under the app's external files
    // directory, so the equals check below matches on the full path.
    DataSource source = DataSource.toDataSource(new File(context().getExternalFilesDir(dir), name).getAbsolutePath());
    // Each poll ticks 1 ms so a prepared player can reach STARTED. The wait ends only when some
    // entry in players both holds this source and is in the STARTED state; a player that is merely
    // prepared, or one playing another file, does not count.
    waitFor(() -> {
      tick(1);
      return players.stream().anyMatch(p -> source.equals(p.getDataSource()) && p.getState() == ShadowMediaPlayer.State.STARTED);
    });
  }

  /**
   * The path where the app's recordings are kept: the msc folder under the directory returned by
   * getComplateRelease, with the task id as the file name.
   */
  private File recording(String name) {
    return new File(CacheFileManageUtil.getComplateRelease() + "/msc/" + name);
  }

  /** 登录后从书库某一类的系列行里打开一章 */
  private Activity openChapter(String user, String password, int tab, String series, String chapter) throws Exception {
    return openChapter(home(user, password), tab, series, chapter);
  }

  /** 书库页第 tab 类的系列列表，排好版 */
  private RecyclerView rows(Activity main, int tab) throws Exception {
    // Opens the library screen and selects tab number tab, then ticks 400 ms so the selected page
    // can load.
    click(main, R.id.m_main_sj_btn_true);
    ((TabLayout) main.findViewById(R.id.tl_main_tabtop)).getTabAt(tab).select();
    tick(400);
    RecyclerView list = null;
    // Of all the pages, only a NewStandardFragment whose user-visible hint is set supplies the
    // list. If several match, the last one in the loop wins.
    for (Fragment f : seriesPages(main)) {
      if (f instanceof NewStandardFragment && f.getUserVisibleHint()) list = f.getView().findViewById(R.id.series_list);
    }
    // The lambda below needs an effectively final variable, and list is reassigned in the loop, so
    // it is copied here first.
    RecyclerView rows = list;
    waitFor(() -> rows.getAdapter().getItemCount() > 0);
    return laidOut(rows);
  }

  /**
   * Measures and lays out at an exact 1080x1920 size so that findViewHolderForAdapterPosition
   * returns holders. Only rows that fit within the 1920 px height get one, and positions beyond
   * that return null.
   */
  private RecyclerView laidOut(RecyclerView list) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    return list;
  }

  private Activity openChapter(Activity main, int tab, String series, String chapter) throws Exception {
    // Checks each row whose chapter_name text equals series. Inside that row it compares every
    // chapter view's chapter_name with chapter. The first exact match is clicked, and if no row
    // has a match the method throws an AssertionError.
    RecyclerView rows = rows(main, tab);
    for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
      View row = rows.findViewHolderForAdapterPosition(i).itemView;
      if (!series.equals(((TextView) row.findViewById(R.id.chapter_name)).getText().toString())) continue;
      ViewGroup chapters = find(row.findViewById(R.id.chapter_view), LinearLayout.class);
      for (int j = 0; j < chapters.getChildCount(); j++) {
        if (chapter.equals(((TextView) chapters.getChildAt(j).findViewById(R.id.chapter_name)).getText().toString())) {
          // Waits over a second of real time before clicking view_all directly. lastTap is then
          // set to the moment of that click, keeping the inherited tap timestamp in line with it.
          Thread.sleep(1100);
          chapters.getChildAt(j).findViewById(R.id.view_all).performClick();
          lastTap = System.currentTimeMillis();
          return next(main);
        }
      }
    }
    throw new AssertionError("no " + chapter);
  }

  /** 跟读页当前这一页 */
  @SuppressWarnings("unchecked")
  private View page(Activity a) throws Exception {
    ViewPager pager = a.findViewById(R.id.release_view_pager);
    // getDeclaredField only finds fields declared on the adapter's own class, so this depends on
    // that runtime class declaring viewList itself. setAccessible is needed because the field is
    // not public.
    Field views = pager.getAdapter().getClass().getDeclaredField("viewList");
    views.setAccessible(true);
    // The current item index selects from the adapter's view list, so the result is the page the
    // pager currently shows.
    return ((List<View>) views.get(pager.getAdapter())).get(pager.getCurrentItem());
  }

  private String pageText(Activity a, int id) throws Exception {
    // String.valueOf turns a null text into "null" rather than throwing.
    return String.valueOf(((TextView) page(a).findViewById(id)).getText());
  }

  private int pageNo(Activity a) {
    return ((ViewPager) a.findViewById(R.id.release_view_pager)).getCurrentItem();
  }

  /** 点当前页上的一个点读区域（区域在图片坐标里） */
  private void tapRegion(Activity a, int x1, int y1, int x2, int y2) throws Exception {
    // Takes a region box given in image coordinates, sends a touch at its centre to the
    // DrawRectangles view on the current page, then idles the main looper so work posted by the
    // touch runs before the test goes on.
    DrawRectangles regions = find(page(a), DrawRectangles.class);
    // 320 宽的图铺在屏宽减去两边 80 的地方
    float scale = (a.getResources().getDisplayMetrics().widthPixels - 160f) / 320;
    // Only ACTION_DOWN is sent, with down and event times of 0 and no meta state.
    regions.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (x1 + x2) / 2f * scale, (y1 + y2) / 2f * scale, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void readWithoutScoreAndRecord() throws Exception {
    server.makeVip("13800000001");
    // Tab 2, series "Let's Go", chapter "My Colours" opens the screen for reading without scoring.
    // The title counts finished sentences out of 2.
    Activity read = openChapter("13800000001", "123456", 2, "Let's Go", "My Colours");
    assertTrue(read instanceof TaskNoEvaluationActivity);
    assertEquals("已完成 0/2", text(read, R.id.task_release_title));
    assertEquals("It is red.", pageText(read, R.id.english_name));
    hears(Environment.DIRECTORY_MUSIC, "colours_s00.mp3");
    voice(true);
    // Records for 600 ms of real time.
    readAloud(read, 600);
    // 录音存进 Realm（不评分），转成 aac，并放给我听
    List<TaskViewBean> saved = savedRecordings(COLOURS);
    assertEquals(1, saved.size());
    // A recording made on this screen is saved with a score of 0, and its file under msc is not
    // empty.
    assertEquals(0, saved.get(0).getScore());
    assertTrue(recording(saved.get(0).getTaskid()).length() > 0);
    hears("release", "msc/" + saved.get(0).getTaskid());
    assertEquals("已完成 1/2", text(read, R.id.task_release_title));
    // 翻到下一页，听这一页的原声
    tap(read, R.id.right);
    assertEquals("It is blue.", pageText(read, R.id.english_name));
    hears(Environment.DIRECTORY_MUSIC, "colours_s10.mp3");
    // 提交：答题卡列出录音，没有分数
    tap(read, R.id.buttonForward);
    Activity sheet = next(read);
    assertTrue(sheet instanceof ComplateReleaseActivity);
    assertEquals("My Colours", text(sheet, R.id.task_release_title));
    assertEquals(1, ((GridView) sheet.findViewById(R.id.answer_gridview)).getAdapter().getCount());
    assertEquals("还剩1题，全部答完才能提交哦", text(sheet, R.id.sys_score));
    assertEquals(View.GONE, sheet.findViewById(R.id.lin_scoreinfo).getVisibility());
  }

  @Test
  public void readAloudScoredSentenceBySentence() throws Exception {
    server.makeVip("13800000001");
    Activity read = openChapter("13800000001", "123456", 2, "Let's Go", "Good Morning");
    assertTrue(read instanceof TaskViewListenerActivity);
    assertEquals("已完成 0/3", text(read, R.id.task_release_title));
    assertEquals("Good morning, Miss Li.", pageText(read, R.id.english_name));
    hears(Environment.DIRECTORY_MUSIC, "morning_s00.mp3");
    // 读得清楚响亮：评测给高分，自动翻到下一句并播放它的原声
    voice(true);
    // After a two-second clear recording, the test waits until Realm holds one record and the
    // pager has moved to index 1. Both must be true, since saving and turning the page happen
    // separately.
    readAloud(read, 2000);
    waitFor(() -> savedRecordings(MORNING).size() == 1 && pageNo(read) == 1);
    TaskViewBean first = savedRecordings(MORNING).get(0);
    assertTrue(first.getScore() >= 90);
    // The comma-separated word results match the four words of "Good morning, Miss Li.".
    assertEquals(4, first.getSeresult().split(",").length);
    assertTrue(recording(first.getTaskid()).length() > 0);
    assertEquals("Good morning, class.", pageText(read, R.id.english_name));
    hears(Environment.DIRECTORY_MUSIC, "morning_s01.mp3");
    assertEquals("已完成 1/3", text(read, R.id.task_release_title));
    // 翻回上一句：显示它的分数
    tap(read, R.id.left);
    // Turning back to page 0 shows the stored score of that sentence.
    assertEquals(String.valueOf(first.getScore()), text(read, R.id.score));
    // 提交：答题卡列出这一句和它的分数
    tap(read, R.id.buttonForward);
    Activity sheet = next(read);
    assertTrue(sheet instanceof ComplateReleaseActivity);
    GridView grid = sheet.findViewById(R.id.answer_gridview);
    assertEquals(1, grid.getAdapter().getCount());
    assertEquals(String.valueOf(first.getScore()), ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.sys_score)).getText().toString());
    // The average score shown on the sheet is written as "- N -"; with a single scored sentence it
    // equals that sentence's score, while the count shows all 3 questions.
    assertEquals("- " + first.getScore() + " -", text(sheet, R.id.av_score));
    assertEquals("共 3 题", text(sheet, R.id.answer_sort));
  }

  @Test
  public void scoringRefusalsAndLowScores() throws Exception {
    server.makeVip("13800000001");
    Activity read = openChapter("13800000001", "123456", 2, "Let's Go", "Good Morning");
    // 没答题不能提交
    tap(read, R.id.buttonForward);
    // Submitting with nothing answered only shows a toast, and no activity is started.
    assertEquals("小朋友你还没有答题哦!", toast());
    assertEquals(null, shadowOf(read).getNextStartedActivity());
    // 没有录音权限：不录
    tap(read, R.id.getVoice);
    assertEquals("请在设置中开启录音权限", toast());
    assertEquals(View.VISIBLE, read.findViewById(R.id.getVoice).getVisibility());
    // 不出声：0 分，留在这一句并重放原声
    voice(false);
    readAloud(read, 800);
    // Recording in silence gives one record whose score text is "0". The page stays at index 0,
    // and the four word scores are all 0.0.
    waitFor(() -> savedRecordings(MORNING).size() == 1 && "0".equals(text(read, R.id.score)));
    // Clearing players first means hears can only be satisfied by a new start of morning_s00.mp3,
    // not by the player that played it when the page opened.
    players.clear();
    hears(Environment.DIRECTORY_MUSIC, "morning_s00.mp3");
    assertEquals(0, pageNo(read));
    assertEquals("0.0,0.0,0.0,0.0", savedRecordings(MORNING).get(0).getSeresult());
    // 重读这一句：还是同一条记录，换成新的分数，读好了才翻页
    voice(true);
    readAloud(read, 2000);
    waitFor(() -> savedRecordings(MORNING).get(0).getScore() >= 90);
    // Recording the same sentence again replaces the score in the existing record rather than
    // adding a second one. The page only turns once the score reaches 90 or more.
    assertEquals(1, savedRecordings(MORNING).size());
    waitFor(() -> pageNo(read) == 1);
  }

  @Test
  public void pointReadTapHearTranslateAndScore() throws Exception {
    server.makeVip("13800000001");
    // Tab 3 opens the point-read screen for "My School Bag", whose first sentence and clip play as
    // soon as it opens.
    Activity read = openChapter("13800000001", "123456", 3, "PEP English 3A", "My School Bag");
    assertTrue(read instanceof TaskViewReadClickedActivity);
    assertEquals("已完成 0/3", text(read, R.id.task_release_title));
    assertEquals("I have a pen.", pageText(read, R.id.english_name));
    hears(Environment.DIRECTORY_MUSIC, "schoolbag_s00.mp3");
    // 点第二个区域：听它的原声，看它的译文
    tapRegion(read, 20, 140, 300, 220);
    assertEquals("I have a ruler.", pageText(read, R.id.english_name));
    assertEquals("我有一把尺子。", pageText(read, R.id.transtor_info));
    hears(Environment.DIRECTORY_MUSIC, "schoolbag_s01.mp3");
    // 读好了得高分，本页读完就翻到下一页
    voice(true);
    readAloud(read, 2000);
    waitFor(() -> pageNo(read) == 1);
    TaskViewBean ruler = savedRecordings(SCHOOL_BAG).get(0);
    // A count of 2 ties the record to the second region, matching "第 2 题" in the dialog below.
    assertEquals(2, ruler.getCount());
    assertTrue(ruler.getScore() >= 90);
    assertEquals("Open your bag.", pageText(read, R.id.english_name));
    assertEquals("已完成 1/3", text(read, R.id.task_release_title));
    // 往回翻到刚读的那一句：显示分数，打开逐词评分的译文窗
    tap(read, R.id.left);
    assertEquals("I have a ruler.", pageText(read, R.id.english_name));
    assertEquals(String.valueOf(ruler.getScore()), text(read, R.id.now_score));
    ((CompoundButton) read.findViewById(R.id.score_detail_switch)).setChecked(true);
    shadowOf(Looper.getMainLooper()).idle();
    Dialog words = ((DialogFragment) ((FragmentActivity) read).getSupportFragmentManager().findFragmentByTag("readClickTranstorDialog")).getDialog();
    assertEquals("第 2 题", ((TextView) words.findViewById(R.id.exerouse_no)).getText().toString());
    assertEquals("我有一把尺子。", ((TextView) words.findViewById(R.id.origion_fragment_info)).getText().toString());
    Spanned sentence = (Spanned) ((TextView) words.findViewById(R.id.transtor_fragment_info)).getText();
    assertEquals("I have a ruler.", sentence.toString());
    assertEquals(4, sentence.getSpans(0, sentence.length(), ForegroundColorSpan.class).length);
    // 提交：答题卡列出这一题
    words.findViewById(R.id.close_readclick).performClick();
    tap(read, R.id.buttonForward);
    Activity sheet = next(read);
    assertEquals(1, ((GridView) sheet.findViewById(R.id.answer_gridview)).getAdapter().getCount());
  }

  @Test
  public void dubSongLineByLineIntoOneVideo() throws Exception {
    server.makeVip("13800000001");
    Activity dub = openChapter("13800000001", "123456", 0, "Phonics Kids", "Hello Song");
    assertTrue(dub instanceof TaskViewDubbingActivity);
    assertEquals("已完成 0/2", text(dub, R.id.task_release_title));
    assertEquals("Hello, hello.", pageText(dub, R.id.english_name));
    // The dubbing screen plays hellosong.mp4 from the movies directory instead of a clip from the
    // music directory.
    hears(Environment.DIRECTORY_MOVIES, "hellosong.mp4");
    // 第一句：倒计时这一句的长度，边看边录，录完评分
    voice(true);
    tap(dub, R.id.getVoice);
    // live is used instead of readAloud because the dubbing countdown runs on the app clock while
    // the recording runs on real time.
    live(2000);
    // The wait ends only once a record exists and the score view is no longer empty. After that,
    // the on-screen score must equal the saved one.
    waitFor(() -> savedRecordings(HELLO_SONG).size() == 1 && !text(dub, R.id.score).isEmpty());
    assertTrue(savedRecordings(HELLO_SONG).get(0).getScore() >= 90);
    assertEquals(text(dub, R.id.score), String.valueOf(savedRecordings(HELLO_SONG).get(0).getScore()));
    // 评测中的等待窗在出分后关掉
    assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.progress_loading) != null);
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    // 没配完所有句子不能合成
    tap(dub, R.id.buttonForward);
    // With only one of two sentences dubbed, submitting is refused with a toast.
    assertEquals("完成所有题目才能预览哦!", toast());
    // 第二句
    tap(dub, R.id.right);
    assertEquals("How are you?", pageText(dub, R.id.english_name));
    tap(dub, R.id.getVoice);
    live(2000);
    waitFor(() -> savedRecordings(HELLO_SONG).size() == 2);
    // The test waits separately for the second recording's file, because the Realm record may
    // appear before the file is written.
    waitFor(() -> recording(savedRecordings(HELLO_SONG).get(1).getTaskid()).exists());
    assertEquals("已完成 2/2", text(dub, R.id.task_release_title));
    // 提交：原视频去掉声音，配上两句录音，合成一个视频
    tap(dub, R.id.buttonForward);
    Activity sheet = next(dub);
    assertTrue(sheet instanceof ComplateReleaseActivity);
    assertEquals("配音合成成功!", toast());
    // The sheet receives the merged video's path in the "combineVideo" extra, and the file is
    // named after the chapter id with "Complete.mp4" added.
    File video = new File(sheet.getIntent().getStringExtra("combineVideo"));
    assertEquals(HELLO_SONG + "Complete.mp4", video.getName());
    // 视频和配音两条流；第二句前 1.5 秒的空档补了静音，第二句的录音从它在视频里的位置开始
    Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,duration", "-of", "csv=p=0", video.getPath()).start();
    String[] streams = new String(probe.getInputStream().readAllBytes()).trim().split("\n");
    assertTrue(streams[0].startsWith("video,"));
    assertTrue(streams[1].startsWith("audio,"));
    // substring(6) skips "audio,", so a line such as "audio,4.3" gives 4.3 seconds. Anything
    // longer than 4 seconds shows the silence gap and both recordings were placed along the
    // video's timeline.
    assertTrue(Double.parseDouble(streams[1].substring(6)) > 4);
    assertEquals(2, ((GridView) sheet.findViewById(R.id.answer_gridview)).getAdapter().getCount());
    assertEquals("已全部答完，可以提交了", text(sheet, R.id.sys_score));
  }

  @Test
  public void autoPlayBookByPictureType() throws Exception {
    server.makeVip("13800000001");
    // This test logs in once and reuses main to open two chapters, unlike openChapter with a user
    // and password.
    Activity main = login("13800000001", "123456");
    tick(400);
    // 横图的书：自动连播逐句播放、翻页，播完回到跟读
    Activity read = openChapter(main, 2, "Let's Go", "Good Morning");
    tap(read, R.id.auto_play);
    Activity auto = next(read);
    assertTrue(auto instanceof TaskAutoPlayActivity);
    hears(Environment.DIRECTORY_MUSIC, "morning_s00.mp3");
    // Each clip lasts 500 ms, so ticking 500 ms after a clip starts ends it and moves the pager:
    // page 0 to 1, then 1 to 2.
    tick(500);
    assertEquals(1, pageNo(auto));
    hears(Environment.DIRECTORY_MUSIC, "morning_s01.mp3");
    tick(500);
    assertEquals(2, pageNo(auto));
    hears(Environment.DIRECTORY_MUSIC, "morning_s10.mp3");
    // After the last clip, 600 ms is enough for the auto-play screen to finish and show its toast.
    tick(600);
    assertTrue(auto.isFinishing());
    assertEquals("绘本播放完毕，开始跟读吧!", toast());
    // The first reading screen is finished so that the next chapter opens from main.
    read.finish();
    // 竖图的书（不评分的跟读页也能连播）：竖版连播，可以分享
    Activity colours = openChapter(main, 2, "Let's Go", "My Colours");
    tap(colours, R.id.auto_play);
    Activity vauto = next(colours);
    assertTrue(vauto instanceof TaskVAutoPlayActivity);
    hears(Environment.DIRECTORY_MUSIC, "colours_s00.mp3");
    tick(500);
    hears(Environment.DIRECTORY_MUSIC, "colours_s10.mp3");
    // Sharing starts ShareBKDialogActivity with the chapter id in the "chapterId" extra.
    click(vauto, R.id.share);
    Activity share = next(vauto);
    assertTrue(share instanceof ShareBKDialogActivity);
    assertEquals(COLOURS, share.getIntent().getStringExtra("chapterId"));
  }

  @Test
  public void evaluationNeedsMemberAndSchoolSetting() throws Exception {
    // 不是会员：书里免费的第一章也只能跟读录音，不评分
    Activity main = login("13800000002", "654321");
    tick(400);
    // Row 0 of tab 2 opens the book, and the test waits for its three-chapter list before laying
    // it out and tapping the first chapter's image.
    rows(main, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
    Activity book = next(main);
    waitFor(() -> book.findViewById(R.id.book_list_v2) != null);
    RecyclerView chapters = book.findViewById(R.id.book_list_v2);
    waitFor(() -> chapters.getAdapter().getItemCount() == 3);
    laidOut(chapters).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chapter_image).performClick();
    Activity hello = next(book);
    assertTrue(hello instanceof TaskNoEvaluationActivity);
    assertEquals("Hello, I'm Andy.", pageText(hello, R.id.english_name));

    // 会员，但学校关了评测：能评测的章也不评分（从头再来：应用状态清空，替身后端重启）
    stopBackend();
    // Restarting the backend resets state, so the school's evaluate property is set to false
    // before membership is granted and the user logs in again.
    startBackend();
    server.store.first("schools", "id", "1").addProperty("evaluate", false);
    server.makeVip("13800000001");
    Activity read = openChapter("13800000001", "123456", 2, "Let's Go", "Good Morning");
    assertTrue(read instanceof TaskNoEvaluationActivity);
    // 一页一句：第三句在第二组里
    ((ViewPager) read.findViewById(R.id.release_view_pager)).setCurrentItem(2);
    assertEquals("How are you?", pageText(read, R.id.english_name));
  }
}
