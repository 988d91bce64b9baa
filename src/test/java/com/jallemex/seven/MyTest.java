package com.jallemex.seven;

import static org.junit.Assert.assertEquals;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import backend.Store;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.my.SetRealNameActivity;
import com.jallemex.seven.my.UserInfoActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** 我的：个人资料、奖励提现、宝妈等级、消息、维修反馈、成就、级别、荣誉、排行、朗读秀、退出 */
public class MyTest extends AppTest {

  private long clicked;

  @Override
  protected void click(Activity a, int id) {
    super.click(a, id);
    clicked = System.currentTimeMillis();
  }

  /** 像用户那样停一秒再点（应用按真实时间防连点），也让页面的延时加载跑完 */
  private void pass() throws InterruptedException {
    Thread.sleep(Math.max(0, clicked + 1001 - System.currentTimeMillis()));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
  }

  /** 登录后点“我的”页签 */
  private Activity myTab(String user, String password) throws Exception {
    Activity main = login(user, password);
    click(main, R.id.m_main_wd_btn_true);
    return main;
  }

  /** 点“我的”里的一项，打开它的页面 */
  private Activity entry(Activity main, int id) throws Exception {
    pass();
    click(main, id);
    Activity a = next(main);
    pass();
    return a;
  }

  private String text(Activity a, int id) {
    return String.valueOf(((TextView) a.findViewById(id)).getText());
  }

  private JsonObject user(String username) {
    return server.store.user(username);
  }

  /** 底部选项菜单里点一项 */
  private void sheet(Activity a, String item) {
    Dialog d = ((DialogFragment) ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag("actionSheet")).getDialog();
    ViewGroup items = d.findViewById(R.id.sheet_items);
    for (int i = 0; i < items.getChildCount(); i++) {
      TextView v = (TextView) items.getChildAt(i);
      if (item.contentEquals(v.getText())) v.performClick();
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** 系统拍照、相册、裁剪：像用户的手机那样把图写到请求的位置并回结果 */
  private Intent systemResult(Activity a, String action, byte[] image) throws Exception {
    Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
    assertEquals(action, asked.getAction());
    Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    if (out != null) {
      File f = "file".equals(out.getScheme()) ? new File(out.getPath())
          : new File(a.getExternalCacheDir(), out.getLastPathSegment());
      f.getParentFile().mkdirs();
      Files.write(f.toPath(), image);
    }
    return asked;
  }

  @Test
  public void editProfileAvatarSexBirthdayAndName() throws Exception {
    Activity main = myTab("13800000001", "123456");
    Activity info = entry(main, R.id.my_info);
    assertTrue(info instanceof UserInfoActivity);
    waitFor(() -> "小明".equals(text(info, R.id.username)));

    click(info, R.id.line_sex);
    sheet(info, "女");
    waitFor(() -> "女".equals(Store.str(user("13800000001"), "sex")));
    assertEquals("修改成功!", toast());

    click(info, R.id.user_birthday);
    Dialog picker = ShadowDialog.getLatestDialog();
    ((NumberPicker) picker.findViewById(R.id.year_picker)).setValue(2016);
    ((NumberPicker) picker.findViewById(R.id.month_picker)).setValue(3);
    ((NumberPicker) picker.findViewById(R.id.day_picker)).setValue(8);
    picker.findViewById(R.id.picker_confirm).performClick();
    waitFor(() -> "2016-03-08".equals(Store.str(user("13800000001"), "birthday")));
    assertEquals("2016-03-08", text(info, R.id.user_birthday));

    // 拍照后裁剪，上传裁好的图
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    while (shadowOf(info).getNextStartedActivityForResult() != null) ;
    shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    click(info, R.id.avar_ll);
    sheet(info, "拍照");
    Intent camera = systemResult(info, MediaStore.ACTION_IMAGE_CAPTURE, new byte[] {1, 2, 3});
    shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
    Intent crop = systemResult(info, "com.android.camera.action.CROP", new byte[] {4, 5});
    shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
    waitFor(() -> !"".equals(SharedPreferencesUtils.getParam(context(), "userAvar", "")));
    assertEquals(user("13800000001").get("avar").getAsString(), SharedPreferencesUtils.getParam(context(), "userAvar", ""));
    JsonObject saved = server.store.table("avatars").get(0).getAsJsonObject();
    assertEquals("BAU=", saved.get("data").getAsString());

    pass();
    click(info, R.id.line_name_ll);
    Activity name = next(info);
    assertTrue(name instanceof SetRealNameActivity);
    type(name, R.id.realname, "王小明");
    click(name, R.id.save_realname);
    waitFor(() -> "王小明".equals(text(info, R.id.username)));
    assertEquals("王小明", Store.str(user("13800000001"), "realname"));
    assertEquals("王小明", SharedPreferencesUtils.getParam(context(), "realname", ""));
  }


  /** 列表第 i 行（先排版，行才存在） */
  private View row(Activity a, int listId, int i) {
    RecyclerView rv = a.findViewById(listId);
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
    rv.layout(0, 0, 1080, rv.getMeasuredHeight());
    return rv.findViewHolderForAdapterPosition(i).itemView;
  }

  private String rowText(Activity a, int listId, int i, int id) {
    return String.valueOf(((TextView) row(a, listId, i).findViewById(id)).getText());
  }

  private int rows(Activity a, int listId) {
    return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(listId)).getAdapter()).getData().size();
  }

