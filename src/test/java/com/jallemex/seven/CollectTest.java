/*
 * Exercises collection lists end to end against BackendServer. Tests reach books through the
 * library tabs or the study page, switch chapter lists into collect mode, pick or create a list in
 * the picker activity, and then check both the rows on screen and the store's collectThemes and
 * collectDetails tables. The books field is set by seriesChapters and read afterwards, so that
 * call must come first. Waits pair tick(400), for the app's delayed loads, with waitFor, for
 * network results. The two accounts have different seeded lists, and some tests call makeVip
 * before logging in.
 */
package com.jallemex.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallemex.seven.books.BooksVideomainActivity;
import com.jallemex.seven.books.BooksmainActivity;
import com.jallemex.seven.books.CollectionListActivity;
import com.jallemex.seven.books.MyCollectionDialogActivity;
import com.jallemex.seven.books.adapter.ChapterListAdapter;
import com.jallemex.seven.books.bean.Chapter;
import com.jallemex.seven.books.fragment.NewStandardFragment;
import com.jallemex.seven.books.fragment.SeriesBooksFragment;
import com.jallemex.seven.books.fragment.SeriesVideoFragment;
import com.jallemex.seven.books.fragment.StudyFragment;
import com.jallemex.seven.task.GoVipDialogActivity;
import com.jallemex.seven.task.TaskViewListenerActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 收藏：把绘本收进收藏夹、管理我的收藏夹、打开收藏夹读书或取消收藏 */
public class CollectTest extends AppTest {

  /** 让 postDelayed 的加载到点，等列表有 n 项 */
  private RecyclerView list(Activity a, int id, int n) throws Exception {
    // n must be the exact data count the server returns, or the wait times out.
    return list((RecyclerView) a.findViewById(id), n);
  }

  /**
   * tick fires the posted delayed load first; the size then comes from the adapter's data, without
   * headers.
   */
  private RecyclerView list(RecyclerView list, int n) throws Exception {
    tick(400);
    waitFor(() -> size(list) == n);
    return list;
  }

