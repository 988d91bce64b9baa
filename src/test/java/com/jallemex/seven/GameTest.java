/*
 * Plays the listen-and-pick-a-picture game, both from a chapter's choose dialog and from the flow
 * after reading today's recommended book. The @Before hook installs a media info provider that
 * records in heard which bigcat sentence audio the game prepared. picture uses heard to return the
 * matching or a non-matching picture, and pickAll answers four rounds, checking the progress
 * title, the Great/Excellent comment and the wrong-answer count. dialog returns a showing
 * DialogFragment's view or null, so waitFor can poll for coin and result dialogs. sounds reads the
 * activity's private SoundPool to check which raw sounds played, and coin totals are read back
 * from server.store.
 */
package com.jallemex.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallemex.seven.books.fragment.NewStandardFragment;
import com.jallemex.seven.books.fragment.SeriesBooksFragment;
import com.jallemex.seven.game.GamePicGuessActivity;
import com.jallemex.seven.game.bean.PicGuessBean;
import com.jallemex.seven.task.TaskViewListenerActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

/** 听音辩图：从绘本章节列表或读完今日推荐后闯关，听句子选图，答错答对，领金币，再来一遍或接着读下一本 */
public class GameTest extends AppTest {
  /** 最近放的句子：The Big Cat 第 heard 页的 bigcat_s<heard>.mp3 */
  private int heard = -1;

  @Before
  public void sentences() {
    File music = context().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
    ShadowMediaPlayer.setMediaInfoProvider(ds -> {
      for (int k = 0; k < 4; k++) {
        if (ds.equals(DataSource.toDataSource(new File(music, "bigcat_s" + k + ".mp3").getPath()))) heard = k;
      }
      // Every source reports a 576 ms duration and no preparation delay.
      return new MediaInfo(576, 0);
    });
  }

  @Test
  public void listenPickPicturesAndEarnCoins() throws Exception {
    Activity game = open(gameIntent("13800000001", "123456"));
    assertEquals("0/4", text(game, R.id.textTitle));
    assertTrue(heard >= 0);
    // 点喇叭再听一遍：动画放到句子结束
    heard = -1;
    click(game, R.id.play_voice);
    assertTrue(heard >= 0);
    assertEquals(View.VISIBLE, game.findViewById(R.id.play_anima_img).getVisibility());
    tick(500);
    assertEquals(View.VISIBLE, game.findViewById(R.id.play_voice).getVisibility());
    // 选错：错误音，错题数加一
    tap(picture(game, false));
    assertTrue(sounds(game).wasResourcePlayed(R.raw.incorret));
    assertEquals("1", text(game, R.id.unco_no));
    // The one wrong answer carries through all rounds, and the streak starts at 0.
    pickAll(game, 1, 0);
    // 领 5 个金币，记进用户的金币数；然后是成绩
    waitFor(() -> dialog(game, "getCoinDialog") != null);
    assertTrue(sounds(game).wasResourcePlayed(R.raw.coin));
    // First completion grants 5 coins.
    assertEquals(5, server.store.user("13800000001").get("integralAmount").getAsInt());
    tick(3000);
    View complete = dialog(game, "chooseDialog");
    assertEquals("还不错呀！", text(complete, R.id.comment));
    assertEquals("1", text(complete, R.id.unco_no));
    assertEquals("退出", text(complete, R.id.exit));
    complete.findViewById(R.id.exit).performClick();
    assertTrue(game.isFinishing());
  }

