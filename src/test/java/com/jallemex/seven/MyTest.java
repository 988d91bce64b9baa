/*
 * Walks the pages under the "My" tab: profile edits, invite rewards and cash-out, reward level,
 * notices, repair records and feedback, monthly achievements, reading level, gold rankings, the
 * read-aloud show, and logout. Each test logs in as one of two fixture accounts through myTab,
 * opens pages with enter, acts on views, then checks both the screen and the rows stored by the
 * test server. The app drops taps closer than one second on the real clock, so pass sleeps past
 * that window and also advances the fake clock so delayed loads finish; enter wraps every
 * navigation in it. system plays the camera, gallery and crop apps by answering the next request
 * started for a result.
 */
package com.jallemex.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.Integral.fragment.RankClassFragment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** 我的：个人资料、奖励提现、宝妈等级、消息、维修反馈、成就、阅读级别、荣誉、金币排行、朗读秀、退出 */
public class MyTest extends AppTest {
  /**
   * Phone-number logins of the two fixture users; myTab picks the password that goes with each.
   */
  private static final String XM = "13800000001", XH = "13800000002";

  /** 像用户那样停一秒再点（应用按真实时间防连点），也让页面的延时加载跑完 */
  private void pass() throws InterruptedException {
    // Sleeps until 1001 ms after the harness's last tap, never less than zero; for example, a tap
    // 300 ms ago means a 701 ms sleep.
    Thread.sleep(Math.max(0, lastTap + 1001 - System.currentTimeMillis()));
    tick(1100);
  }

  /** 登录后点“我的”页签 */
  private Activity myTab(String user) throws Exception {
    // Only the two fixture accounts are expected; any user other than XM gets the second password.
    Activity main = login(user, user.equals(XM) ? "123456" : "654321");
    click(main, R.id.m_main_wd_btn_true);
    return main;
  }

  /** 点一项，打开它的页面 */
  private Activity enter(Activity from, int id) throws Exception {
    pass();
    click(from, id);
    Activity a = next(from);
    pass();
    return a;
  }

  private String user(String username, String field) {
    JsonObject u = server.store.user(username);
    // Returns null when the field is absent, which lets tests assert that a value such as the
    // token was removed.
    return u.has(field) ? u.get(field).getAsString() : null;
  }

  private Fragment frag(Activity a, String tag) {
    return ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
  }

  private String savedAvatar() {
    // Reads the data of the first stored avatar upload; the tests expect only one upload per run.
    return server.store.table("avatars").get(0).getAsJsonObject().get("data").getAsString();
  }