  /**
   * Clicks directly without the one-second wait and without updating lastTap, unlike AppTest.tap;
   * used on views inside rows and dialogs.
   */
  private static void tap(View v, int id) {
    v.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** 对话框形式的 Fragment 的窗口 */
  private static Dialog dialog(Activity a, String tag) {
    // Idling first commits the pending fragment transaction that shows the dialog; before that,
    // findFragmentByTag returns null and the cast-and-call fails.
    shadowOf(Looper.getMainLooper()).idle();
    return ((DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
  }

  /** 学习圈 → 我的收藏 */
  private Activity myLists(String user, String password) throws Exception {
    // After login, the study tab is shown and the talk entry in every attached StudyFragment is
    // clicked.
    Activity main = login(user, password);
    click(main, R.id.m_main_show_btn_true);
    for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
      if (f instanceof StudyFragment) tap(f.getView(), R.id.talk);
    }
    Activity lists = next(main);
    assertTrue(lists instanceof CollectionListActivity);
    return lists;
  }

  /** 书库第 tab 类（origin）的第一个系列，打开它 */
  private Activity series(Activity main, int tab, String origin) throws Exception {
    // Shows the library tab, then selects the category tab by index; the 400 ms tick lets its
    // pages load.
    click(main, R.id.m_main_sj_btn_true);
    ((TabLayout) main.findViewById(R.id.tl_main_tabtop)).getTabAt(tab).select();
    tick(400);
    RecyclerView[] rows = new RecyclerView[1];
    for (Fragment f : seriesPages(main)) {
      // Keeps the series list of the page whose originId argument matches; if several match, the
      // last wins, and if none does, rows[0] stays null and the wait below throws.
      if (f instanceof NewStandardFragment && origin.equals(f.getArguments().getString("originId"))) rows[0] = f.getView().findViewById(R.id.series_list);
    }
    waitFor(() -> size(rows[0]) > 0);
    // The first series row is clicked once data is bound, and the screen it starts is opened.
    item(rows[0], 0).performClick();
    return next(main);
  }

  /** 书库 → 原声绘本 → 牛津树，等第一本书的章节列出来 */
  private RecyclerView seriesChapters(Activity main) throws Exception {
    // Tab 0 with origin standardBooks; the result is kept in books for later steps.
    books = series(main, 0, "standardBooks");
    assertTrue(books instanceof BooksmainActivity);
    // In the seeded data the first book has exactly 3 chapters.
    return chapters(books, 3);
  }

  /** 系列页第一本书（第一季）的章节列表，等它有 n 章 */
  private RecyclerView chapters(Activity books, int n) throws Exception {
    RecyclerView[] list = new RecyclerView[1];
    // The fragment's view may not exist yet, so the lookup repeats; the null check keeps the first
    // list found.
    waitFor(() -> {
      for (Fragment f : ((FragmentActivity) books).getSupportFragmentManager().getFragments()) {
        if ((f instanceof SeriesBooksFragment || f instanceof SeriesVideoFragment) && f.getView() != null && list[0] == null) list[0] = f.getView().findViewById(R.id.book_list_v2);
      }
      return list[0] != null;
    });
    return list(list[0], n);
  }

  /**
   * Set by seriesChapters and read by tests after that call.
   */
  private Activity books;

  /** 替身里这个用户的行数 */
  private int count(String table, String userId) {
    // Filters rows whose userId string equals the given id, so every row in the table must carry a
    // userId.
    return server.store.rows(table, o -> userId.equals(o.get("userId").getAsString())).size();
  }

  /**
   * Creates a new list from the picker and collects a chapter into it, then checks the server row
   * and the refreshed chapter list.
   */
  @Test
  public void addBookToNewList() throws Exception {
    // Collect mode requires VIP, as collectModeNeedsVip shows.
    server.makeVip("13800000001");
    Activity main = login("13800000001", "123456");
    RecyclerView chapters = seriesChapters(main);
    click(books, R.id.add_collect);
    assertEquals(View.VISIBLE, books.findViewById(R.id.cancel_collect).getVisibility());
    // In collect mode, tapping the third chapter's image opens the list picker, not the reader.
    tap(item(chapters, 2), R.id.chapter_image);
    Activity pick = next(books);
    assertTrue(pick instanceof MyCollectionDialogActivity);
    // Adapter position 0 is the header holding the create-list button, so data rows start at
    // position 1; the default list is at position 1.
    RecyclerView themes = list(pick, R.id.my_collect, 3);
    assertEquals("默认收藏 2本", row(themes, 1));
    // 新建收藏夹
    ((ViewGroup) item(themes, 0)).getChildAt(0).performClick();
    Dialog add = dialog(pick, "addCollectDialog");
    ((TextView) add.findViewById(R.id.theme_name)).setText("绘本精选");
    tap(add.getWindow().getDecorView(), R.id.complate);
    // The new list comes back from the server as a fourth data row, at adapter position 4.
    waitFor(() -> size(themes) == 4);
    assertEquals("绘本精选 0本", row(themes, 4));
    // 收进新的收藏夹
    item(themes, 4).performClick();
    waitFor(pick::isFinishing);
    assertEquals("收藏绘本成功!", toast());
    // The new list's id is looked up by name; the collected chapter's row must point at it.
    String newList = server.store.first("collectThemes", "name", "绘本精选").get("id").getAsString();
    assertEquals(newList, server.store.first("collectDetails", "chapterId", "77004ea213d5fc71acf74a8c9c6795fb").get("themeId").getAsString());
    // 书的章节列表刷新：这一章已收藏
    waitFor(() -> ((Chapter) ((BaseQuickAdapter<?, ?>) chapters.getAdapter()).getItem(2)).getCollectId() != null);
    tap(item(chapters, 2), R.id.chapter_image);
    assertEquals("该绘本已收藏!", toast());
  }

  /**
   * Turns on collect mode while the second book's tab is shown, then switches books.
   */
  @Test
  public void changingBookEndsCollectModeOnTheBookShown() throws Exception {
    server.makeVip("13800000001");
    Activity main = login("13800000001", "123456");
    seriesChapters(main);
    TabLayout tabs = books.findViewById(R.id.tabs);
    tabs.getTabAt(1).select();
    tick(400);
    click(books, R.id.add_collect);
    tabs.getTabAt(0).select();
    tick(400);
    // Fragment index 1 holds the book that had collect mode on; its adapter must have left collect
    // mode.
    RecyclerView second = ((FragmentActivity) books).getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.book_list_v2);
    assertFalse(((ChapterListAdapter) second.getAdapter()).isCollect());
  }

  /**
   * Non-VIP user: collect mode on both the book screen and the search results sends a tap to the
   * VIP prompt.
   */
  @Test
  public void collectModeNeedsVip() throws Exception {
    Activity main = login("13800000002", "654321");
    RecyclerView chapters = seriesChapters(main);
    click(books, R.id.add_collect);
    tap(item(chapters, 0), R.id.chapter_image);
    assertTrue(next(books) instanceof GoVipDialogActivity);
    // 搜索结果的收藏模式
    click(main, R.id.edit_search);
    Activity search = next(main);
    TextView name = search.findViewById(R.id.edit_search);
    name.setText("the");
    // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key would.
    name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    RecyclerView results = list(search, R.id.chapter_list, 3);
    click(search, R.id.add_collect);
    item(results, 2).performClick();
    assertTrue(next(search) instanceof GoVipDialogActivity);
    // User 2 still has just the one seeded row, so neither tap collected anything.
    assertEquals(1, count("collectDetails", "2"));
  }

  /**
   * Video series: checks the name rules of the create-list dialog, collects into the default list,
   * then removes the collection.
   */
  @Test
  public void videoAddToListThenCancel() throws Exception {
    Activity main = login("13800000002", "654321");
    // Tab 1 with origin animatedAudio opens the video series screen.
    Activity video = series(main, 1, "animatedAudio");
    assertTrue(video instanceof BooksVideomainActivity);
    // 第一集排上列表就开始播
    item(chapters(video, 2), 0);
    // chapters waits for 2 episodes and item lays out the first row; idling then runs its posted
    // work so the add button is shown.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, video.findViewById(R.id.add_collect).getVisibility());
    click(video, R.id.add_collect);
    Activity pick = next(video);
    RecyclerView themes = list(pick, R.id.my_collect, 1);
    // 收藏夹名字：不能空，不能再叫“默认收藏”
    ((ViewGroup) item(themes, 0)).getChildAt(0).performClick();
    Dialog add = dialog(pick, "addCollectDialog");
    tap(add.getWindow().getDecorView(), R.id.complate);
    assertEquals("请输入收藏夹名称", toast());
    ((TextView) add.findViewById(R.id.theme_name)).setText(" 默认收藏 ");
    // Spaces around the default name still count as a duplicate, so the name is compared after
    // trimming.
    tap(add.getWindow().getDecorView(), R.id.complate);
    assertEquals("默认收藏已存在哦", toast());
    // Neither attempt created a list on the server.
    assertEquals(1, count("collectThemes", "2"));
    add.cancel();
    // Position 1 is the default list, the only data row after the header; picking it collects the
    // video.
    item(themes, 1).performClick();
    waitFor(pick::isFinishing);
    waitFor(() -> video.findViewById(R.id.cancel_collect).getVisibility() == View.VISIBLE);
    // collectDetails for user 2 goes from 1 row to 2.
    assertEquals(2, count("collectDetails", "2"));
    // 取消收藏
    click(video, R.id.cancel_collect);
    Dialog del = dialog(video, "delCollectionDialog");
    assertEquals("是否删除：Muddy Puddles", text(del.getWindow().getDecorView(), R.id.release_title));
    tap(del.getWindow().getDecorView(), R.id.confirm);
    waitFor(() -> video.findViewById(R.id.add_collect).getVisibility() == View.VISIBLE);
    // Confirming removes the row again, back to 1.
    assertEquals(1, count("collectDetails", "2"));
  }

  /**
   * Opens the default list, reads a book twice, then removes another book in delete mode.
   */
  @Test
  public void openListReadAndRemoveBook() throws Exception {
    server.makeVip("13800000001");
    Activity lists = myLists("13800000001", "123456");
    RecyclerView rv = list(lists, R.id.rv_list, 3);
    // layout_left on the first row opens the default list.
    tap(item(rv, 0), R.id.layout_left);
    Activity detail = next(lists);
    assertEquals("默认收藏", text(detail.getWindow().getDecorView(), R.id.tasktitle));
    RecyclerView books = list(detail, R.id.chapter_list, 2);
    assertEquals("Floppy's Bath", text(item(books, 0), R.id.chapter_name));
    // The remove marker stays invisible outside delete mode.
    assertEquals(View.INVISIBLE, item(books, 0).findViewById(R.id.del_collect).getVisibility());
    // 读一本：下载各页后进入跟读
    item(books, 0).performClick();
    // nextIntent only reads the intent; the reader itself is never opened.
    Intent player = nextIntent(detail);
    assertEquals(TaskViewListenerActivity.class.getName(), player.getComponent().getClassName());
    assertEquals("Floppy's Bath", player.getStringExtra("tasktitle"));
    // The reader is started only after the book's audio is saved in the app's external music
    // folder.
    assertTrue(new File(context().getExternalFilesDir(Environment.DIRECTORY_MUSIC), "bath_s1.mp3").exists());
    // 再读这本（都已下载）：请求途中按返回关了下载框，没有要下载的，照常进入跟读
    Thread.sleep(1000);
    item(books, 0).performClick();
    // Back goes to the newest dialog, the download dialog, while its request is still in flight.
    ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(TaskViewListenerActivity.class.getName(), nextIntent(detail).getComponent().getClassName());
    // 取消收藏一本
    click(detail, R.id.del_theme_btn);
    // After del_theme_btn turns delete mode on, every row shows the remove marker.
    assertEquals(View.VISIBLE, item(books, 1).findViewById(R.id.del_collect).getVisibility());
    item(books, 1).performClick();
    Dialog del = dialog(detail, "delCollectionDialog");
    assertEquals("是否删除：Hello!", text(del.getWindow().getDecorView(), R.id.release_title));
    tap(del.getWindow().getDecorView(), R.id.confirm);
    waitFor(() -> size(books) == 1);
    // The chapter's row is gone from the store.
    assertEquals(null, server.store.first("collectDetails", "chapterId", "5d41402abc4b2a76b9719d911017c592"));
  }

  /**
   * Renames and deletes a list through the swipe menu; user 1 has three seeded lists.
   */
  @Test
  public void manageMyLists() throws Exception {
    Activity lists = myLists("13800000001", "123456");
    RecyclerView rv = list(lists, R.id.rv_list, 3);
    assertEquals("默认收藏 2本", row(rv, 0));
    assertEquals("睡前故事 1本", row(rv, 1));
    assertEquals("动画 0本", row(rv, 2));
    // 改名
    tap(swipe(rv, 1), R.id.edit_coolect);
    // The edit dialog starts filled with the current name.
    TextView name = dialog(lists, "editCollectionDialog").findViewById(R.id.theme_name);
    assertEquals("睡前故事", name.getText().toString());
    name.setText("晚安&故事");
    tap(name.getRootView(), R.id.complate);
    // The list reloads with the new name and an unchanged count.
    waitFor(() -> "晚安&故事 1本".equals(row(rv, 1)));
    // 删除
    tap(swipe(rv, 2), R.id.delete);
    View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    // Deleting asks first, in a confirm dialog.
    assertEquals("是否删除此收藏清单？", text(confirm, R.id.cache_title));
    tap(confirm, R.id.cache_confirm);
    waitFor(() -> size(rv) == 2);
    // The deleted list's row is gone from the store.
    assertEquals(null, server.store.first("collectThemes", "name", "动画"));
  }

  /** 像手指一样把第 i 条往左滑，露出编辑、删除 */
  private static View swipe(RecyclerView rv, int i) {
    // Sends a down at x 300, moves left in 20 px steps to x 0, then an up, all at y 20 and within
    // 20 ms of event time, which opens the row's swipe menu; the row is returned so callers can
    // check its scroll or click its buttons.
    View row = item(rv, i);
    long t = SystemClock.uptimeMillis();
    row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 20, 0));
    for (int x = 280; x >= 0; x -= 20) row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 20, 0));
    row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 0, 20, 0));
    shadowOf(Looper.getMainLooper()).idle();
    return row;
  }

  private static String row(RecyclerView rv, int i) {
    // Joins name and count with one space, for example 默认收藏 and 2本 give "默认收藏 2本"; the row is laid
    // out once for each part.
    return text(item(rv, i), R.id.collect_name) + " " + text(item(rv, i), R.id.collect_num);
  }

  /**
   * The default list cannot be renamed or deleted; other names are checked for emptiness and
   * duplicates, and deleting a list also drops its books.
   */
  @Test
  public void defaultListStaysAndNamesAreChecked() throws Exception {
    Activity lists = myLists("13800000001", "123456");
    RecyclerView rv = list(lists, R.id.rv_list, 3);
    // 默认收藏不能改名、不能删
    Dialog before = ShadowDialog.getLatestDialog();
    // The default row does not scroll open, so edit and delete stay hidden; clicking them opens no
    // edit dialog and no new dialog.
    assertEquals(0, swipe(rv, 0).getScrollX());
    tap(item(rv, 0), R.id.edit_coolect);
    tap(item(rv, 0), R.id.delete);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(null, ((FragmentActivity) lists).getSupportFragmentManager().findFragmentByTag("editCollectionDialog"));
    assertEquals(before, ShadowDialog.getLatestDialog());
    // 名字不能空，也不能和已有的重名
    assertTrue(swipe(rv, 1).getScrollX() > 0);
    tap(item(rv, 1), R.id.edit_coolect);
    Dialog edit = dialog(lists, "editCollectionDialog");
    TextView name = edit.findViewById(R.id.theme_name);
    // A name made only of spaces counts as empty.
    name.setText(" ");
    tap(name.getRootView(), R.id.complate);
    assertEquals("请输入清单名称", toast());
    name.setText("默认收藏");
    tap(name.getRootView(), R.id.complate);
    // A duplicate is rejected by the server; the dialog stays open and the row keeps its old name.
    waitFor(() -> "收藏夹“默认收藏”已存在".equals(toast()));
    assertTrue(edit.isShowing());
    assertEquals("睡前故事 1本", row(rv, 1));
    edit.cancel();
    // 删除要确认；删掉的收藏夹里的绘本也不再算收藏
    tap(swipe(rv, 1), R.id.delete);
    // Cancel leaves all three lists.
    tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.cache_cancle);
    assertEquals(3, size(rv));
    tap(swipe(rv, 1), R.id.delete);
    tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.cache_confirm);
    waitFor(() -> size(rv) == 2);
    // The deleted list's collectDetails rows are removed too.
    assertEquals(null, server.store.first("collectDetails", "themeId", "ct2"));
  }

  /**
   * Non-VIP user: a locked book leads to the VIP prompt, and closing the delete prompt keeps the
   * book.
   */
  @Test
  public void listBooksNeedVipAndRemovingAsks() throws Exception {
    Activity lists = myLists("13800000002", "654321");
    tap(item(list(lists, R.id.rv_list, 1), 0), R.id.layout_left);
    Activity detail = next(lists);
    RecyclerView books = list(detail, R.id.chapter_list, 1);
    // Books are shown locked for a non-VIP user.
    assertEquals(View.VISIBLE, item(books, 0).findViewById(R.id.lock).getVisibility());
    item(books, 0).performClick();
    assertTrue(next(detail) instanceof GoVipDialogActivity);
    // 删除模式下点绘本先问；关掉就不删
    click(detail, R.id.del_theme_btn);
    // Delete mode swaps in a cancel button.
    assertEquals(View.VISIBLE, detail.findViewById(R.id.cancle_theme_btn).getVisibility());
    item(books, 0).performClick();
    Dialog del = dialog(detail, "delCollectionDialog");
    assertEquals("是否删除：My Classroom", text(del.getWindow().getDecorView(), R.id.release_title));
    tap(del.getWindow().getDecorView(), R.id.close);
    click(detail, R.id.cancle_theme_btn);
    // Leaving delete mode hides the markers again.
    assertEquals(View.INVISIBLE, item(books, 0).findViewById(R.id.del_collect).getVisibility());
    assertEquals(1, size(books));
    // All four rows across both users are still in the store.
    assertEquals(4, server.store.table("collectDetails").size());
  }
}