  /** 会员读完今日推荐 The Big Cat、交了作品，应用自己带 flag=toRead 打开闯关：金币一章只领一次，“下一本”去推荐里还没读的一章 */
  @Test
  public void coinsOncePerChapterThenNextRecommendedChapter() throws Exception {
    server.makeVip("13800000002");
    voice(true);
    Activity main = home("13800000002", "654321");
    click(main, R.id.now_learn);
    Activity sheet = readAll(next(main), 4);
    tap(sheet, R.id.buttonForward);
    waitFor(() -> dialog(sheet, "getCoinDialog") != null);
    tick(2000);
    Activity game = next(sheet);
    assertTrue(game instanceof GamePicGuessActivity);
    pickAll(game, 0, 0);
    waitFor(() -> dialog(game, "getCoinDialog") != null);
    tick(3000);
    View complete = dialog(game, "chooseDialog");
    assertEquals("非常完美！", text(complete, R.id.comment));
    // 再来一遍：答完没有金币可领，直接是成绩（交作品 5 个、闯关 5 个）
    complete.findViewById(R.id.play_again).performClick();
    tick(500);
    assertEquals("0/4", text(game, R.id.textTitle));
    // A streak of 4 from the previous pass makes every round Excellent, since 4+1 is already at
    // least 3.
    pickAll(game, 0, 4);
    waitFor(() -> dialog(game, "chooseDialog") != null);
    assertNull(dialog(game, "getCoinDialog"));
    // 10 is 5 for submitting the reading plus 5 for the first game only; the replay adds nothing.
    assertEquals(10, server.store.user("13800000002").get("integralAmount").getAsInt());
    View again = dialog(game, "chooseDialog");
    assertEquals("下一本", text(again, R.id.exit));
    again.findViewById(R.id.exit).performClick();
    Intent next = nextIntent(game);
    assertEquals(TaskViewListenerActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("Floppy's Bath", next.getStringExtra("tasktitle"));
    // The next chapter's audio exists on disk, showing it was downloaded before the reader opened.
    assertTrue(new File(context().getExternalFilesDir(Environment.DIRECTORY_MUSIC), "bath_s1.mp3").exists());
  }

  /** 把四句一句句听完选对（此前已连对 streak 次）：连对三次起是 Excellent */
  private void pickAll(Activity game, int wrong, int streak) throws Exception {
    // With streak 0, rounds 1 and 2 give 1 and 2, both below 3, so "Great!"; rounds 3 and 4 give
    // "Excellent!".
    for (int round = 1; round <= 4; round++) {
      tap(picture(game, true));
      assertEquals(round + "/4", text(game, R.id.textTitle));
      assertEquals(streak + round < 3 ? "Great!" : "Excellent!", text(dialog(game, "excellDialog"), R.id.comment));
      assertEquals(String.valueOf(wrong), text(game, R.id.unco_no));
      // The 2 s wait lets the game's delayed steps run before the next round's picture is chosen.
      tick(2000);
    }
  }

  /** 登录后在书库“标准绘本”打开第一个系列，第一本书的第一章 The Big Cat（4 页）选“闯关”：打开闯关的 Intent */
  private Intent gameIntent(String user, String password) throws Exception {
    Activity main = home(user, password);
    click(main, R.id.m_main_sj_btn_true);
    tick(400);
    RecyclerView series = null;
    // The series list stays null if no standardBooks page is attached.
    for (Fragment f : seriesPages(main)) {
      if (f instanceof NewStandardFragment && "standardBooks".equals(f.getArguments().getString("originId"))) {
        series = f.getView().findViewById(R.id.series_list);
      }
    }
    RecyclerView list = series;
    waitFor(() -> size(list) > 0);
    item(list, 0).performClick();
    Activity books = next(main);
    RecyclerView[] chapters = new RecyclerView[1];
    waitFor(() -> {
      for (Fragment f : ((FragmentActivity) books).getSupportFragmentManager().getFragments()) {
        if (f instanceof SeriesBooksFragment && f.getView() != null && chapters[0] == null) chapters[0] = f.getView().findViewById(R.id.book_list_v2);
      }
      return chapters[0] != null;
    });
    tick(400);
    // The first book of that series lists 3 chapters; chapter 0 is The Big Cat.
    waitFor(() -> size(chapters[0]) == 3);
    item(chapters[0], 0).findViewById(R.id.chapter_image).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    dialog(books, "chooseDialog").findViewById(R.id.choose_game).performClick();
    Intent started = nextIntent(books);
    assertEquals(GamePicGuessActivity.class.getName(), started.getComponent().getClassName());
    return started;
  }

  /** 四张图里画着刚听到那句的一张（right），或别的一张 */
  private View picture(Activity game, boolean right) {
    RecyclerView list = game.findViewById(R.id.pic_list);
    List<?> pics = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    assertEquals(4, pics.size());
    for (int i = 0; i < pics.size(); i++) {
      // Pictures are matched by the bigcat_p<heard>.png suffix. With right false, the first
      // non-matching picture is returned; while heard is -1, no picture counts as right.
      if (((PicGuessBean) pics.get(i)).getImg().endsWith("bigcat_p" + heard + ".png") == right) return item(list, i).findViewById(R.id.pic_img);
    }
    throw new AssertionError("no picture");
  }

  private void tap(View v) {
    v.performClick();
    // The short tick lets tap feedback and click handlers that post with small delays run.
    tick(20);
  }

  private ShadowSoundPool sounds(Activity game) throws Exception {
    // soundPool is private in GamePicGuessActivity, so it is read by reflection to get at its
    // shadow.
    Field f = GamePicGuessActivity.class.getDeclaredField("soundPool");
    f.setAccessible(true);
    return shadowOf((SoundPool) f.get(game));
  }

  /** 正显示着的对话框（DialogFragment）的视图，没有为 null */
  private static View dialog(Activity a, String tag) {
    DialogFragment d = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
    // Returns null when the fragment is absent, has no dialog yet or is not showing, so waitFor
    // can poll until it appears.
    return d == null || d.getDialog() == null || !d.getDialog().isShowing() ? null : d.getDialog().getWindow().getDecorView();
  }
}
