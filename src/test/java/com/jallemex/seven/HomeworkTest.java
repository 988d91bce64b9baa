/*
 * Covers the homework screens. tasks logs in and opens the all-tasks activity from the study tab.
 * list reads the pending (fragment 0) or finished (fragment 1) RecyclerView, and operation and
 * detail open one assignment from those lists. Media durations are registered with
 * ShadowMediaPlayer before the screens that play them open, and edits to server.store change what
 * the next request returns. The main field set by tasks is reused to refresh the home screen.
 * Tests sleep one second between clicks because the app ignores a second click within a second.
 */
package com.jallemex.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallemex.Http.HttpManager;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.books.fragment.StudyFragment;
import com.jallemex.seven.game.GamePicGuessActivity;
import com.jallemex.seven.task.AllTaskActivity;
import com.jallemex.seven.task.CorrectDialogActivity;
import com.jallemex.seven.task.FullVideoPlayerActivity;
import com.jallemex.seven.task.GoVipDialogActivity;
import com.jallemex.seven.task.NewTaskAnswerActivity;
import com.jallemex.seven.task.NewTaskDetailActivity;
import com.jallemex.seven.task.TaskComViewActivity;
import com.jallemex.seven.task.TaskViewListenerActivity;
import com.jallemex.seven.task.TaskViewReadClickedActivity;
import com.jallemex.util.CommonUtils;
import com.jallemex.seven.task.TaskNoEvaluationActivity;
import com.jallemex.seven.task.TaskOperationActivity;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** 作业：待完成与已完成、做作业、观看完毕提交、作业详情、老师批改、回放、分享送金币、更多推荐 */
public class HomeworkTest extends AppTest {

  /**
   * The home screen from the last tasks call; moreLikeThisFromHomeworkDetail refreshes it after
   * granting VIP.
   */
  private Activity main;

