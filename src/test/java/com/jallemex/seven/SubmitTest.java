/*
 * Robolectric UI tests that drive the app against a fake server through three ways of handing in
 * reading practice: a self-study chapter that earns coins and can be replayed, a daily recommended
 * chapter that chains to the next one, and teacher homework. Navigation helpers go from login to a
 * reading activity, readAll records sentences and returns the answer sheet, and each test then
 * checks server.store rows, uploaded objects and the activities that follow. The homework helper
 * leaves the homework list activity in a field that list() reads, so it must run first.
 */
package com.jallemex.seven;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jallemex.bean.TaskViewBean;
import com.jallemex.seven.books.fragment.NewStandardFragment;
import com.jallemex.seven.books.fragment.StudyFragment;
import com.jallemex.seven.task.NewTaskDetailActivity;
import com.jallemex.seven.task.TaskComViewActivity;
import com.jallemex.seven.task.TaskNoEvaluationActivity;
import com.jallemex.seven.task.TaskViewListenerActivity;
import com.jallemex.util.CacheFileManageUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/** 交练习：自学作品（送金币、我的作品、回放）、每日推荐读完接着读（读完去闯关的在 GameTest）、交老师布置的作业 */
public class SubmitTest extends AppTest {
  /**
   * Chapter ids, used both as chapterId values in server rows and as the key whose local
   * recordings savedRecordings looks up.
   */
  private static final String HELLO = "5d41402abc4b2a76b9719d911017c592";
  private static final String BIG_CAT = "f45a605a2837ce26e8660a7dfd9bbc96";
  /**
   * Set by firstChapter and dailyChapter so a test can go back to the main screen later, as the
   * first test does to open its works list; homework uses a local variable of the same name and
   * leaves this field untouched.
   */
  private Activity main;

  @Before
  public void device() {
    // Every media source reports a 500 ms duration and no preparation delay, so playback of
    // sentence audio finishes on simulated time.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
    voice(true);
  }

  /**
   * The local recording for one sentence lives in a msc folder under the release cache directory,
   * named by its task id; the first test reads it before submitting so it can compare bytes with
   * the upload and the replay download.
   */
  private static File recording(TaskViewBean b) {
    return new File(CacheFileManageUtil.getComplateRelease() + "/msc/" + b.getTaskid());
  }