  @Test
  public void rewardsSetAccountAndCashOut() throws Exception {
    Activity main = myTab("13800000001", "123456");
    Activity inviter = entry(main, R.id.my_inviter);
    waitFor(() -> "7.5元".equals(text(inviter, R.id.lastCount)));
    assertEquals("10.5元", text(inviter, R.id.allCount));
    assertEquals("去设置账户", text(inviter, R.id.user_account));
    assertEquals(2, rows(inviter, R.id.inviter_list));
    assertEquals("5.5", rowText(inviter, R.id.inviter_list, 0, R.id.amount));

    click(inviter, R.id.user_account);
    Activity account = next(inviter);
    type(account, R.id.account, "xiaoming@alipay.example");
    click(account, R.id.save);
    waitFor(() -> "xiaoming@alipay.example".equals(text(inviter, R.id.user_account)));
    assertEquals("账户设置成功!", toast());
    assertTrue(account.isFinishing());

    pass();
    click(inviter, R.id.buttonForward);
    waitFor(() -> ((AppCompatActivity) inviter).getSupportFragmentManager().findFragmentByTag("cashOutDialog") != null);
    Dialog tip = ((DialogFragment) ((AppCompatActivity) inviter).getSupportFragmentManager().findFragmentByTag("cashOutDialog")).getDialog();
    assertEquals("审核通过后将转入账户：xiaoming@alipay.example", ((TextView) tip.findViewById(R.id.tip_message)).getText().toString());
    JsonObject cash = server.store.rows("cashOuts", o -> o.get("status").getAsInt() == 0).get(0);
    assertEquals(7.5, cash.get("amount").getAsDouble(), 0.001);
    assertEquals("xiaoming@alipay.example", cash.get("account").getAsString());
  }

  @Test
  public void cashOutNeedsAccountAndPaysOnlyWhatIsLeft() throws Exception {
    Activity main = myTab("13800000001", "123456");
    Activity inviter = entry(main, R.id.my_inviter);
    waitFor(() -> "7.5元".equals(text(inviter, R.id.lastCount)));
    click(inviter, R.id.buttonForward);
    waitFor(() -> "请先设置提现账户".equals(toast()));

    click(inviter, R.id.update_account);
    Activity account = next(inviter);
    type(account, R.id.account, "abc");
    click(account, R.id.save);
    assertEquals("请输入有效的账户!", toast());
    assertEquals(0, server.store.table("userAccounts").size());

    server.store.table("cashOuts").get(0).getAsJsonObject().addProperty("amount", 10.5);
    type(account, R.id.account, "xiaoming@alipay.example");
    pass();
    click(account, R.id.save);
    waitFor(() -> "xiaoming@alipay.example".equals(text(inviter, R.id.user_account)));
    assertEquals("0.0元", text(inviter, R.id.lastCount));
    pass();
    click(inviter, R.id.buttonForward);
    assertEquals("还没有可提现金额呢！快去朗读绘本哦！", toast());
    assertEquals(1, server.store.table("cashOuts").size());
  }

  @Test
  public void inviterLevelAndRules() throws Exception {
    Activity main = myTab("13800000001", "123456");
    Activity act = entry(main, R.id.my_act);
    waitFor(() -> "铂金宝妈".equals(text(act, R.id.level_name)));
    assertEquals("升级到钻石宝妈 仅差一人", text(act, R.id.level_tip));
    assertEquals("小明的宝妈", text(act, R.id.user_name));
    assertTrue(text(act, R.id.unfinish).startsWith("29天23:"));
    DialogFragment tip = (DialogFragment) ((AppCompatActivity) act).getSupportFragmentManager().findFragmentByTag("levelTipDialog");
    assertEquals("铂金宝妈", ((TextView) tip.getDialog().findViewById(R.id.level_name)).getText().toString());
    tip.getDialog().findViewById(R.id.btn).performClick();

    pass();
    click(act, R.id.go_invite);
    Activity rule = next(act);
    assertEquals("当前等级：铂金宝妈", text(rule, R.id.level_name));
    assertEquals("剩余有效时间：" + text(act, R.id.unfinish), text(rule, R.id.time_text));
  }

