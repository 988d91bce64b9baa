/*
 * Hosts the music section: a content container with a tab fragment and list fragments stacked on
 * it, a quick-control bar for play/pause, previous and next, and a playing screen laid over the
 * whole window. Player broadcasts reach an inner receiver, which refreshes the bar through
 * updateQuickControl, forwards events on RxBus, and clears or reloads the lyric list. A progress
 * runnable started from updateQuickControl repeats every 100 ms while playback runs and feeds the
 * position and current lyric line to the playing fragment. Fragment switches are posted to a
 * handler, and each pushed list fragment locks the drawer closed until onBackPressed empties the
 * stack.
 */
package com.jallemex.seven.music.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.jallemex.BaseApplication;
import com.jallemex.bean.LearnConfig;
import com.jallemex.seven.GrindEarMusic;
import com.jallemex.seven.R;
import com.jallemex.seven.books.bean.CollectionThemeList;
import com.jallemex.seven.music.bean.ListenerPicBook;
import com.jallemex.seven.music.bean.SeriesBook;
import com.jallemex.seven.music.fragment.ChooseMusicBookFragment;
import com.jallemex.seven.music.fragment.ChooseMusicSBookFragment;
import com.jallemex.seven.music.fragment.CollectGrindMusicFragment;
import com.jallemex.seven.music.fragment.EnglishSongListFragment;
import com.jallemex.seven.music.fragment.MyCollectThemeFragment;
import com.jallemex.seven.music.fragment.MyReleaseGrindMusicFragment;
import com.jallemex.seven.music.fragment.PicBookGrindMusicFragment;
import com.jallemex.seven.music.fragment.PlayingFragment;
import com.jallemex.seven.music.fragment.TabFragment;
import com.jallemex.seven.music.utils.RxBus;
import com.jallemex.view.GlideCircleTransform;
import com.jallemex.view.music.base.BaseMusicActivity;
import com.jallemex.view.music.model.MusicEvent;
import com.jallemex.view.music.player.MusicClient;
import com.jallemex.view.music.widget.RoundProgressBar;
import com.jallemex.view.music.widget.Toasty;
import com.jallemex.view.music.widget.lrc.LrcEntry;
import com.jallemex.view.util.FileUtils;
import com.jallemex.view.util.ScreenUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PicBookMusicActivity extends BaseMusicActivity{
    /**
     * The view fields below are package-private so PicBookMusicActivity_ViewBinding in the same
     * package can assign them; they are null before binding and after unbind.
     */
    FrameLayout playingContainer;
    FrameLayout contentContainer;
    DrawerLayout drawerLayout;
    ImageView ivIcon;
    TextView tvTitle;
    TextView tvSubtitle;
    FrameLayout quickControlContainer;
    RoundProgressBar progressBar;
    AppCompatImageView ivPlayPause;
    AppCompatImageView playPre;
    AppCompatImageView playNext;
    View statusBar;
    /**
     * Set in OnLayoutInit and never cleared in this class, so getInstance returns the last
     * activity stored there, or null before any has been.
     */
    private static PicBookMusicActivity mInstance;

    private OnUpdateCollectUIListener onUpdateCollectUIListener;
    private OnUpdateCollectListListener onUpdateCollectListListener;
    /**
     * Lyric lines as returned by LrcEntry.parseLrc, which the progress runnable treats as sorted
     * by time; cleared on a picture-book change, appended by loadLrc, and handed out live by
     * getLrcEntryList.
     */
    private List<LrcEntry> lrcEntryList = new ArrayList<>();
    private TabFragment tabFragment;
    PlayingFragment playingFragment;
    /**
     * True while the playing fragment should be visible; set inside the posted show transaction
     * and cleared by hidePlayingFragment.
     */
    private boolean isShow = false;
    /**
     * Created with the activity on the main thread, so posted fragment work runs on the main
     * looper after the current call returns; onDestroy drops every pending post.
     */
    private final MyHandler mHandler = new MyHandler(PicBookMusicActivity.this);
    private final PlayerStatusReceiver receiver = new PlayerStatusReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so player broadcasts keep updating the
        // bar for the whole life of the activity, not only while it is in front.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.chaoji.jiandanstudent.picbookchanged");
        filter.addAction("com.chaoji.jiandanstudent.playstatechanged");
        filter.addAction("com.chaoji.jiandanstudent.playlistchanged");
        filter.addAction("com.chaoji.jiandanstudent.trackerror");
        filter.addAction("com.chaoji.jiandanstudent.lrcdownloaded");
        filter.addAction("com.chaoji.jiandanstudent.lrcerror");
        filter.addAction("music.collect.change.broadcast.action");
        registerReceiver(receiver, filter);


        // After recreation the fragment manager restores fragments on its own; picking the
        // references up by tag keeps switchTabFragment and showPlayingFragment from adding second
        // copies.
        if (savedInstanceState != null) {
            tabFragment = (TabFragment) getSupportFragmentManager().findFragmentByTag("TAB");
            playingFragment = (PlayingFragment) getSupportFragmentManager().findFragmentByTag("PLAYING");
        }
    }

    /**
     * Reposts itself every 100 ms while MusicClient reports playing; once playback stops it
     * returns without reposting, and updateQuickControl starts it again on the next play-state or
     * book change.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (MusicClient.isPlaying()) {
                // A position of zero or less leaves progress at 0; the bar's max is replaced here
                // only while it still equals 1, otherwise the max set by updateQuickControl is
                // kept.
                int progress = 0;
                if (MusicClient.getPosition() > 0) {
                    progress = MusicClient.getPosition();
                    if (progressBar.getMax() == 1) {
                        progressBar.setMax(MusicClient.getDuration());
                    } else {
                        MusicClient.getDuration();
                    }
                }

                progress = progress < 0 ? 0 : progress;
                progressBar.setProgress(progress);

                // The playing fragment is updated only while attached; it receives the raw
                // position, MusicClient.getSecondPosition() and the duration.
                if(playingFragment != null && playingFragment.isAdded()){
                    playingFragment.updateProgress(progress,MusicClient.getSecondPosition(),MusicClient.getDuration());
                    // 当前歌词：播放位置最后越过的那一行，时长到下一行开始
                    for (int i = lrcEntryList.size() - 1; i >= 0; i--) {
                        if (lrcEntryList.get(i).getTime() <= progress) {
                            // Example: entries at 0, 5000 and 9000 with progress 6000 select index
                            // 1, whose length is 9000 - 5000 = 4000; the last entry lasts until
                            // getDuration(). If progress is before every entry, no line is sent.
                            long end = i + 1 < lrcEntryList.size() ? lrcEntryList.get(i + 1).getTime() : MusicClient.getDuration();
                            playingFragment.updateLrc(lrcEntryList.get(i).getText(), end - lrcEntryList.get(i).getTime(), i);
                            break;
                        }
                    }
                }
                progressBar.postDelayed(progressRunnable, 100);
            }
        }
    };

    @Override
    public int OnLayoutInit() {
        // getInstance depends on this assignment, so the static reference points to whichever
        // instance last ran this hook.
        mInstance = this;
        return R.layout.picbook_main;
    }

    @Override
    public void initViews() {
        tvTitle.setTypeface(BaseApplication.typeface);
        // Gives the spacer view the status bar's height so the app bar content starts below the
        // system bar; the tab fragment is then added as the base layer.
        AppBarLayout.LayoutParams lp = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(this));
        statusBar.setLayoutParams(lp);
        switchTabFragment();
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initListeners() {
        // throttleFirst drops taps inside the window after the first one: one second for
        // play/pause and previous, 300 ms for next and for opening the playing screen.
        RxView.clicks(ivPlayPause).throttleFirst(1, TimeUnit.SECONDS).subscribe((Void o) -> MusicClient.playOrPause());
        RxView.clicks(playNext).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe((Void o) -> MusicClient.next());
        RxView.clicks(playPre).throttleFirst(1, TimeUnit.SECONDS).subscribe((Void o) -> MusicClient.prev());

        RxView.clicks(quickControlContainer).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe((Void v) -> {
            // With nothing loaded, a warning toast is shown instead of opening an empty playing
            // screen.
            if(MusicClient.getCurrentMusic() == null) {
                Toasty.warning(PicBookMusicActivity.this, "请选择音乐或者绘本", 100).show();
                return;
            }
            // play type 2 does not open the playing screen
            if (MusicClient.getCurrentMusic().getPlayType() == 2) {
                return;
            }
            showPlayingFragment();
        });

    }


    public static PicBookMusicActivity getInstance(){
        return mInstance;
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // When the playing screen is shown, Back only hides it; the drawer is unlocked only if no
        // list fragment is stacked beneath it.
        if (isShow) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            hidePlayingFragment();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }

            // popBackStack runs asynchronously, so the count read here still includes the entry
            // being popped: a count of 1 means the stack is about to empty, which is when the
            // drawer is unlocked again. A count of 0 means super.onBackPressed already ran, and
            // any open drawer is closed.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawers();
                }
            } else if(getSupportFragmentManager().getBackStackEntryCount() == 1){
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }

    }

    /**
     * Adds the tab fragment under tag TAB as the bottom layer of the content container; when a
     * reference already exists it is looked up again by tag and added only if not yet attached.
     * commitAllowingStateLoss lets this run even after state has been saved.
     */
    public void switchTabFragment() {
        mHandler.post(() -> {
            FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
            if (tabFragment == null) {
                tabFragment = new TabFragment();
            } else {
                tabFragment = (TabFragment) getSupportFragmentManager().findFragmentByTag("TAB");
            }
            if (!tabFragment.isAdded()) {
                fts.add(R.id.content_container, tabFragment, "TAB");
            }
            fts.commitAllowingStateLoss();
        });
    }

    /**
     * Pushes a list fragment over the content container, names it on the back stack so Back
     * removes it, and locks the drawer closed until onBackPressed empties the stack. commit
     * requires that the activity has not yet saved its state when the posted runnable runs.
     */
    public void switchCollectGrindMusicFragment(CollectionThemeList item) {
        mHandler.post(() -> {
            FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
            // The arguments are enter, exit, popEnter and popExit: the new fragment slides in and
            // slides out when popped, while the fragment beneath is not animated.
            fts.setCustomAnimations(R.anim.slide_in, 0,0,R.anim.slide_out);
            fts.add(R.id.content_container, CollectGrindMusicFragment.newInstance(item), "MYCOLLECTDETAIL")
                    .addToBackStack("MYCOLLECTDETAIL");
            fts.commit();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        });
    }

    /**
     * Same push pattern as switchCollectGrindMusicFragment, with the picture-book list under tag
     * PICBOOKLIST.
     */
    public void switchPicBookGrindMusicFragment(SeriesBook item) {
        mHandler.post(() -> {
            FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
            fts.setCustomAnimations(R.anim.slide_in,0,0,R.anim.slide_out);
            fts.add(R.id.content_container, PicBookGrindMusicFragment.newInstance(item), "PICBOOKLIST")
                    .addToBackStack("PICBOOKLIST");
            fts.commit();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        });
    }

    /**
     * Same push pattern, with the released list under tag MYRELEASELIST.
     */
    public void switchMyReleaseGrindMusicFragment(SeriesBook item) {
        mHandler.post(() -> {
            FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
            fts.setCustomAnimations(R.anim.slide_in,0,0,R.anim.slide_out);
            fts.add(R.id.content_container, MyReleaseGrindMusicFragment.newInstance(item), "MYRELEASELIST")
                    .addToBackStack("MYRELEASELIST");
            fts.commit();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        });
    }

    /**
     * Same push pattern; the tag ENGLISHSONGLIST is also what the receiver looks up before calling
     * the collect-list listener.
     */
    public void switchEnglishSongListFragment(LearnConfig item) {
        mHandler.post(() -> {
            FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
            fts.setCustomAnimations(R.anim.slide_in,0,0,R.anim.slide_out);
            fts.add(R.id.content_container, EnglishSongListFragment.newInstance(item), "ENGLISHSONGLIST")
                    .addToBackStack("ENGLISHSONGLIST");
            fts.commit();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        });
    }




    /**
     * Same push pattern, under tag CHOOSEBOOKS.
     */
    public void switchChooseMusicBookFragment(ListenerPicBook item) {
        mHandler.post(() -> {
            FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
            fts.setCustomAnimations(R.anim.slide_in,0,0,R.anim.slide_out);
            fts.add(R.id.content_container, ChooseMusicBookFragment.newInstance(item), "CHOOSEBOOKS")
                    .addToBackStack("CHOOSEBOOKS");
            fts.commit();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        });
    }



    /**
     * Same push pattern, under tag CHOOSESBOOKS.
     */
    public void switchChooseMusicSBookFragment(ListenerPicBook item) {
        mHandler.post(() -> {
            FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
            fts.setCustomAnimations(R.anim.slide_in,0,0,R.anim.slide_out);
            fts.add(R.id.content_container, ChooseMusicSBookFragment.newInstance(item), "CHOOSESBOOKS")
                    .addToBackStack("CHOOSESBOOKS");
            fts.commit();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        });
    }

    /**
     * Same push pattern, opening MyCollectThemeFragment under tag MYCOLLECTTHEME.
     */
    public void switchChooseThemeFragment(ListenerPicBook item) {
        mHandler.post(() -> {
            FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
            fts.setCustomAnimations(R.anim.slide_in,0,0,R.anim.slide_out);
            fts.add(R.id.content_container, MyCollectThemeFragment.newInstance(item), "MYCOLLECTTHEME")
                    .addToBackStack("MYCOLLECTTHEME");
            fts.commit();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        });
    }

    /**
     * Opens the same fragment class and tag as switchChooseThemeFragment.
     */
    public void switchChooseDetailFragment(ListenerPicBook item) {
        mHandler.post(() -> {
            FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
            fts.setCustomAnimations(R.anim.slide_in,0,0,R.anim.slide_out);
            fts.add(R.id.content_container, MyCollectThemeFragment.newInstance(item), "MYCOLLECTTHEME")
                    .addToBackStack("MYCOLLECTTHEME");
            fts.commit();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        });
    }


    public void visibleTool(boolean isVisible){
        if(quickControlContainer != null){
            if(isVisible)
                quickControlContainer.setVisibility(View.VISIBLE);
            else
                quickControlContainer.setVisibility(View.VISIBLE);
        }
    }
    /**
     * On first use, adds the playing fragment over the whole window (android.R.id.content); later
     * calls show the hidden instance again. The early isShow check stops a second show while it is
     * visible.
     */
    private void showPlayingFragment() {
        if (isShow) {
            return;
        }
        mHandler.post(() -> {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Only an enter animation is given, so the screen slides in; the slide-out comes from
            // hidePlayingFragment.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in, 0);
            if (playingFragment == null) {
                playingFragment = new PlayingFragment();
                fragmentTransaction.add(android.R.id.content, playingFragment, "PLAYING");
            } else {
                if (playingFragment.isAdded()) {
                    fragmentTransaction.show(playingFragment);
                }
            }
            fragmentTransaction.commitAllowingStateLoss();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            isShow = true;
        });

    }

    /**
     * Hides the fragment instead of removing it, so it keeps its state and showPlayingFragment can
     * reuse it. Unlike show, this runs at once and expects playingFragment to have been created.
     */
    public void hidePlayingFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(0, R.anim.slide_out);
        fragmentTransaction.hide(playingFragment);
        fragmentTransaction.commitAllowingStateLoss();
        isShow = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending posts keeps queued fragment transactions from running on a destroyed
        // activity; the unregister pairs with registerReceiver in onCreate.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
    }

    /**
     * Maps each player broadcast to UI work; actions with no case, such as playlistchanged, are
     * ignored.
     */
    class PlayerStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.chaoji.jiandanstudent.playstatechanged":
                    updateQuickControl("com.chaoji.jiandanstudent.playstatechanged");
                    RxBus.getDefault().post(new MusicEvent(action));
                    break;
                case "com.chaoji.jiandanstudent.picbookchanged":
                    // A new book makes the old lyrics invalid; the list stays empty until a
                    // lrcdownloaded broadcast leads to loadLrc.
                    lrcEntryList.clear();
                    updateQuickControl("com.chaoji.jiandanstudent.picbookchanged");
                    RxBus.getDefault().post(new MusicEvent(action));
                    break;
                case "com.chaoji.jiandanstudent.lrcdownloaded":
                    // Not forwarded on RxBus here, because loadLrc posts the lrcdownloaded event
                    // itself once parsing yields entries.
                    updateQuickControl("com.chaoji.jiandanstudent.lrcdownloaded");
                    break;
                case "com.chaoji.jiandanstudent.lrcerror":
                    updateQuickControl("com.chaoji.jiandanstudent.lrcerror");
                    RxBus.getDefault().post(new MusicEvent(action));
                    break;
                case "music.collect.change.broadcast.action"://收藏通知更新Fragment对应UI
                    if (onUpdateCollectUIListener != null)
                        onUpdateCollectUIListener.updateSeriesData();
                    // The collect-list listener is called only while the English song list
                    // fragment is in the fragment manager.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("ENGLISHSONGLIST");
                    if(onUpdateCollectListListener != null && fragment != null)
                        onUpdateCollectListListener.updateSeriesData();
                    break;
                case "com.chaoji.jiandanstudent.trackerror":
                    // The message shown comes from the trackerrorinfo extra of the broadcast.
                    String error = intent.getStringExtra("trackerrorinfo");
                    Toasty.error(PicBookMusicActivity.this, error).show();
                    break;
            }
        }
    }

    /**
     * Handles no messages; it serves only as the queue for the posted fragment runnables.
     */
    private static class MyHandler extends Handler {

        public MyHandler(PicBookMusicActivity activity) {
            new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * Play-state and book changes share one branch that redraws the whole bar; lrcdownloaded loads
     * the lyric file, and any other action matches no case and changes nothing.
     */
    public void updateQuickControl(String action) {
        GrindEarMusic item = MusicClient.getCurrentMusic();
            switch (action) {
                case "com.chaoji.jiandanstudent.picbookchanged":
                case "com.chaoji.jiandanstudent.playstatechanged":
                    // Preparing counts as playing, so the button shows the stop icon while a track
                    // loads.
                    if (MusicClient.isPlaying() || MusicClient.isPreparing()) {
                        ivPlayPause.setImageResource(R.drawable.stop_play);
                    } else {
                        ivPlayPause.setImageResource(R.drawable.play);
                    }

                    // A negative duration falls back to a max of 500 so the bar still has a range.
                    if (MusicClient.getDuration() >= 0) {
                        progressBar.setMax(MusicClient.getDuration());
                    } else {
                        progressBar.setMax(500);
                    }

                    if (item != null) {
                        // The cover is drawn as a 240x240 circle and kept out of the memory cache.
                        Glide.with(this)
                                .load(item.getCover())
                                .transform(new GlideCircleTransform(this))
                                .override(240, 240)
                                .skipMemoryCache(true)
                                .into(ivIcon);
                        tvTitle.setText(item.getTitle());
                        tvSubtitle.setText(item.getOrigin());
                        progressBar.setProgress(0);
                    }
                    // Starts the progress loop after 10 ms; if nothing is playing, the runnable
                    // returns at once without reposting.
                    progressBar.postDelayed(progressRunnable, 10);
                    break;
                case "com.chaoji.jiandanstudent.lrcdownloaded":
                    if (item != null) {
                        // The lyric file is the track id plus .lrc in the lyric directory, e.g. id
                        // 42 gives <lrc dir>42.lrc; if the file is missing, the list is left
                        // unchanged.
                        String url = FileUtils.getLrcDir() + item.getId() + ".lrc";
                        File file = new File(url);
                        if (file.exists()) {
                            loadLrc(file);
                        }
                    }
                    break;
            }
    }

    /**
     * Returns the live list, so callers see later clears and appends.
     */
    public List<LrcEntry> getLrcEntryList() {
        return lrcEntryList;
    }

    /**
     * Parses the file on a background thread and appends the result on the main thread; the list
     * is not cleared here, so this relies on the picbookchanged clear. The event is posted only if
     * the list is non-empty afterwards.
     */
    public void loadLrc(final File lrcFile) {
        new AsyncTask<File, Integer, List<LrcEntry>>() {
            @Override
            protected List<LrcEntry> doInBackground(File... params) {
                return LrcEntry.parseLrc(params[0]);
            }

            @Override
            protected void onPostExecute(List<LrcEntry> lrcEntryList) {
                PicBookMusicActivity.this.lrcEntryList.addAll(lrcEntryList);
                if (!PicBookMusicActivity.this.lrcEntryList.isEmpty()) {
                    RxBus.getDefault().post(new MusicEvent("com.chaoji.jiandanstudent.lrcdownloaded"));
                }
            }

        }.execute(lrcFile);
    }

    /**
     * Each listener has a single slot: setting a new one replaces the previous one, and this class
     * never clears it.
     */
    public void setOnUpdateCollectUIListener(OnUpdateCollectUIListener listener){
        this.onUpdateCollectUIListener = listener;
    }

    public void setOnUpdateCollectListListener(OnUpdateCollectListListener listener){
        this.onUpdateCollectListListener = listener;
    }

    public interface OnUpdateCollectUIListener {
        void updateSeriesData();
    }
    public interface OnUpdateCollectListListener {
        void updateSeriesData();
    }
}