  /** 底部选项菜单里点一项 */
  private void sheet(Activity a, String item) {
    // The sheet is a dialog fragment with the tag "actionSheet"; every child whose text matches is
    // clicked, then the main looper is idled so the choice takes effect.
    ViewGroup items = ((DialogFragment) frag(a, "actionSheet")).getDialog().findViewById(R.id.sheet_items);
    for (int i = 0; i < items.getChildCount(); i++) {
      if (item.contentEquals(((TextView) items.getChildAt(i)).getText())) items.getChildAt(i).performClick();
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** 系统相机、相册、裁剪：像手机那样把图写到请求的位置，回“确定” */
  private Intent system(Activity a, String action, byte[] image, Intent data) throws Exception {
    // Takes the next for-result request, so earlier requests must be drained first, and fails if
    // its action is not the expected one.
    Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
    assertEquals(action, asked.getAction());
    Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    if (out != null) {
      // A file: URI is written at its own path; any other URI is mapped by its last path segment
      // into the external cache directory, where the test expects the app's provider to serve it.
      File f = "file".equals(out.getScheme()) ? new File(out.getPath()) : new File(a.getExternalCacheDir(), out.getLastPathSegment());
      f.getParentFile().mkdirs();
      Files.write(f.toPath(), image);
    }
    // Gallery picks pass their chosen URI in data; camera and crop requests pass null and rely on
    // the written file.
    shadowOf(a).receiveResult(asked, Activity.RESULT_OK, data);
    return asked;
  }

  private void waitAvatar() throws Exception {
    // The avatar preference goes from empty to the uploaded value only after the upload succeeds.
    waitFor(() -> !"".equals(SharedPreferencesUtils.getParam(context(), "userAvar", "")));
  }

  private String cell(RecyclerView rv, int i, int id) {
    // Reads the view with the given id inside row i of the list.
    return text(item(rv, i), id);
  }

  @Test
  public void editProfileSexBirthdayAvatarAndName() throws Exception {
    Activity info = enter(myTab(XM), R.id.my_info);
    waitFor(() -> "小明".equals(text(info, R.id.username)));

    click(info, R.id.line_sex);
    sheet(info, "女");
    waitFor(() -> "修改成功!".equals(toast()));
    assertEquals("女", user(XM, "sex"));

    click(info, R.id.user_birthday);
    // The birthday picker is the most recent dialog; its three NumberPickers are set directly,
    // without scrolling.
    Dialog picker = ShadowDialog.getLatestDialog();
    ((NumberPicker) picker.findViewById(R.id.year_picker)).setValue(2016);
    ((NumberPicker) picker.findViewById(R.id.month_picker)).setValue(3);
    ((NumberPicker) picker.findViewById(R.id.day_picker)).setValue(8);
    picker.findViewById(R.id.picker_confirm).performClick();
    // Month 3 and day 8 are zero-padded in the shown date and in the saved value.
    assertEquals("2016-03-08", text(info, R.id.user_birthday));
    waitFor(() -> "2016-03-08".equals(user(XM, "birthday")));

    // 拍照，裁剪，上传裁好的图
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    while (shadowOf(info).getNextStartedActivityForResult() != null) ;
    click(info, R.id.avar_ll);
    sheet(info, "拍照");
    system(info, MediaStore.ACTION_IMAGE_CAPTURE, new byte[] {1, 2, 3}, null);
    // The crop step follows the capture; the avatar that is uploaded must be the cropped image,
    // not the raw capture.
    system(info, "com.android.camera.action.CROP", new byte[] {4, 5}, null);
    waitAvatar();
    // The local preference must hold the same avatar value the server stored on the user row.
    assertEquals(user(XM, "avar"), SharedPreferencesUtils.getParam(context(), "userAvar", ""));
    assertEquals("BAU=", savedAvatar());

    Activity name = enter(info, R.id.line_name_ll);
    type(name, R.id.realname, "王小明");
    click(name, R.id.save_realname);
    // Saving on the name page must also refresh the profile page underneath it.
    waitFor(() -> "王小明".equals(text(info, R.id.username)));
    assertEquals("王小明", user(XM, "realname"));
    assertEquals("王小明", SharedPreferencesUtils.getParam(context(), "realname", ""));
  }

  @Test
  public void avatarNeedsCardAndPermissionsAndComesFromGalleryToo() throws Exception {
    Activity info = enter(myTab(XH), R.id.my_info);
    // The checks run in a fixed order: storage mounted, then camera permission, then storage
    // permission. Each pass fixes only the condition that was just refused, so the next tap meets
    // the next refusal.
    String[] refusals = {"请确认已经插入SD卡", "请在设置中开启照相权限", "请在设置中开启存储权限"};
    for (String refusal : refusals) {
      click(info, R.id.avar_ll);
      sheet(info, "拍照");
      assertEquals(refusal, toast());
      ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
      if (refusal.contains("照相")) shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }
    while (shadowOf(info).getNextStartedActivityForResult() != null) ;
    click(info, R.id.avar_ll);
    sheet(info, "相册");
    // The gallery answer carries a content URI, and the crop request must reuse that same URI as
    // its data.
    system(info, Intent.ACTION_PICK, null, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    Intent crop = system(info, "com.android.camera.action.CROP", new byte[] {9}, null);
    assertEquals("content://media/external/images/media/7", crop.getDataString());
    waitAvatar();
    assertEquals("CQ==", savedAvatar());
    assertEquals(user(XH, "avar"), SharedPreferencesUtils.getParam(context(), "userAvar", ""));
  }

  @Test
  public void rewardsSetAccountAndCashOut() throws Exception {
    Activity inviter = enter(myTab(XM), R.id.my_inviter);
    // Of 10.5 earned, 7.5 is left, so 3.0 has already been cashed out in the fixture.
    waitFor(() -> "7.5元".equals(text(inviter, R.id.lastCount)));
    assertEquals("10.5元", text(inviter, R.id.allCount));
    assertEquals("去设置账户", text(inviter, R.id.user_account));
    RecyclerView list = inviter.findViewById(R.id.inviter_list);
    assertEquals(2, size(list));
    // Rows show amounts as plain numbers, without the currency unit.
    assertEquals("5.5", cell(list, 0, R.id.amount));

    Activity account = enter(inviter, R.id.user_account);
    type(account, R.id.account, "xiaoming@alipay.example");
    click(account, R.id.save);
    waitFor(() -> "xiaoming@alipay.example".equals(text(inviter, R.id.user_account)));
    assertEquals("账户设置成功!", toast());
    // The account page closes itself after a successful save.
    assertTrue(account.isFinishing());

    pass();
    click(inviter, R.id.buttonForward);
    waitFor(() -> frag(inviter, "cashOutDialog") != null);
    assertEquals("审核通过后将转入账户：xiaoming@alipay.example",
        text(((DialogFragment) frag(inviter, "cashOutDialog")).getDialog().getWindow().getDecorView(), R.id.tip_message));
    // The new cash-out is the pending row (status 0), and its amount is the whole remaining 7.5.
    JsonObject cash = server.store.rows("cashOuts", o -> o.get("status").getAsInt() == 0).get(0);
    assertEquals(7.5, cash.get("amount").getAsDouble(), 0.001);
    assertEquals("xiaoming@alipay.example", cash.get("account").getAsString());
  }

  @Test
  public void cashOutNeedsAccountAndPaysOnlyWhatIsLeft() throws Exception {
    Activity inviter = enter(myTab(XM), R.id.my_inviter);
    waitFor(() -> "7.5元".equals(text(inviter, R.id.lastCount)));
    click(inviter, R.id.buttonForward);
    // Without an account, cash-out stops at a toast and creates no request.
    waitFor(() -> "请先设置提现账户".equals(toast()));

    Activity account = enter(inviter, R.id.update_account);
    type(account, R.id.account, "abc");
    click(account, R.id.save);
    // An invalid account is rejected on the client; no account row reaches the server.
    assertEquals("请输入有效的账户!", toast());
    assertEquals(0, server.store.table("userAccounts").size());

    // 奖励已全部提走
    server.store.table("cashOuts").get(0).getAsJsonObject().addProperty("amount", 10.5);
    type(account, R.id.account, "xiaoming@alipay.example");
    pass();
    click(account, R.id.save);
    waitFor(() -> "xiaoming@alipay.example".equals(text(inviter, R.id.user_account)));
    assertEquals("0.0元", text(inviter, R.id.lastCount));
    pass();
    click(inviter, R.id.buttonForward);
    assertEquals("还没有可提现金额呢！快去朗读绘本哦！", toast());
    // The zero balance blocks the request, so only the original cash-out row remains.
    assertEquals(1, server.store.table("cashOuts").size());
  }

  @Test
  public void inviterLevelTipAndRules() throws Exception {
    Activity main = myTab(XM);
    Activity act = enter(main, R.id.my_act);
    waitFor(() -> "铂金宝妈".equals(text(act, R.id.level_name)));
    assertEquals("升级到钻石宝妈 仅差一人", text(act, R.id.level_tip));
    assertEquals("小明的宝妈", text(act, R.id.user_name));
    // The remaining time reads either 29 or 30 days depending on the exact hour, so both are
    // accepted.
    assertTrue(text(act, R.id.unfinish).matches("(29|30)天\\d+:\\d+"));
    // The level tip dialog appears on the first visit; the app remembers that this level was
    // shown.
    Dialog tip = ((DialogFragment) frag(act, "levelTipDialog")).getDialog();
    assertEquals("铂金宝妈", text(tip.getWindow().getDecorView(), R.id.level_name));
    tip.findViewById(R.id.btn).performClick();

    Activity rule = enter(act, R.id.go_invite);
    assertEquals("当前等级：铂金宝妈", text(rule, R.id.level_name));
    // The rule page shows the same remaining-time text as the level page.
    assertEquals("剩余有效时间：" + text(act, R.id.unfinish), text(rule, R.id.time_text));
    // 再进来：这个等级已经告诉过，不再弹
    Activity again = enter(main, R.id.my_act);
    waitFor(() -> "铂金宝妈".equals(text(again, R.id.level_name)));
    assertNull(frag(again, "levelTipDialog"));
  }

  @Test
  public void noticesListAndDetail() throws Exception {
    Activity notices = enter(myTab(XM), R.id.my_notice);
    RecyclerView list = notices.findViewById(R.id.book_list);
    // The list loads asynchronously; the user has three notices.
    waitFor(() -> size(list) == 3);
    assertEquals("作业已批改", cell(list, 0, R.id.title));
    assertEquals("2026-11-28 09:00", cell(list, 1, R.id.pub_date));
    item(list, 1).performClick();
    Activity info = next(notices);
    assertEquals("消息详情", text(info, R.id.tasktitle));
    assertEquals("标题：寒假阅读打卡开始啦", text(info, R.id.title));
    assertEquals("详情：每天读一本绘本，坚持打卡可得金币", text(info, R.id.detail));
  }

  @Test
  public void repairRecordsAndFeedback() throws Exception {
    Activity fixes = enter(myTab(XM), R.id.my_fix);
    RecyclerView list = fixes.findViewById(R.id.chapter_list);
    // Two repair records belong to this user, pending one first.
    waitFor(() -> size(list) == 2);
    assertEquals("待处理", cell(list, 0, R.id.status));
    assertEquals("已处理", cell(list, 1, R.id.status));
    item(list, 0).performClick();
    Activity info = next(fixes);
    assertEquals("维修详情", text(info, R.id.tasktitle));
    assertEquals("运单号：SF1029384756", text(info, R.id.title));
    assertEquals("问题描述：屏幕触摸失灵", text(info, R.id.detail2));

    Activity feedback = enter(fixes, R.id.add_btn);
    type(feedback, R.id.feedback, "希望多些恐龙绘本");
    click(feedback, R.id.submitFeedBack);
    // The feedback page closes only after a successful submit.
    waitFor(feedback::isFinishing);
    assertEquals("感谢您的宝贵建议,我们会做得更好!", toast());
    JsonObject saved = server.store.table("feedbacks").get(0).getAsJsonObject();
    assertEquals("希望多些恐龙绘本", saved.get("feedbackContent").getAsString());
    // The feedback is stored under server user id "1".
    assertEquals("1", saved.get("userId").getAsString());
  }

  @Test
  public void repairRecordsLoadMoreWithoutRepeats() throws Exception {
    JsonObject first = server.store.table("fixBacks").get(0).getAsJsonObject();
    // Adds 23 copies with distinct tracking numbers and dates to the 2 existing records, 25 in
    // all.
    for (int i = 0; i < 23; i++) {
      JsonObject fix = first.deepCopy();
      fix.addProperty("transNo", "SF" + i);
      fix.addProperty("ctime", "2026-07-" + (10 + i) + " 09:00:00");
      server.store.table("fixBacks").add(fix);
    }
    Activity fixes = enter(myTab(XM), R.id.my_fix);
    RecyclerView list = fixes.findViewById(R.id.chapter_list);
    // The first page holds 20 records.
    waitFor(() -> size(list) == 20);
    item(list, 0);
    // The second page brings the total to 2 + 23 = 25; a further tick and the exact check make
    // sure no page is appended twice.
    waitFor(() -> size(list) >= 25);
    tick(400);
    assertEquals(25, size(list));
  }

  @Test
  public void emptyFeedbackRefusedAndOthersRecordsHidden() throws Exception {
    Activity fixes = enter(myTab(XH), R.id.my_fix);
    RecyclerView list = fixes.findViewById(R.id.chapter_list);
    // One adapter item while size reports zero rows: the other user's records are not listed.
    waitFor(() -> list.getAdapter().getItemCount() == 1);
    assertEquals(0, size(list));
    Activity feedback = enter(fixes, R.id.add_btn);
    click(feedback, R.id.submitFeedBack);
    assertEquals("请输入您的宝贵意见", toast());
    // An empty submit keeps the page open and stores nothing.
    assertFalse(feedback.isFinishing());
    assertEquals(0, server.store.table("feedbacks").size());
  }

  /** 学习日历里标出的日子 */
  private List<String> markedDays(Activity a) {
    GridView grid = a.findViewById(R.id.registration_calendar_gv);
    List<String> days = new ArrayList<>();
    for (int i = 0; i < grid.getAdapter().getCount(); i++) {
      // Each cell is built fresh by the adapter, with no recycled view; a marked day is one whose
      // text colour is white.
      TextView day = grid.getAdapter().getView(i, null, grid).findViewById(R.id.day);
      if (day.getCurrentTextColor() == ContextCompat.getColor(a, R.color.white)) days.add(day.getText().toString());
    }
    return days;
  }

  private void learned(Calendar day, String bookId) {
    JsonObject o = new JsonObject();
    // userId "2" is the server id of the second account, which the achievements test logs in as.
    o.addProperty("userId", "2");
    // Each learning day is stored at 18:00 local time on the given date.
    o.addProperty("useDay", new SimpleDateFormat("yyyy-MM-dd 18:00:00", Locale.CHINA).format(day.getTime()));
    o.addProperty("bookId", bookId);
    server.store.table("readingLog").add(o);
  }

  private String month(Calendar c) {
    // Month header text in English, for example "March 2026".
    return new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(c.getTime());
  }

  @Test
  public void monthlyAchievementsAndCalendar() throws Exception {
    Calendar today = Calendar.getInstance();
    Calendar lastMonth = Calendar.getInstance();
    lastMonth.add(Calendar.MONTH, -1);
    // This month: one day with books b7 and b8, so 1 day and 2 books; last month: days 5 and 6
    // with the same book, so 2 days and 1 book.
    learned(today, "b7");
    learned(today, "b8");
    for (int day : new int[] {5, 6}) {
      lastMonth.set(Calendar.DAY_OF_MONTH, day);
      learned(lastMonth, "b7");
    }

    Activity achieve = enter(myTab(XH), R.id.my_achieve);
    waitFor(() -> "1天".equals(text(achieve, R.id.learn_time_day)));
    assertEquals("2本", text(achieve, R.id.learn_all_page));
    assertEquals(month(today), text(achieve, R.id.current_month));
    assertEquals(Arrays.asList(String.valueOf(today.get(Calendar.DAY_OF_MONTH))), markedDays(achieve));

    // The left arrow moves the calendar and its counts back one month.
    click(achieve, R.id.left);
    waitFor(() -> "2天".equals(text(achieve, R.id.learn_time_day)));
    assertEquals("1本", text(achieve, R.id.learn_all_page));
    assertEquals(month(lastMonth), text(achieve, R.id.current_month));
    assertEquals(Arrays.asList("5", "6"), markedDays(achieve));
  }

  @Test
  public void setReadingLevel() throws Exception {
    Activity main = myTab(XM);
    Activity level = enter(main, R.id.my_level);
    // The stored level defaults to 1 before any change.
    assertEquals("1", text(level, R.id.user_level));
    type(level, R.id.user_level, "12");
    click(level, R.id.submitFeedBack);
    waitFor(level::isFinishing);
    assertEquals("级别设置成功!", toast());
    assertEquals("12", user(XM, "icanLevel"));
    // Reopening the page reads the saved level back from the server.
    assertEquals("12", text(enter(main, R.id.my_level), R.id.user_level));
  }

  @Test
  public void readingLevelOutsideOneToThirtyRefused() throws Exception {
    Activity level = enter(myTab(XM), R.id.my_level);
    for (String value : new String[] {"31", ""}) {
      // The toast history is reset on each pass, so toast() sees only the toast from this submit.
      ShadowToast.reset();
      // Both a value above 30 and an empty field are refused with the same message.
      type(level, R.id.user_level, value);
      pass();
      click(level, R.id.submitFeedBack);
      assertEquals("用户等级为1-30级哦！", toast());
    }
    assertFalse(level.isFinishing());
    // Nothing was saved, so the user row still has no icanLevel field.
    assertNull(user(XM, "icanLevel"));
  }

  @Test
  public void honourSystemPage() throws Exception {
    Activity info = enter(myTab(XM), R.id.my_level_info);
    assertEquals("荣誉体系", text(info, R.id.title));
    click(info, R.id.back);
    assertTrue(info.isFinishing());
  }

  /** 弹出周榜/月榜/总榜菜单，选一项 */
  private void period(Activity rank, int id) throws Exception {
    pass();
    // The period button opens a popup; the chosen item is found in the latest popup window and the
    // main looper is idled so the list reloads.
    click(rank, R.id.button_forward);
    shadowOf(rank.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void goldRankingBySchoolAndClassAndPeriod() throws Exception {
    Activity rank = enter(myTab(XM), R.id.my_rank);
    RecyclerView school = rank.findViewById(R.id.integral_all);
    // At least five rows are waited for, because the checks below read row index 3.
    waitFor(() -> school.getAdapter().getItemCount() >= 5);
    assertEquals("小明", cell(school, 0, R.id.student));
    assertEquals("125", cell(school, 0, R.id.integralnum));
    assertEquals("小刚", cell(school, 1, R.id.student));
    assertEquals("4", cell(school, 3, R.id.rank_count));
    period(rank, R.id.week);
    waitFor(() -> "Tom".equals(cell(school, 0, R.id.student)));
    assertEquals("30", cell(school, 0, R.id.integralnum));
    // The button label switches to the chosen period.
    assertEquals("周榜", text(rank, R.id.button_forward));

    click(rank, R.id.class_ranking);
    pass();
    // The class ranking is a separate fragment; its list is found by fragment type, because the id
    // integral_all is also used by the school list.
    RecyclerView classes = ((AppCompatActivity) rank).getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof RankClassFragment).findFirst().get().getView().findViewById(R.id.integral_all);
    // Eight rows mix class headers and students: headers at 0 and 4, students after each.
    waitFor(() -> classes.getAdapter().getItemCount() == 8);
    assertEquals("一年级1班", cell(classes, 0, R.id.banji_name));
    assertEquals("小明", cell(classes, 1, R.id.student));
    assertEquals("英语兴趣班", cell(classes, 4, R.id.banji_name));
    assertEquals("小丽", cell(classes, 6, R.id.student));
    period(rank, R.id.month);
    waitFor(() -> "Tom".equals(cell(classes, 1, R.id.student)));
    assertEquals("50", cell(classes, 1, R.id.integralnum));
    assertEquals("25", cell(classes, 2, R.id.integralnum));
  }

  /** 点一个作品的播放，到作品页，点分享，在分享弹窗里点一项 */
  private Activity share(Activity from, RecyclerView shows, int i, int to) throws Exception {
    // The play button on a show row opens that show's page; enter then opens the share page from
    // it.
    item(shows, i).findViewById(R.id.play).performClick();
    Activity page = next(from);
    Activity share = enter(page, R.id.share);
    click(share, to);
    return page;
  }

  @Test
  public void readAloudShowBrowseAndShare() throws Exception {
    Activity main = login(XM, "123456");
    click(main, R.id.m_main_xx_btn_true);
    RecyclerView shows = main.findViewById(R.id.recycleView);
    waitFor(() -> size(shows) == 3);
    assertEquals("小丽", cell(shows, 0, R.id.user_name));
    assertEquals("30人观看并评分", cell(shows, 0, R.id.watch_count));
    assertEquals("小刚", cell(shows, 1, R.id.user_name));
    // The age is whole years from the fixture birth date 2017-05-02 to today, computed the same
    // way the screen is expected to.
    assertEquals(Period.between(LocalDate.of(2017, 5, 2), LocalDate.now()).getYears() + "岁", cell(shows, 1, R.id.age));
    assertEquals("观众评分：4.6分", cell(shows, 1, R.id.comment_level));

    Activity page = share(main, shows, 1, R.id.friends);
    assertEquals("小刚的朗读", text(page, R.id.tasktitle));
    assertEquals("https://www.readingapp.example/share/ican_share2.htm?param1=ts31",
        shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    // 没装微信：微信 SDK 报告发送失败，应用照常关掉分享弹窗
    assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
  }

  @Test
  public void dubbingShowIsNotSharedAndMyPageHostsTheShow() throws Exception {
    Activity show = enter(myTab(XM), R.id.my_show);
    assertEquals("朗读秀", text(show, R.id.tasktitle));
    RecyclerView shows = show.findViewById(R.id.recycleView);
    waitFor(() -> size(shows) == 3);
    // Share row 0 is a dubbing show, which is refused before any send.
    share(show, shows, 0, R.id.wechat);
    assertEquals("配音类型作业暂不支持分享!", toast());
  }

  @Test
  public void logOutReturnsToLogin() throws Exception {
    Activity main = myTab(XM);
    // Logout opens the login page, clears the stored password, removes the server token and
    // finishes the main activity.
    assertTrue(enter(main, R.id.my_logout) instanceof LoginActivity);
    assertEquals("", SharedPreferencesUtils.getParam(context(), "password", ""));
    assertNull(user(XM, "token"));
    assertTrue(main.isFinishing());
  }
}