  @Test
  public void inviterLevelRisesWithInvitesAndIsAnnouncedOnce() throws Exception {
    Activity main = myTab("13800000001", "123456");
    Activity first = entry(main, R.id.my_act);
    waitFor(() -> "铂金宝妈".equals(text(first, R.id.level_name)));
    first.finish();
    Activity again = entry(main, R.id.my_act);
    waitFor(() -> "铂金宝妈".equals(text(again, R.id.level_name)));
    assertEquals(null, ((AppCompatActivity) again).getSupportFragmentManager().findFragmentByTag("levelTipDialog"));
    again.finish();

    server.store.user("13800000033").addProperty("inviter", "13800000001");
    Activity up = entry(main, R.id.my_act);
    waitFor(() -> "钻石宝妈".equals(text(up, R.id.level_name)));
    assertEquals("恭喜您成为钻石宝妈", text(up, R.id.level_tip));
    assertTrue(((AppCompatActivity) up).getSupportFragmentManager().findFragmentByTag("levelTipDialog") != null);
  }

  @Test
  public void noticesListAndDetail() throws Exception {
    Activity main = myTab("13800000001", "123456");
    Activity list = entry(main, R.id.my_notice);
    waitFor(() -> rows(list, R.id.book_list) == 3);
    assertEquals("作业已批改", rowText(list, R.id.book_list, 0, R.id.title));
    assertEquals("2026-11-28 09:00", rowText(list, R.id.book_list, 1, R.id.pub_date));
    row(list, R.id.book_list, 1).performClick();
    Activity info = next(list);
    assertEquals("消息详情", text(info, R.id.tasktitle));
    assertEquals("标题：寒假阅读打卡开始啦", text(info, R.id.title));
    assertEquals("详情：每天读一本绘本，坚持打卡可得金币", text(info, R.id.detail));
  }

  @Test
  public void repairRecordsAndFeedback() throws Exception {
    Activity main = myTab("13800000001", "123456");
    Activity fixes = entry(main, R.id.my_fix);
    waitFor(() -> rows(fixes, R.id.chapter_list) == 2);
    assertEquals("待处理", rowText(fixes, R.id.chapter_list, 0, R.id.status));
    assertEquals("已处理", rowText(fixes, R.id.chapter_list, 1, R.id.status));
    row(fixes, R.id.chapter_list, 0).performClick();
    Activity info = next(fixes);
    assertEquals("维修详情", text(info, R.id.tasktitle));
    assertEquals("运单号：SF1029384756", text(info, R.id.title));
    assertEquals("问题描述：屏幕触摸失灵", text(info, R.id.detail2));

    pass();
    click(fixes, R.id.add_btn);
    Activity feedback = next(fixes);
    type(feedback, R.id.feedback, "希望多些恐龙绘本");
    pass();
    click(feedback, R.id.submitFeedBack);
    waitFor(feedback::isFinishing);
    assertEquals("感谢您的宝贵建议,我们会做得更好!", toast());
    JsonObject saved = server.store.table("feedbacks").get(0).getAsJsonObject();
    assertEquals("希望多些恐龙绘本", saved.get("feedbackContent").getAsString());
    assertEquals("1", saved.get("userId").getAsString());
  }

  @Test
  public void emptyFeedbackRefusedAndOthersRecordsHidden() throws Exception {
    Activity main = myTab("13800000002", "654321");
    Activity fixes = entry(main, R.id.my_fix);
    waitFor(() -> ((RecyclerView) fixes.findViewById(R.id.chapter_list)).getAdapter().getItemCount() == 1);
    assertEquals(0, rows(fixes, R.id.chapter_list));
    pass();
    click(fixes, R.id.add_btn);
    Activity feedback = next(fixes);
    pass();
    click(feedback, R.id.submitFeedBack);
    assertEquals("请输入您的宝贵意见", toast());
    assertTrue(!feedback.isFinishing());
    assertEquals(0, server.store.table("feedbacks").size());

    Activity notices = entry(main, R.id.my_notice);
    waitFor(() -> rows(notices, R.id.book_list) == 2);
    assertEquals("寒假阅读打卡开始啦", rowText(notices, R.id.book_list, 0, R.id.title));
  }
}