  /** 登录后点“学习圈”里的作业入口，到作业页 */
  private Activity tasks(String user, String password) throws Exception {
    main = login(user, password);
    click(main, R.id.m_main_show_btn_true);
    for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
      // Clicks the show entry in every attached StudyFragment, which opens the task list.
      if (f instanceof StudyFragment) f.getView().findViewById(R.id.show).performClick();
    }
    Activity all = next(main);
    assertTrue(all instanceof AllTaskActivity);
    return all;
  }

  /** 当前这一页（待完成 0、已完成 1）的作业列表，等它加载出至少 n 条 */
  private RecyclerView list(Activity all, int page, int n) throws Exception {
    tick(400);
    // Fragments are taken by index from the activity's manager, 0 pending and 1 finished, so this
    // relies on that order.
    View pageView = ((FragmentActivity) all).getSupportFragmentManager().getFragments().get(page).getView();
    RecyclerView list = pageView.findViewById(R.id.recycleView);
    // Waits for at least n rows, not exactly n.
    waitFor(() -> size(list) >= n);
    return list;
  }

  /**
   * Pending rows show the type and title, classmates done out of total, and a deadline countdown;
   * then the first assignment is opened.
   */
  @Test
  public void pendingHomeworkListAndOpenOne() throws Exception {
    Activity all = tasks("13800000001", "123456");
    RecyclerView pending = list(all, 0, 3);
    assertEquals(3, size(pending));
    View first = item(pending, 0);
    assertEquals("跟读:The Big Cat", text(first, R.id.task_type_info));
    assertEquals("同班已完成 0/2", text(first, R.id.complete_info));
    assertEquals("2天1小时后截止", text(first, R.id.task_notice));
    assertEquals("配音:Muddy Puddles", text(item(pending, 1), R.id.task_type_info));
    assertEquals("无截止时间", text(item(pending, 1), R.id.task_notice));
    // Only the prefix of the third row's countdown is compared.
    assertTrue(text(item(pending, 2), R.id.task_notice).startsWith("4小时5"));
    Activity op = operation(all, 0, "The Big Cat");
    assertEquals("跟读", text(op, R.id.tasktitle));
    assertEquals("截止时间：2天1小时后截止", text(op, R.id.deadline));
  }

  /** 打开待完成列表里的第 i 份作业，等内容回来 */
  private Activity operation(Activity all, int i, String title) throws Exception {
    // list waits for at least i + 1 rows so that row i can be laid out.
    item(list(all, 0, i + 1), i).performClick();
    Activity op = next(all);
    assertTrue(op instanceof TaskOperationActivity);
    // The header text is filled only after the assignment request returns.
    waitFor(() -> text(op, R.id.task_name).equals("作业标题：" + title));
    return op;
  }

  private File file(String dir, String name) {
    // Downloads are saved in the app's external files folder for the given type.
    return new File(context().getExternalFilesDir(dir), name);
  }

  /**
   * Plays the teacher's voice note, then starts reading and checks the intent, the extras and the
   * downloaded files.
   */
  @Test
  public void doAssignmentWithTeachersVoiceNote() throws Exception {
    String note = "https://media-bucket.example/homework/require_r1.mp3";
    // The note is given 2500 ms for both MediaPlayer and MediaMetadataRetriever; the screen shows
    // it as 2.5s.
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
    // While playing, the icon becomes an animation drawable.
    assertTrue(((ImageView) op.findViewById(R.id.sound_play)).getDrawable() instanceof AnimationDrawable);
    // 开始：这本有闯关，选阅读；下载好各页后进朗读页（非会员没有评测），按作业来做
    click(op, R.id.start_button);
    // This book has a game, so the choose dialog appears and reading is picked.
    choose(op, R.id.choose_read);
    Intent player = nextIntent(op);
    assertEquals(TaskNoEvaluationActivity.class.getName(), player.getComponent().getClassName());
    assertEquals("task", player.getStringExtra("taskType"));
    assertEquals("ts1", player.getStringExtra("StuTaskId"));
    assertEquals("r1", player.getStringExtra("taskReleaseId"));
    // The intent carries all four pre-read pages.
    assertEquals(4, ((List<?>) player.getSerializableExtra("releasePreReadList")).size());
    assertTrue(file(Environment.DIRECTORY_PICTURES, "bigcat_p3.png").exists() && file(Environment.DIRECTORY_MUSIC, "bigcat_s3.mp3").exists()
        && file(Environment.DIRECTORY_MUSIC, "silence.aac").exists());
    // Opening the intent confirms the reading screen starts from it.
    assertTrue(open(player) instanceof TaskNoEvaluationActivity);
  }

  /**
   * A missing page image makes the download fail; both the assignment screen and the finished-work
   * detail close.
   */
  @Test
  public void missingFileOnStorageLeavesTheScreen() throws Exception {
    // 存储上少了一页的图：提示资源不存在，退出作业页或作业详情
    server.store.first("chapters", "id", "f45a605a2837ce26e8660a7dfd9bbc96").getAsJsonArray("pages").get(3).getAsJsonObject()
        .addProperty("cover", "https://media-bucket.example/books/bigcat/missing.png");
    // Page index 3 of one chapter above and page index 1 of this one point at files the server
    // does not have.
    server.store.first("chapters", "id", "d01befa8b1782c295a1d49d910522baf").getAsJsonArray("pages").get(1).getAsJsonObject()
        .addProperty("cover", "https://media-bucket.example/books/bath/missing.png");
    Activity all = tasks("13800000001", "123456");
    Activity op = operation(all, 0, "The Big Cat");
    click(op, R.id.start_button);
    choose(op, R.id.choose_read);
    waitFor(op::isFinishing);
    assertEquals("资源不存在", toast());
    // The finished list opens the detail whose replay needs the second chapter's missing page.
    Activity detail = detail(all, finished(all), 0);
    // Waits out the one-second click window after the earlier clicks.
    Thread.sleep(1000);
    head(detail).findViewById(R.id.release_cover).performClick();
    waitFor(detail::isFinishing);
  }

  /** “闯关还是阅读”对话框里选一个 */
  private static void choose(Activity a, int id) {
    ((DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("chooseDialog")).getDialog().findViewById(id).performClick();
  }

  /**
   * Shows both start routes: the scored tap-to-read screen for a VIP whose school allows
   * evaluation, and the game for a book that has one.
   */
  @Test
  public void startGoesToGameOrScoredPlayer() throws Exception {
    server.makeVip("13800000001");
    Activity all = tasks("13800000001", "123456");
    // 会员、学校开了评测：点读作业进点读评测页
    Activity op = operation(all, 2, "My Classroom");
    // Start is pressed only after the app has stored userEvaluate as true.
    waitFor(() -> (Boolean) SharedPreferencesUtils.getParam(context(), "userEvaluate", false));
    click(op, R.id.start_button);
    Intent player = nextIntent(op);
    assertEquals(TaskViewReadClickedActivity.class.getName(), player.getComponent().getClassName());
    // canEvaluation 1 turns scoring on in the reader.
    assertEquals(1, player.getIntExtra("canEvaluation", 0));
    // 有闯关的绘本（4 页以上）选闯关
    Thread.sleep(1000);
    Activity game = operation(all, 0, "The Big Cat");
    click(game, R.id.start_button);
    // The game is chosen in the choose dialog this time.
    choose(game, R.id.choose_game);
    assertEquals(GamePicGuessActivity.class.getName(), nextIntent(game).getComponent().getClassName());
  }

  /**
   * Watch-only dubbing assignment: plays in full screen and back, submits, then checks that it
   * leaves pending and tops finished.
   */
  @Test
  public void markWatchVideoAssignmentDone() throws Exception {
    DataSource muddy = DataSource.toDataSource("https://media-bucket.example/books/muddy/muddy.mp4");
    // 5000 ms makes the seek bar's max a known value once the player is prepared.
    ShadowMediaPlayer.addMediaInfo(muddy, new MediaInfo(5000, 0));
    Activity all = tasks("13800000001", "123456");
    Activity op = operation(all, 1, "Muddy Puddles");
    // 只看视频的配音作业：视频在上面放，按钮是“观看完毕提交”
    assertEquals(View.VISIBLE, op.findViewById(R.id.video_type).getVisibility());
    SeekBar bar = find(op.findViewById(R.id.video_player), SeekBar.class);
    // The seek bar's max is set to the duration after preparation.
    waitFor(() -> bar.getMax() == 5000);
    // 全屏看了再返回：这里接着放，原来的播放器放掉
    ShadowMediaPlayer shown = players.get(players.size() - 1);
    // The last player created is the one showing this video.
    assertEquals(muddy, shown.getDataSource());
    ViewGroup controls = (ViewGroup) bar.getParent();
    // The last child of the control bar is the full-screen button.
    controls.getChildAt(controls.getChildCount() - 1).performClick();
    Intent toFull = nextIntent(op);
    Activity full = open(toFull);
    click(full, R.id.button_backward);
    // Robolectric does not return activity results by itself, so the full screen's result is fed
    // back to op.
    shadowOf(op).receiveResult(toFull, shadowOf(full).getResultCode(), shadowOf(full).getResultIntent());
    // The first player is released after the result comes back, and a new one starts playing.
    assertEquals(ShadowMediaPlayer.State.END, shown.getState());
    waitFor(() -> players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);
    assertEquals("观看完毕提交", text(op, R.id.start_button));
    click(op, R.id.start_button);
    waitFor(() -> "提交成功!".equals(toast()));
    assertTrue(op.isFinishing());
    // The store marks the student task with status 1.
    assertEquals(1, server.store.first("taskStudents", "id", "ts2").get("status").getAsInt());
    // 列表还没刷新时再点它：已经交过，打不开
    RecyclerView pending = list(all, 0, 3);
    // The same row clicked twice within one second would be ignored.
    Thread.sleep(1000); // 同一条 1 秒内的第二次点击不算
    item(pending, 1).performClick();
    Activity again = next(all);
    // The reopened screen shows a toast and closes because the work was already submitted.
    waitFor(() -> "作业已提交".equals(toast()));
    assertTrue(again.isFinishing());
    // 待完成里没有了，已完成里排在最前
    refresh((View) pending.getParent());
    // After a refresh, pending drops from 3 rows to 2.
    waitFor(() -> size(pending) == 2);
    click(all, R.id.complete);
    // The submitted work is first of the 4 finished rows.
    assertEquals("配音:Muddy Puddles", text(item(list(all, 1, 4), 0), R.id.task_title));
  }

  /**
   * User 2 starts with one pending and no finished work, and an expired deadline moves the pending
   * one to finished.
   */
  @Test
  public void deadlinesAndEmptyLists() throws Exception {
    Activity all = tasks("13800000002", "654321");
    RecyclerView pending = list(all, 0, 1);
    assertEquals("同班已完成 0/2", text(item(pending, 0), R.id.complete_info));
    click(all, R.id.complete);
    tick(400);
    RecyclerView done = ((FragmentActivity) all).getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycleView);
    // An empty finished list shows one empty view and no data rows.
    waitFor(() -> ((BaseQuickAdapter<?, ?>) done.getAdapter()).getEmptyViewCount() == 1);
    assertEquals(0, size(done));
    // 老师定的截止时间到了：这份从待完成到了已完成，成了已失效
    server.store.first("taskReleases", "id", "r1").addProperty("deadline", "2024-05-21 20:00:00");
    // The deadline set on release r1 above has passed, so refreshing moves it into the finished
    // list.
    refresh((View) done.getParent());
    waitFor(() -> size(done) == 1);
    // Work past its deadline is marked as expired.
    assertEquals(View.VISIBLE, item(done, 0).findViewById(R.id.isdeadline).getVisibility());
    refresh((View) pending.getParent());
    // The same work is gone from pending.
    waitFor(() -> size(pending) == 0);
  }

  /** 已完成页，等列表出来 */
  private RecyclerView finished(Activity all) throws Exception {
    click(all, R.id.complete);
    // The finished fragment is index 1, with 4 seeded rows for user 1.
    return list(all, 1, 4);
  }

  /** 点开已完成列表的第 i 份，到作业详情，等头部出来 */
  private Activity detail(Activity all, RecyclerView done, int i) throws Exception {
    item(done, i).performClick();
    Activity detail = next(all);
    assertTrue(detail instanceof NewTaskDetailActivity);
    RecyclerView more = detail.findViewById(R.id.more_like_rv);
    // getItemCount includes the header, so this waits until anything is bound.
    waitFor(() -> more.getAdapter().getItemCount() > 0);
    return detail;
  }

  private static View head(Activity detail) {
    // Adapter position 0 of the more-like list is the detail header.
    return item(detail.findViewById(R.id.more_like_rv), 0);
  }

  /**
   * Finished rows show scores, correction marks and expiry; the detail shows the read count and
   * more books from the same series.
   */
  @Test
  public void finishedHomeworkAndDetails() throws Exception {
    Activity all = tasks("13800000001", "123456");
    RecyclerView done = finished(all);
    assertEquals(4, size(done));
    View corrected = item(done, 0);
    assertEquals("跟读:Floppy's Bath", text(corrected, R.id.task_title));
    assertEquals("老师评分：95分", text(corrected, R.id.score_info));
    assertEquals("05月18日 19:30", text(corrected, R.id.task_complete_time));
    // Corrected work shows both the correction entry and the excellent mark.
    assertEquals(View.VISIBLE, corrected.findViewById(R.id.correct_info).getVisibility());
    assertEquals(View.VISIBLE, corrected.findViewById(R.id.excellent).getVisibility());
    assertEquals("系统评分：78分", text(item(done, 1), R.id.score_info));
    // Work without teacher correction hides the correction entry.
    assertEquals(View.GONE, item(done, 1).findViewById(R.id.correct_info).getVisibility());
    assertEquals("短视频:Say Hello 视频", text(item(done, 2), R.id.task_title));
    assertEquals("无测评", text(item(done, 2), R.id.score_info));
    // 过了截止没交的：已失效，点不开
    assertEquals(View.VISIBLE, item(done, 3).findViewById(R.id.isdeadline).getVisibility());
    item(done, 3).performClick();
    // Expired work cannot be opened; tapping only shows a toast.
    assertEquals("作业已失效", toast());
    // 详情：第几份作业、同系列的更多推荐
    Activity detail = detail(all, done, 0);
    assertEquals("Floppy's Bath", text(head(detail), R.id.task_title));
    assertEquals("这是我完成的第3本绘本", text(head(detail), R.id.read_books_count));
    RecyclerView more = detail.findViewById(R.id.more_like_rv);
    // 4 data rows; position 1 is the first one after the header.
    assertEquals(4, size(more));
    assertEquals("The Big Cat", text(item(more, 1), R.id.chapter_name));
  }

  /**
   * Opens the teacher's correction with its voice comment, then the answer sheet opened directly.
   */
  @Test
  public void teachersCorrectionAndAnswerSheet() throws Exception {
    String voice = "https://media-bucket.example/homework/correct_ts4.mp3";
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new MediaInfo(3000, 0));
    Activity all = tasks("13800000001", "123456");
    // The correction entry on the first finished row opens the correction screen.
    item(finished(all), 0).findViewById(R.id.correct_info).performClick();
    Activity correct = next(all);
    assertTrue(correct instanceof CorrectDialogActivity);
    waitFor(() -> text(correct, R.id.task_score).equals("95分"));
    assertEquals("读得很流利！Floppy 的 F 再咬清楚一点。", text(correct, R.id.teacher_comment));
    assertEquals(View.VISIBLE, correct.findViewById(R.id.gold5).getVisibility());
    assertEquals(View.VISIBLE, correct.findViewById(R.id.lin_great).getVisibility());
    // 老师的语音点评：点了就放
    ListView voices = correct.findViewById(R.id.voice_list);
    assertEquals(1, voices.getAdapter().getCount());
    // A fresh row view is built from the adapter and clicked, with no ListView layout needed.
    View note = voices.getAdapter().getView(0, null, voices);
    note.findViewById(R.id.sound_play_ll).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(((ImageView) note.findViewById(R.id.sound_play)).getDrawable() instanceof AnimationDrawable);
    click(correct, R.id.close);
    // Close finishes the correction screen.
    assertTrue(correct.isFinishing());
    // 答题卡（详情页的按钮藏着）：打开能看到各句得分
    Activity answers = open(new Intent(context(), NewTaskAnswerActivity.class).putExtra("taskStudentId", "ts4").putExtra("tasktype", "horizontal"));
    waitFor(() -> text(answers, R.id.task_release_title).equals("Floppy's Bath"));
    // The combined average score is shown between dashes.
    assertEquals("-86-", text(answers, R.id.combined_avg_score));
    // Two graded sentences appear on the answer sheet.
    assertEquals(2, ((ListAdapter) ((AdapterView<?>) answers.findViewById(R.id.answer_gridview)).getAdapter()).getCount());
  }

  /**
   * Replays reading, dubbing and video work from the detail screens, then closes a detail with a
   * broadcast.
   */
  @Test
  public void replaySubmittedWork() throws Exception {
    DataSource own = DataSource.toDataSource("https://media-bucket.example/homework/ts6.mp4");
    ShadowMediaPlayer.addMediaInfo(own, new MediaInfo(5000, 0));
    Activity all = tasks("13800000001", "123456");
    RecyclerView done = finished(all);
    // 跟读：下载各页与自己的录音，逐句回放
    Activity detail = detail(all, done, 0);
    head(detail).findViewById(R.id.release_cover).performClick();
    Intent replay = nextIntent(detail);
    assertEquals(TaskComViewActivity.class.getName(), replay.getComponent().getClassName());
    assertEquals("complete", replay.getStringExtra("taskType"));
    assertTrue(file(Environment.DIRECTORY_MUSIC, "ts4_0.mp3").exists() && file(Environment.DIRECTORY_MUSIC, "ts4_1.mp3").exists()
        && file(Environment.DIRECTORY_PICTURES, "bath_p1.png").exists());
    // 1500 ms for the first recording lets it finish inside the 2000 ms tick below.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file(Environment.DIRECTORY_MUSIC, "ts4_0.mp3").getPath()), new MediaInfo(1500, 0));
    Activity view = open(replay);
    // The counter shows sentence 1 of 2.
    assertEquals("1/2", text(view, R.id.task_release_title));
    assertEquals("82", text(view, R.id.score));
    // 第一句一打开就放自己的录音，放完回到“播放”
    assertEquals(View.GONE, view.findViewById(R.id.playVoice).getVisibility());
    tick(2000);
    // When the recording ends, the play button shows again.
    assertEquals(View.VISIBLE, view.findViewById(R.id.playVoice).getVisibility());
    // 配音：全屏放交上来的视频
    Thread.sleep(1000);
    // Detail 1 is the dubbing work; its cover opens the full-screen player.
    Activity dubbing = detail(all, done, 1);
    head(dubbing).findViewById(R.id.release_cover).performClick();
    Activity full = next(dubbing);
    assertTrue(full instanceof FullScreenPlayerActivity);
    assertEquals("https://media-bucket.example/homework/ts5.mp4", full.getIntent().getStringExtra("playAddress"));
    // 自己拍的视频：详情页上直接放，可以全屏看（不能再提交）
    Activity video = detail(all, done, 2);
    // Video work plays right on the detail header.
    assertEquals(View.VISIBLE, head(video).findViewById(R.id.video_type).getVisibility());
    SeekBar bar = find(head(video).findViewById(R.id.video_player), SeekBar.class);
    ViewGroup controls = (ViewGroup) bar.getParent();
    controls.getChildAt(controls.getChildCount() - 1).performClick();
    Activity fullVideo = next(video);
    assertTrue(fullVideo instanceof FullVideoPlayerActivity);
    assertEquals("https://media-bucket.example/homework/ts6.mp4", fullVideo.getIntent().getStringExtra("playAddress"));
    // The forward button is hidden, so the work can't be submitted again.
    assertEquals(View.GONE, fullVideo.findViewById(R.id.button_forward).getVisibility());
    // 别处交了作业发来关闭广播：详情页关掉，它的播放器随之放掉
    ShadowMediaPlayer shown = players.stream().filter(p -> own.equals(p.getDataSource())).findFirst().get();
    // Delivered through the custom receiver shadow, which passes the registering activity to
    // onReceive.
    context().sendBroadcast(new Intent("finishTask"));
    waitFor(video::isFinishing);
    // The rest of the lifecycle is driven here, and the player with this work's video is released.
    destroy(video);
    assertEquals(ShadowMediaPlayer.State.END, shown.getState());
  }

  /**
   * Shares finished work without the messaging app installed; coins are granted once per day, and
   * dubbing work can't be shared.
   */
  @Test
  public void shareFinishedWorkForCoinsOncePerDay() throws Exception {
    Activity all = tasks("13800000001", "123456");
    RecyclerView done = finished(all);
    Activity detail = detail(all, done, 0);
    // 没装微信：SDK 拒绝发送，金币照送（每天一次）
    share(detail, R.id.wxfriend);
    // installWeChat was never called, so the SDK logs a failed sendReq.
    assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
    waitFor(() -> server.store.user("13800000001").has("integralAmount"));
    // The first share earns 5 coins.
    assertEquals(5, server.store.user("13800000001").get("integralAmount").getAsInt());
    Thread.sleep(1000);
    share(detail, R.id.share_friendq);
    OkHttpClient http = (OkHttpClient) field(HttpManager.class, "client").get(HttpManager.getInstance());
    // Waits until the second share's calls finish; the balance stays at 5.
    waitFor(() -> http.dispatcher().runningCallsCount() == 0);
    assertEquals(5, server.store.user("13800000001").get("integralAmount").getAsInt());
    // 配音作业不能分享
    View dubbing = head(detail(all, done, 1));
    dubbing.findViewById(R.id.share_btn).performClick();
    // Dubbing work can't be shared; tapping only shows a toast.
    assertEquals("配音类型作业不能分享!", toast());
  }

  /** 详情页点分享，在分享面板里点好友或朋友圈 */
  private void share(Activity detail, int target) {
    head(detail).findViewById(R.id.share_btn).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The share panel is found by tag after idling has committed it.
    DialogFragment dialog = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("shareChooseDialog");
    View button = dialog.getDialog().findViewById(target);
    button.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The panel has dismissed itself once a target was clicked.
    assertFalse(dialog.isAdded());
  }

  /**
   * Opening a recommended book first asks a non-VIP to upgrade; after the home refresh picks up
   * VIP, the book opens for self-study.
   */
  @Test
  public void moreLikeThisFromHomeworkDetail() throws Exception {
    Activity all = tasks("13800000001", "123456");
    Activity detail = detail(all, finished(all), 0);
    RecyclerView more = detail.findViewById(R.id.more_like_rv);
    // Position 3 of the more-like list is a recommended book.
    View kite = item(more, 3);
    assertEquals("Kipper's Kite", text(kite, R.id.chapter_name));
    // 非会员去开通会员；开通后（首页刷新）打开这本，按自学来读
    kite.performClick();
    assertTrue(next(detail) instanceof GoVipDialogActivity);
    server.makeVip("13800000001");
    // Refreshing the home screen reloads the VIP state that CommonUtils.isVipUser reads.
    refresh(main.findViewById(R.id.refreshLayout));
    waitFor(CommonUtils::isVipUser);
    // Waits out the one-second click window before clicking the same row again.
    Thread.sleep(1000);
    item(more, 3).performClick();
    Intent player = nextIntent(detail);
    assertEquals(TaskViewListenerActivity.class.getName(), player.getComponent().getClassName());
    // Self-study reading is marked with the learn task type.
    assertEquals("learn", player.getStringExtra("taskType"));
    assertEquals("Kipper's Kite", player.getStringExtra("tasktitle"));
    assertTrue(file(Environment.DIRECTORY_MUSIC, "kite_s1.mp3").exists());
  }

  /** 下拉刷新 */
  private static void refresh(View layout) throws Exception {
    ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener").get(layout)).onRefresh();
  }
}