  /** 登录后在书库第 tab 类的第一个系列、第一本书里打开第一章 */
  private Activity firstChapter(String user, String password, int tab) throws Exception {
    main = login(user, password);
    tick(400);
    click(main, R.id.m_main_sj_btn_true);
    ((TabLayout) main.findViewById(R.id.tl_main_tabtop)).getTabAt(tab).select();
    tick(400);
    // A one-element array so the lambda below can read a value assigned inside the loop, since a
    // local captured by a lambda must be effectively final.
    RecyclerView[] rows = new RecyclerView[1];
    // Several series pages may exist; only the one whose user-visible hint is set belongs to the
    // tab selected above.
    for (Fragment f : seriesPages(main)) {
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

  /**
   * Returns null when no fragment carries the tag, which lets tests both wait for the coin dialog
   * and assert that it never appeared.
   */
  private static DialogFragment dialog(Activity a, String tag) {
    return (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
  }

  @Test
  public void submitSelfStudyEarnCoinsAndReplay() throws Exception {
    Activity read = firstChapter("13800000002", "654321", 2);
    assertTrue(read instanceof TaskNoEvaluationActivity);
    Activity sheet = readAll(read, 2);
    assertEquals("已全部答完，可以提交了", text(sheet, R.id.sys_score));
    List<TaskViewBean> recorded = savedRecordings(HELLO);
    byte[] first = Files.readAllBytes(recording(recorded.get(0)).toPath());
    type(sheet, R.id.self_comment, "我读得很好");
    tap(sheet, R.id.buttonForward);
    // 第一次交这一章：送金币
    waitFor(() -> dialog(sheet, "getCoinDialog") != null);
    assertEquals("提交成功!", toast());
    JsonObject user = server.store.user("13800000002");
    // A first submission of this chapter adds 5 to the user's points.
    assertEquals(5, user.get("integralAmount").getAsInt());
    JsonObject work = server.store.rows("selfReleases", w -> "2".equals(w.get("userId").getAsString())).get(0);
    assertEquals("我读得很好", work.get("selfComment").getAsString());
    JsonArray answers = work.getAsJsonArray("answers");
    assertEquals(2, answers.size());
    String url = answers.get(0).getAsJsonObject().get("resource").getAsString();
    assertTrue(url.startsWith("https://media-bucket.example/works/2/"));
    // The first 29 characters of the URL are the scheme, host and slash checked above, so the rest
    // is the key under which the fake server stored the upload; its bytes must equal the first
    // local recording.
    assertArrayEquals(first, server.store.objects.get(url.substring(29)));
    // 学习统计里多了今天的一章两句
    JsonObject day = server.store.table("submissions").get(server.store.table("submissions").size() - 1).getAsJsonObject();
    // The newest submissions row is joined as userId:chapters:sentences, so "2:1:2" means user 2
    // read one chapter of two sentences.
    assertEquals("2:1:2", day.get("userId").getAsString() + ":" + day.get("chapters") + ":" + day.get("sentences"));
    // 录音与记录删掉；两秒后到作品详情
    assertTrue(savedRecordings(HELLO).isEmpty());
    tick(2000);
    Activity detail = next(sheet);
    assertTrue(detail instanceof NewTaskDetailActivity);
    RecyclerView more = detail.findViewById(R.id.more_like_rv);
    waitFor(() -> more.getAdapter().getItemCount() > 0);
    View head = item(more, 0);
    assertEquals("这是我完成的第1本绘本", text(head, R.id.read_books_count));
    // 回放：下载交上去的录音，逐句放
    head.findViewById(R.id.release_cover).performClick();
    lastTap = System.currentTimeMillis();
    Activity replay = next(detail);
    assertTrue(replay instanceof TaskComViewActivity);
    // Replay downloads the file into the external music directory, named by the last path segment
    // of the uploaded URL.
    File got = new File(context().getExternalFilesDir(Environment.DIRECTORY_MUSIC), url.substring(url.lastIndexOf('/') + 1));
    assertArrayEquals(first, Files.readAllBytes(got.toPath()));
    // "1/2" means the first of the two sentences is showing.
    assertEquals("1/2", text(replay, R.id.task_release_title));
    // 我的作品里有了它
    tap(main, R.id.my_production);
    Activity works = next(main);
    tick(400);
    RecyclerView list = works.findViewById(R.id.recycleView);
    waitFor(() -> size(list) == 1);
    assertEquals("Hello!", text(item(list, 0), R.id.chapter_name));
  }

  /** 登录后点“学习圈”里的作业入口，打开待完成列表里的第 i 份作业，点开始，到跟读页 */
  private Activity homework(String user, String password, int i) throws Exception {
    Activity main = login(user, password);
    click(main, R.id.m_main_show_btn_true);
    for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
      if (f instanceof StudyFragment) f.getView().findViewById(R.id.show).performClick();
    }
    // Kept in a field because list() and the homework test look up its fragments after this helper
    // returns.
    all = next(main);
    tick(400);
    RecyclerView pending = list(0);
    // Waits until the pending list has more than i rows, so the item at index i exists before it
    // is clicked.
    waitFor(() -> size(pending) > i);
    item(pending, i).performClick();
    Activity op = next(all);
    waitFor(() -> text(op, R.id.task_name).startsWith("作业标题："));
    click(op, R.id.start_button);
    return next(op);
  }

  private Activity all;

  /** 作业页的待完成（0）或已完成（1）列表 */
  private RecyclerView list(int page) {
    // Fragment index 0 is the pending page and 1 the finished page; this depends on the order the
    // fragment manager returns them.
    return ((FragmentActivity) all).getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.recycleView);
  }

  /** 下拉刷新 */
  private static void refresh(RecyclerView list) throws Exception {
    // The list's parent must be a SwipeRefreshLayout; its private listener is read by reflection
    // and called directly, which runs the same reload as a pull-down gesture.
    Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
    f.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) f.get(list.getParent())).onRefresh();
  }

  @Test
  public void submitHomeworkMovesItToFinished() throws Exception {
    Activity read = homework("13800000001", "123456", 2);
    assertTrue(read instanceof TaskNoEvaluationActivity);
    Activity sheet = readAll(read, 2);
    tap(sheet, R.id.buttonForward);
    Activity detail = next(sheet);
    assertTrue(detail instanceof NewTaskDetailActivity);
    assertEquals("提交成功!", toast());
    // 这份作业交了：两句各带录音，等老师批改
    JsonObject ts3 = server.store.first("taskStudents", "id", "ts3");
    // Status 1 marks the homework as submitted and waiting for the teacher; each of the two
    // answers carries an id and an uploaded resource.
    assertEquals(1, ts3.get("status").getAsInt());
    JsonArray answers = ts3.getAsJsonArray("answers");
    assertEquals("c756662595bb0948d9bbe352h1", answers.get(1).getAsJsonObject().get("id").getAsString());
    // The resource URL shares the 29-character prefix of the first test, so substring(29) gives
    // the stored object key.
    assertTrue(server.store.objects.containsKey(answers.get(1).getAsJsonObject().get("resource").getAsString().substring(29)));
    RecyclerView more = detail.findViewById(R.id.more_like_rv);
    waitFor(() -> more.getAdapter().getItemCount() > 0);
    assertEquals("这是我完成的第4本绘本", text(item(more, 0), R.id.read_books_count));
    // 作业页刷新：待完成里没有了，已完成里排在最前
    RecyclerView pending = list(0);
    refresh(pending);
    // Only the pending list is refreshed first; a size of 2 shows the submitted homework left it.
    waitFor(() -> size(pending) == 2);
    click(all, R.id.complete);
    tick(400);
    RecyclerView done = list(1);
    refresh(done);
    waitFor(() -> size(done) == 5);
    assertEquals("点读:My Classroom", text(item(done, 0), R.id.task_title));
  }

  /** 登录后在首页点今日推荐的“马上学习”，到跟读页 */
  private Activity dailyChapter(String user, String password) throws Exception {
    // Made VIP before the home screen loads, since the daily recommendation is opened from there.
    server.makeVip(user);
    main = home(user, password);
    click(main, R.id.now_learn);
    return next(main);
  }

  /** 这个用户读过（交过作品）这一章 */
  private void readBefore(String userId, String chapterId) {
    JsonObject work = new JsonObject();
    work.addProperty("userId", userId);
    work.addProperty("chapterId", chapterId);
    // A fixed completion time is enough for the app to count this chapter as already read.
    work.addProperty("complate_release_time", "2024-06-01 10:00:00");
    server.store.insert("selfReleases", work);
  }

  @Test
  public void dailyChapterThenNextRecommendedChapter() throws Exception {
    // 小红读过 The Big Cat：今天推荐 Floppy's Bath（没有闯关）
    readBefore("2", BIG_CAT);
    Activity read = dailyChapter("13800000002", "654321");
    assertTrue(read instanceof TaskViewListenerActivity);
    assertEquals("Floppy's Bath", read.getIntent().getStringExtra("tasktitle"));
    Activity sheet = readAll(read, 2);
    tap(sheet, R.id.buttonForward);
    waitFor(() -> dialog(sheet, "getCoinDialog") != null);
    // Two seconds of simulated time lets the code after the coin dialog go on to the next
    // recommended chapter.
    tick(2000);
    // 接着读推荐里下一本没读过的：下载好就打开它
    Intent next = nextIntent(sheet);
    assertEquals(TaskViewListenerActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("Kipper's Kite", next.getStringExtra("tasktitle"));
    assertEquals("learn", next.getStringExtra("taskType"));
    // The next chapter's audio must already be in the music directory when its activity is
    // launched.
    assertTrue(new File(context().getExternalFilesDir(Environment.DIRECTORY_MUSIC), "kite_s1.mp3").exists());
    // 下载线程打开下一本后才关掉答题卡
    waitFor(sheet::isFinishing);
  }

  @Test
  public void selfStudyNeedsEveryRecordingAndCoinsOncePerChapter() throws Exception {
    // Marking this chapter as already submitted means the later submission in this test must not
    // award coins.
    readBefore("2", HELLO);
    Activity read = firstChapter("13800000002", "654321", 2);
    Activity sheet = readAll(read, 1);
    // 只读了一句：不能交
    assertEquals("还剩1题，全部答完才能提交哦", text(sheet, R.id.sys_score));
    tap(sheet, R.id.buttonForward);
    assertEquals("还有题目未完成,请完成后再提交", toast());
    // 查看：逐句看读过的这一章
    tap(sheet, R.id.go_detail);
    Activity view = next(sheet);
    assertTrue(view instanceof TaskComViewActivity);
    assertEquals("1/2", text(view, R.id.task_release_title));
    view.finish();
    // Back on the sheet finishes it, so the second readAll on the same reading activity opens a
    // fresh sheet.
    sheet.onBackPressed();
    assertTrue(sheet.isFinishing());
    // 读完再交：这一章交过了，不再送金币，直接到作品详情；作品与学习记录各多一份
    Activity again = readAll(read, 2);
    // Table sizes are taken before submitting so the test can check that exactly one work and one
    // submissions row are added.
    int works = server.store.table("selfReleases").size();
    int days = server.store.table("submissions").size();
    tap(again, R.id.buttonForward);
    assertTrue(next(again) instanceof NewTaskDetailActivity);
    assertEquals(null, dialog(again, "getCoinDialog"));
    // An empty goldCoins table confirms that no coins were given for a chapter submitted before.
    assertEquals(0, server.store.rows("goldCoins", g -> true).size());
    assertEquals(works + 1, server.store.table("selfReleases").size());
    assertEquals(days + 1, server.store.table("submissions").size());
  }

  @Test
  public void homeworkRefusedWhenAlreadySubmitted() throws Exception {
    Activity sheet = readAll(homework("13800000001", "123456", 2), 2);
    // 在别的手机上已经交了：提示，留在答题卡上
    JsonObject ts3 = server.store.first("taskStudents", "id", "ts3");
    // Setting the stored row's status to 1 after the sheet is open stands for the homework having
    // been handed in on another phone.
    ts3.addProperty("status", 1);
    tap(sheet, R.id.buttonForward);
    waitFor(() -> "作业已提交".equals(toast()));
    // The server refuses without writing answers, no dialog is left showing, and no activity is
    // started, so the user stays on the sheet.
    assertFalse(ts3.has("answers"));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertEquals(null, shadowOf(sheet).getNextStartedActivity());
  }
}
