/*
 * Exercises the nursery-song section: song series and song lists, background playback through the
 * real music service, lyrics, favourites kept both in local Realm and on the test server, play
 * modes, and picture-book audio behind VIP locks. Tests enter through openMusic and then act only
 * through views. Items are found by their visible text, because stacked pages reuse ids. list,
 * clickItem and itemView share one search: list polls until a shown RecyclerView with that id
 * holds a row with the text, and position turns that row into an adapter position.
 * ShadowMediaPlayer plays the registered tracks, and player keeps the latest MediaPlayer so tests
 * can fire completion and error.
 */
package com.jallemex.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jallemex.BaseApplication;
import com.jallemex.bean.ChildCollection;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.music.activity.PicBookMusicActivity;
import com.jallemex.seven.task.GoVipDialogActivity;
import com.jallemex.view.music.player.MusicClient;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** 磨耳朵：英文儿歌后台播放与歌词、收藏歌曲与播放模式、听绘本 */
public class MusicTest extends AppTest {

  /** 应用自己的 bindService(MusicService) 真正创建并连上服务（Robolectric 默认只回一个空 binder） */
  @BeforeClass
  public static void bindRealServices() {
    // Set for the whole class and cleared in unbindRealServices, so other test classes keep
    // Robolectric's default empty binder.
    System.setProperty("robolectric.bindRealServices", "true");
  }

  @AfterClass
  public static void unbindRealServices() {
    System.clearProperty("robolectric.bindRealServices");
  }

  /**
   * Reassigned by the create listener each time the service makes a new MediaPlayer; tests always
   * act on the most recent one.
   */
  private MediaPlayer player;

  @Before
  public void mediaAndRealm() {
    // 歌词动画按行时长跑，Robolectric 空闲时逐帧推着时钟走、会一口气推过整首歌：动画一开始就放完
    ValueAnimator.setDurationScale(0);
    // 播放服务创建的 MediaPlayer：用来模拟一首放完、放出错
    ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
    // Every resource URL in the three audio tables is registered with a 600000 ms (ten-minute)
    // length and no preparation delay, so any track the service loads can prepare and play.
    for (String table : new String[] {"grindEarsContents", "listenAudios", "voiceReleases"}) {
      for (JsonObject o : server.store.rows(table, o -> true)) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(o.get("resource").getAsString()), new ShadowMediaPlayer.MediaInfo(600000, 0));
      }
    }
    // 装机后的空库
    Realm realm = BaseApplication.getInstance().getRealm();
    // Local favourites persist between tests, so they are wiped here to give each test an empty
    // store.
    realm.executeTransaction(r -> r.where(ChildCollection.class).findAll().deleteAllFromRealm());
  }

  @Test
  public void playSongSeriesInBackgroundWithLyrics() throws Exception {
    PicBookMusicActivity music = openMusic("13800000001", "123456");
    clickItem(music, R.id.rvNewSong, "Super Simple Songs");
    clickItem(music, R.id.rvBill, "Hello Song");
    // Both conditions are needed: the title changes as soon as the song is chosen, but playback
    // starts only after the service prepares the track.
    waitFor(() -> "Hello Song".equals(text(music, R.id.tv_title)) && MusicClient.isPlaying());
    assertEquals("Super Simple Songs", text(music, R.id.tv_subtitle));
    // 歌词：服务从 OSS 下载 .lrc，界面解析出各行
    waitFor(() -> !music.getLrcEntryList().isEmpty());
    assertEquals("Hello, hello, how are you?", music.getLrcEntryList().get(0).getText());
    // 播放页：歌名、课本与中英对照的歌词
    click(music, R.id.quick_control_container);
    waitFor(() -> { layout(music); return "Hello Song".equals(text(music, R.id.toolbar_title)); });
    assertTrue(text(music, R.id.lrc_view).contains("Hello, hello, how are you?\n你好，你好，你好吗？"));
    // 单行歌词跟着播放走：播到第 2 秒换到下一行（进度每 100 毫秒刷新一次）
    waitFor(() -> "Hello, hello, how are you?".equals(text(music, R.id.tv_lrc_single)));
    // Moves the clock to 2100 ms of playback; for example, at position 300 this ticks 1800. The
    // extra 100 ms covers one progress refresh past the 2-second line change.
    tick(2100 - MusicClient.getPosition());
    waitFor(() -> "I'm fine, thank you.".equals(text(music, R.id.tv_lrc_single)));
    // 播放列表里换一首
    click(music, R.id.iv_playlist);
    // Robolectric does not lay out popup content, so the view is measured and laid out at 720×600
    // here; otherwise the RecyclerView would create no view holders to click.
    PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    pop.getContentView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
    pop.getContentView().layout(0, 0, 720, 600);
    RecyclerView popList = pop.getContentView().findViewById(R.id.music_rv);
    // Adapter position 2 is the third song in the playlist.
    popList.findViewHolderForAdapterPosition(2).itemView.performClick();
    waitFor(() -> "Walking Walking".equals(text(music, R.id.toolbar_title)) && MusicClient.isPlaying());
    // 换歌后只有这首的歌词
    waitFor(() -> music.getLrcEntryList().size() == 3 && "Walking, walking, hop hop hop.".equals(text(music, R.id.tv_lrc_single)));
    // 返回：收起播放页、退出歌单、关掉磨耳朵，歌在后台接着放
    for (int i = 0; i < 3; i++) {
      // Each back press is followed by an idle, so the fragment or activity change finishes before
      // the next press.
      music.onBackPressed();
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(music.isFinishing());
    assertTrue(MusicClient.isPlaying());
    assertEquals("Walking Walking", MusicClient.getCurrentMusic().getTitle());
  }

  @Test
  public void favouriteCurrentSongAndChangePlayMode() throws Exception {
    PicBookMusicActivity music = openMusic("13800000001", "123456");
    clickItem(music, R.id.rvNewSong, "Super Simple Songs");
    clickItem(music, R.id.rvBill, "Hello Song");
    click(music, R.id.quick_control_container);
    waitFor(() -> "Hello Song".equals(text(music, R.id.toolbar_title)) && MusicClient.isPlaying());
    // 收藏：替身记下，本机 Realm 也记下，系列页的“我的收藏”多一首
    click(music, R.id.collect);
    // The local Realm row appears asynchronously, so it is polled; the server row is then checked
    // directly.
    waitFor(() -> saved("ge1") != null);
    assertEquals(1, collections("ge1").size());
    // The favourites entry on the series page goes up by one, from 1 to 2 songs.
    waitFor(() -> "共2首".equals(itemText(music, R.id.rvNewSong, "我的收藏", R.id.series_count)));
    // 再点一次取消收藏
    click(music, R.id.collect);
    waitFor(() -> saved("ge1") == null && collections("ge1").isEmpty());
    waitFor(() -> "共1首".equals(itemText(music, R.id.rvNewSong, "我的收藏", R.id.series_count)));
    // 播放模式：列表循环 → 随机 → 单曲循环 → 列表循环；放完一首时单曲循环重放这首，列表循环放下一首
    click(music, R.id.iv_play_mode);
    assertEquals("随机播放", toast());
    // The play-mode button ignores a second tap within about a second of real time, which the fake
    // clock cannot advance, so the test actually sleeps.
    Thread.sleep(1100);
    click(music, R.id.iv_play_mode);
    assertEquals("单曲循环", toast());
    // Simulates the end of the track; in single loop the same song must start again.
    shadowOf(player).invokeCompletionListener();
    waitFor(() -> "Hello Song".equals(text(music, R.id.toolbar_title)) && MusicClient.isPlaying());
    Thread.sleep(1100);
    click(music, R.id.iv_play_mode);
    assertEquals("列表循环", toast());
    shadowOf(player).invokeCompletionListener();
    // In list loop, completion moves on to the next song in the list.
    waitFor(() -> "Five Little Ducks".equals(text(music, R.id.toolbar_title)) && MusicClient.isPlaying());
  }

  @Test
  public void songSeriesFromTheFourthNeedVip() throws Exception {
    // 小红不是会员、没有收藏：前三项可进，第四项起上锁、点了去开会员
    PicBookMusicActivity music = openMusic("13800000002", "654321");
    // Unlocked items hide the lock with INVISIBLE, not GONE, so the check compares against
    // INVISIBLE.
    assertEquals(View.INVISIBLE, itemView(music, R.id.rvNewSong, "Mother Goose", R.id.lock).getVisibility());
    assertEquals(View.VISIBLE, itemView(music, R.id.rvNewSong, "Phonics Songs", R.id.lock).getVisibility());
    clickItem(music, R.id.rvNewSong, "Phonics Songs");
    assertTrue(next(music) instanceof GoVipDialogActivity);
    // The favourites entry stays open to non-members, even though it comes after the locked
    // series.
    clickItem(music, R.id.rvNewSong, "我的收藏");
    waitFor(() -> "暂无歌曲".equals(text(music, R.id.tv_empty)));
    music.onBackPressed();
    // 放不出来的歌：提示播放失败
    clickItem(music, R.id.rvNewSong, "Mother Goose");
    clickItem(music, R.id.rvBill, "Humpty Dumpty");
    waitFor(MusicClient::isPlaying);
    // MEDIA_ERROR_UNKNOWN (1) with extra 0 makes the service stop playback and report the failure
    // by song title.
    shadowOf(player).invokeErrorListener(1, 0);
    waitFor(() -> "播放失败：Humpty Dumpty".equals(toast()));
    assertFalse(MusicClient.isPlaying());
    // 会员：不上锁，能进
    server.makeVip("13800000001");
    // Clears the stored preferences so the next login starts fresh and picks up the new VIP
    // status.
    SharedPreferencesUtils.clear(context());
    PicBookMusicActivity vip = openMusic("13800000001", "123456");
    assertEquals(View.INVISIBLE, itemView(vip, R.id.rvNewSong, "Phonics Songs", R.id.lock).getVisibility());
    clickItem(vip, R.id.rvNewSong, "Phonics Songs");
    // Waiting for the song row is enough to show the locked series actually opened.
    list(vip, R.id.rvBill, "ABC Phonics");
  }

  @Test
  public void listenToPictureBookAudio() throws Exception {
    server.makeVip("13800000001");
    PicBookMusicActivity music = openMusic("13800000001", "123456");
    click(music, R.id.listen_picbook);
    // 按来源：系列分页、绘本、绘本的音频
    clickItem(music, R.id.rv_picbook, "动画音频");
    clickItem(music, R.id.book_list_v2, "Muddy Puddles");
    clickItem(music, R.id.rv_bill, "Muddy Puddles 2");
    waitFor(() -> "Muddy Puddles 2".equals(text(music, R.id.tv_title)) && MusicClient.isPlaying());
    music.onBackPressed();
    TabLayout tabs = music.findViewById(R.id.tabs);
    // The second tab belongs to the second series of this source; selecting it must swap the book
    // list.
    assertEquals("Tumble Leaf", tabs.getTabAt(1).getText());
    tabs.getTabAt(1).select();
    list(music, R.id.book_list_v2, "The Boat");
    music.onBackPressed();
    // 我的录音：录过音的绘本，全部播放
    clickItem(music, R.id.rv_picbook, "我的录音");
    clickItem(music, R.id.picBookRV, "Floppy's Bath");
    list(music, R.id.rvBill, "Floppy's Bath（我的录音）");
    click(music, R.id.llPlayAll);
    waitFor(() -> "Floppy's Bath（我的录音）".equals(text(music, R.id.tv_title)) && MusicClient.isPlaying());
    music.onBackPressed();
    // Two back presses: one leaves the recording song list, one leaves the recorded-book list.
    music.onBackPressed();
    // 我的收藏：各收藏夹与其中绘本的音频
    clickItem(music, R.id.rv_picbook, "我的收藏");
    // The collect_num cell of the default folder reports how many books it holds.
    assertEquals("2本", itemText(music, R.id.my_collect, "默认收藏", R.id.collect_num));
    clickItem(music, R.id.my_collect, "默认收藏");
    clickItem(music, R.id.rv_bill, "Floppy's Bath");
    waitFor(() -> "Floppy's Bath".equals(text(music, R.id.tv_title)) && MusicClient.isPlaying());
  }

  @Test
  public void pictureBookAudioNeedsVipButMyVoiceDoesNot() throws Exception {
    PicBookMusicActivity music = openMusic("13800000001", "123456");
    click(music, R.id.listen_picbook);
    clickItem(music, R.id.rv_picbook, "原声绘本");
    assertEquals(View.VISIBLE, itemView(music, R.id.book_list_v2, "Floppy's Bath", R.id.lock).getVisibility());
    clickItem(music, R.id.book_list_v2, "Floppy's Bath");
    assertTrue(next(music) instanceof GoVipDialogActivity);
    music.onBackPressed();
    // 没有系列的来源：提示暂无数据
    clickItem(music, R.id.rv_picbook, "校园同步");
    // isShown depends on layout, so every poll lays the page out again before checking the no-data
    // tip.
    waitFor(() -> { layout(music); return music.findViewById(R.id.tip_no_data).isShown(); });
    music.onBackPressed();
    // 自己的录音不上锁，不要会员
    clickItem(music, R.id.rv_picbook, "我的录音");
    // Recordings ignore membership: the lock stays INVISIBLE for a non-VIP user.
    assertEquals(View.INVISIBLE, itemView(music, R.id.picBookRV, "Muddy Puddles", R.id.lock).getVisibility());
    clickItem(music, R.id.picBookRV, "Muddy Puddles");
    list(music, R.id.rvBill, "Muddy Puddles 2（我的录音）");
  }

  // ---- 本区的小工具 ----

  private PicBookMusicActivity openMusic(String user, String password) throws Exception {
    Activity main = login(user, password);
    tap(main, R.id.moerduo_entry);
    return (PicBookMusicActivity) next(main);
  }

  private void layout(Activity a) {
    // Robolectric does not lay out windows on its own; measuring at an exact 720×1280 gives
    // isShown and the RecyclerViews real bounds to work with.
    View root = a.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 720, 1280);
    // 界面里有 postDelayed 的加载：让主线程的时钟往前走
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  private List<JsonObject> collections(String content) {
    // userId "1" is the server id of the main test account; teachingContentId identifies the song,
    // for example "ge1".
    return server.store.rows("childCollections", o -> "1".equals(o.get("userId").getAsString()) && content.equals(o.get("teachingContentId").getAsString()));
  }

  /** 本机 Realm 里这首歌的收藏 */
  private ChildCollection saved(String content) {
    // findFirst returns null when no row matches, which is what the unfavourite check waits for.
    return BaseApplication.getInstance().getRealm().where(ChildCollection.class).equalTo("userId", "1").equalTo("teachingContentId", content).findFirst();
  }

  /** 列表里写着 text 的一项中，id 为 field 的控件 */
  private View itemView(Activity a, int listId, String text, int field) throws Exception {
    // list has already waited until a row with this text is attached, so position() will not
    // return -1 here.
    RecyclerView rv = list(a, listId, text);
    return rv.findViewHolderForAdapterPosition(position(rv, text)).itemView.findViewById(field);
  }

  private String itemText(Activity a, int listId, String text, int field) {
    try {
      // The checked exception is turned into an AssertionError, so callers, including waitFor
      // lambdas, need not declare it.
      return String.valueOf(((TextView) itemView(a, listId, text, field)).getText());
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** 界面上显示着的那个（各页的 id 会重复）；没有为 null */
  @Override
  protected String text(Activity a, int id) {
    // Each read lays the page out first, so visibility is current.
    layout(a);
    TextView t = null;
    for (View v : views(a.getWindow().getDecorView())) {
      // The last shown match in depth-first order wins, which is usually the view on the topmost
      // page.
      if (v.getId() == id && v.isShown()) t = (TextView) v;
    }
    return t == null ? null : String.valueOf(t.getText());
  }

  /** 点列表里写着这段文字的一项 */
  private void clickItem(Activity a, int id, String text) throws Exception {
    RecyclerView rv = list(a, id, text);
    rv.findViewHolderForAdapterPosition(position(rv, text)).itemView.performClick();
    // Idling runs the click's posted work, such as fragment transactions, before the next step.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** 等到界面上这个 id 的列表里出现含这段文字的一项 */
  private RecyclerView list(Activity a, int id, String text) throws Exception {
    // One-element holder, so the polling lambda can pass back what it found.
    RecyclerView[] found = new RecyclerView[1];
    waitFor(() -> {
      layout(a);
      for (View v : views(a.getWindow().getDecorView())) {
        // Only attached rows are searched, so the text must be on screen; a RecyclerView that is
        // hidden behind another page is skipped.
        if (v.getId() == id && v instanceof RecyclerView && v.isShown() && position((RecyclerView) v, text) >= 0) {
          found[0] = (RecyclerView) v;
        }
      }
      return found[0] != null;
    });
    return found[0];
  }

  private int position(RecyclerView rv, String text) {
    // Scans attached child views, not the adapter, and returns the adapter position of the first
    // row that has a TextView whose text equals the target exactly; for example, row views for
    // positions 3–6 found at child 1 give 4. Returns -1 when nothing matches.
    for (int i = 0; i < rv.getChildCount(); i++) {
      for (View v : views(rv.getChildAt(i))) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return rv.getChildAdapterPosition(rv.getChildAt(i));
      }
    }
    return -1;
  }

  private static List<View> views(View v) {
    // Preorder list with the root first, then each child's subtree in child order.
    List<View> out = new ArrayList<>();
    out.add(v);
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i)));
    }
    return out;
  }
}
