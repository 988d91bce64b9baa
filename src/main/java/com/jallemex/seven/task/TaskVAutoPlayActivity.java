/*
 * Plays a picture book full screen, turning pages in step with audio segments cut from cached
 * audio files. Pages are built from the intent's ReleasePreRead list by addPage and bindData,
 * which also fill map with each resource id's local cached path; initView starts the first
 * segment. Each segment seeks to its start, plays, and queues message 3002 for when it should end,
 * and the handler then calls changePic, which either plays the next segment on the same
 * point-reading page or advances the pager so onPageSelected starts the new page. countNo,
 * prePageNo, curPageNo and numRelease are shared counters that decide when to turn the page and
 * when the book is finished. stopPlay or pausePlay runs before leaving or switching, dropping
 * queued messages and releasing the player.
 */
package com.jallemex.seven.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.jallemex.BaseApplication;
import com.jallemex.bean.FileSource;
import com.jallemex.bean.SmallHomework;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.books.ShareBKDialogActivity;
import com.jallemex.seven.books.adapter.PreReleasePagerAdapter;
import com.jallemex.seven.task.bean.ReleasePreRead;
import com.jallemex.util.CacheFileManageUtil;
import com.jallemex.util.ReleaseUtil;
import com.jallemex.view.DrawRectangles;
import com.jallemex.view.MyViewPager;
import com.jallemex.view.music.player.MusicClient;
import com.jallemex.view.music.widget.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 自动播放VIew
public class TaskVAutoPlayActivity extends BaseActivity {

    /**
     * The activity itself, set in onCreate before initView so addPage can resolve cached file
     * paths with it.
     */
    private Context mContext;

    //大图
    MyViewPager release_view_pager;

    //分享
    ImageView share;

    /**
     * End time, in the player's milliseconds, of the segment most recently scheduled;
     * initPlayVoice1 resumes from it when the next segment is in the same audio file.
     */
    private int lastEndTime;
    PreReleasePagerAdapter preReleasePagerAdapter;
    /**
     * Chooses the page layout: "pointreading" gives one page per ReleasePreRead holding several
     * segments, "horizontal" or "vertical" give one page per SmallHomework, and any other value
     * builds no pages.
     */
    String typeId = null;
    /**
     * Page views handed to the pager adapter; list index equals pager position.
     */
    private final List<View> curViewList = new ArrayList<View>();

    String StuTaskId = null;

    /**
     * Pages passed in the launching intent; null or empty leaves the pager empty and starts no
     * audio.
     */
    ArrayList<ReleasePreRead> releasePreReadList;

    String taskReleaseId = null;
    String taskType = null;

    /**
     * Total SmallHomework count over all pages; once countNo reaches it the book counts as
     * finished.
     */
    int numRelease = 0;
    int pageNo = 0;

    ImageView close;
    int playTime = 0;
    int endStopTime = 0;
    /**
     * Book-order position of the playing segment, taken from its cplSort and shifted to start at 1
     * when the first segment's sort is 0.
     */
    int countNo = 0;

    /**
     * Segment count of the current point-reading page; with prePageNo it marks the last countNo
     * that belongs to this page.
     */
    int curPageNo = 0;
    boolean isFirst = false;
    /**
     * Resource id to local cached file path, filled while building pages and read when a segment
     * starts; a segment's id must be in here, since a null path makes Uri.parse throw.
     */
    Map<String, String> map = new HashMap<>();

    /**
     * For horizontal and vertical books, one entry per page in page order, appended in step with
     * curViewList by bindData so that a pager position indexes both.
     */
    private final List<SmallHomework> smallResultHomeWorkList = new ArrayList<>();

    /**
     * Set when the first segment has cplSort 0, so countNo is raised by one and counts from 1.
     */
    private boolean initSortZore = false;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Created with the activity, so it runs on the main thread's looper. Message 3002, queued by
     * initPlayVoice and initPlayVoice1 when a segment's time is up, advances playback; 3001 only
     * pauses the player. stopPlay and pausePlay clear both before releasing the player.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3001:
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    break;
                case 3002:
                    changePic();
                    break;
            }
        }
    };

    SimpleExoPlayer player;
    BandwidthMeter bandwidthMeter;
    TrackSelection.Factory videoTrackSelectionFactory;
    TrackSelector trackSelector;
    LoadControl loadControl;
    MediaSource videoSource;
    ExtractorsFactory extractorsFactory;
    DataSource.Factory dataSourceFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before setContentView adds content, so these window
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.task_auto_play_activity);

        ButterKnife.bind(this);

        // initView works with the pager, share and close views, so it runs only after the layout
        // is set and bound.
        initView();
    }


    @Override
    protected void onDestroy() {
        playTime = 0;
        endStopTime = 0;
        // Removes any pending page-turn message and releases the player so no callback touches the
        // finished activity.
        stopPlay();
        //释放
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    int flag = 0;

    /**
     * Segment total of all pages before the current point-reading page; with pages of 3 and 2
     * segments, page 1 gives 3.
     */
    int prePageNo = 0;

    private void initView() {

        // When the shared music client is bound and has a current track, unbinds it and clears the
        // stored token before this activity plays its own audio.
        MusicClient.ServiceToken mToken = BaseApplication.getInstance().getmToken();
        if (mToken != null && MusicClient.getCurrentMusic() != null) {
            MusicClient.unbindFromService(mToken);
            BaseApplication.getInstance().setmToken(null);
        }

        release_view_pager.setNoScroll(false);

        typeId = getIntent().getStringExtra("typeId");
        StuTaskId = getIntent().getStringExtra("StuTaskId");
        taskType = getIntent().getStringExtra("taskType");

        share.setOnClickListener(v -> {
            stopPlay();
            goShare();
        });

        releasePreReadList = (ArrayList<ReleasePreRead>) getIntent().getSerializableExtra("releasePreReadList");

        taskReleaseId = getIntent().getStringExtra("taskReleaseId");

        // Counts pages and all segments; pages of 3 and 2 segments give pageNo 2 and numRelease 5.
        if (releasePreReadList != null && releasePreReadList.size() > 0) {
            pageNo = releasePreReadList.size();
            for (ReleasePreRead releasePreRead : releasePreReadList) {
                if (releasePreRead.getSmallHomeworks() != null) {
                    numRelease += releasePreRead.getSmallHomeworks().size();
                }
            }
        }

        addPage(releasePreReadList);

        preReleasePagerAdapter = new PreReleasePagerAdapter(curViewList);
        release_view_pager.setAdapter(preReleasePagerAdapter);
        release_view_pager.setCurrentItem(0);

        // Starts the first segment of the first page right away; every later page starts from
        // onPageSelected.
        if (releasePreReadList != null && releasePreReadList.size() > 0) {
            if (releasePreReadList.get(0).getSmallHomeworks() != null && releasePreReadList.get(0).getSmallHomeworks().size() > 0) {
                SmallHomework smallHomework = releasePreReadList.get(0).getSmallHomeworks().get(0);
                if (smallHomework.getCplSort() == 0) {
                    initSortZore = true;
                }
                initPlayVoice1(smallHomework);
            }
        }


        close.setOnClickListener(v -> {
            stopPlay();
            finish();
        });


        release_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Fires both for swipes and for changePic's setCurrentItem. The old player is released
            // first, then the new page's segment starts: initPlayVoice when states is 3 (a user
            // drag), otherwise initPlayVoice1, which can continue within the same audio file.
            @Override
            public void onPageSelected(int position) {

                //暂停
                pausePlay();
                pageChanged = true;

                if ("pointreading".equals(typeId)) {
                    SmallHomework smallHomework;
                    if (releasePreReadList.get(position).getSmallHomeworks() != null && releasePreReadList.get(position).getSmallHomeworks().size() > 0) {
                        // Recomputes this page's segment count and the sum over earlier pages,
                        // which changePic needs to tell when the page is done.
                        curPageNo = releasePreReadList.get(position).getSmallHomeworks().size();
                        if (position != 0) {
                            prePageNo = 0;
                            for (int i = 0; i < position; i++) {
                                prePageNo += releasePreReadList.get(i).getSmallHomeworks().size();
                            }
                        } else {
                            prePageNo = 0;
                        }

                        if (flag == 0) {
                            smallHomework = releasePreReadList.get(position).getSmallHomeworks().get(0);
                        } else {
                            smallHomework = releasePreReadList.get(position).getSmallHomeworks().get(curPageNo - 1);
                            flag = 2;
                        }
                        // Marks the chosen segment on this page's DrawRectangles; the index
                        // matches because addPage adds one per page in order.
                        drawRectanglesArrayList.get(position).setCurrentHomeWork(smallHomework);

                        if (states == 3) {
                            initPlayVoice(smallHomework);
                        } else {
                            initPlayVoice1(smallHomework);
                        }

                        if (flag != 2) {
                            isFirst = true;
                        }
                    }
                } else {
                    // Each page here is one segment, so position indexes smallResultHomeWorkList
                    // directly.
                    if (smallResultHomeWorkList.size() > 0) {
                        SmallHomework smallHomework = smallResultHomeWorkList.get(position);
                        if (states == 3) {
                            initPlayVoice(smallHomework);
                        } else {
                            initPlayVoice1(smallHomework);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Sums ViewPager scroll states since the last idle: a finger drag (1) then settle
                // (2) gives 3, while setCurrentItem's smooth scroll only settles and gives 2.
                // onPageSelected arrives during settling, so states tells a user swipe from an
                // automatic turn.
                if (i == 0) {
                    states = 0;
                }
                states += i;
            }
        });
    }


    /**
     * Opens the share dialog, passing on the chapterId, cover and flag extras this activity was
     * started with; the share click stops playback before calling it.
     */
    private void goShare() {
        Intent intent = new Intent(this, ShareBKDialogActivity.class);
        intent.putExtra("chapterId", getIntent().getStringExtra("chapterId"));
        intent.putExtra("cover", getIntent().getStringExtra("cover"));
        intent.putExtra("flag", getIntent().getStringExtra("flag"));
        startActivity(intent);
    }

    /**
     * One DrawRectangles per point-reading page, at the same index as its page.
     */
    List<DrawRectangles> drawRectanglesArrayList = new ArrayList<>();


    /**
     * Builds one page per ReleasePreRead for point reading, or one page per SmallHomework for
     * horizontal and vertical books, and fills map with the cached paths of the audio that the
     * given taskType plays.
     */
    public void addPage(List<ReleasePreRead> pageList) {
        if (pageList == null || pageList.size() <= 0) {
            return;
        }

        if ("pointreading".equals(typeId)) {
            // 添加页面
            int j = 0;
            for (int i = 0; i < pageList.size(); i++) {
                ReleasePreRead page = pageList.get(i);
                String bgPath = null;

                if (i < 1) {
                    isFirst = true;
                }

                // For point reading the page's own audio and its file sources are always mapped;
                // each segment's audio is added only when taskType is "task".
                if (!TextUtils.isEmpty(page.getResource())) {
                    String localPath = CacheFileManageUtil.getFileAddress(mContext, page.getResource());
                    map.put(page.getResourceId(), localPath);
                }

                if (page.getFileSources() != null) {
                    //添加资源
                    for (FileSource fileSource : page.getFileSources()) {
                        if (!TextUtils.isEmpty(fileSource.getResourceAddress())) {
                            String localPath2 = CacheFileManageUtil.getFileAddress(mContext, fileSource.getResourceAddress());
                            map.put(fileSource.getResourceId(), localPath2);
                        }
                    }
                }

                View curView = LayoutInflater.from(this).inflate(R.layout.auto_release, null);

                ImageView coverImg = (ImageView) curView.findViewById(R.id.cover_img);
                File localCoverFile;

                List<SmallHomework> smallHomeworks = page.getSmallHomeworks();

                if (smallHomeworks != null && smallHomeworks.size() > 0) {
                    for (SmallHomework smallHomework : smallHomeworks) {
                        // j is raised only once, so curPageNo starts as the segment count of the
                        // first page that has segments.
                        if (j < 1) {
                            curPageNo = smallHomeworks.size();
                            j++;
                        }

                        if (taskType.equals("task")) {
                            if (!TextUtils.isEmpty(smallHomework.getResource())) {
                                String localPath = CacheFileManageUtil.getFileAddress(mContext, smallHomework.getResource());
                                map.put(smallHomework.getResourceId(), localPath);
                            }
                        }
                    }
                }

                // The cover's cached path gives the image size DrawRectangles is built with, and
                // Glide shows the same file while bypassing its memory cache.
                bgPath = CacheFileManageUtil.getFileAddress(mContext, page.getCover());
                localCoverFile = new File(bgPath);

                int[] wh = ReleaseUtil.getImageWidthHeight(bgPath);
                DrawRectangles drawRectangles = new DrawRectangles(this, smallHomeworks, wh[0], wh[1]);

                Glide.with(getApplicationContext())
                        .load(localCoverFile)
                        .skipMemoryCache(true)
                        .into(coverImg);

                drawRectanglesArrayList.add(drawRectangles);

                if (smallHomeworks != null && smallHomeworks.size() > 0) {
                    // Each page starts with its first segment marked.
                    drawRectangles.setCurrentHomeWork(smallHomeworks.get(0));
                }

                curViewList.add(curView);
            }
            return;
        }

        if ("horizontal".equals(typeId) || "vertical".equals(typeId)) {
            // 添加页面
            for (int i = 0; i < pageList.size(); i++) {
                ReleasePreRead page = pageList.get(i);

                String bgPath = null;
                // For "learn", page-level audio is mapped here; for "task", bindData maps each
                // segment's own audio instead.
                if (taskType.equals("learn")) {
                    if (!TextUtils.isEmpty(page.getResource())) {
                        String localPath = CacheFileManageUtil.getFileAddress(mContext, page.getResource());
                        map.put(page.getResourceId(), localPath);
                    }

                    if (page.getFileSources() != null) {
                        //添加资源
                        for (FileSource fileSource : page.getFileSources()) {
                            if (!TextUtils.isEmpty(fileSource.getResourceAddress())) {
                                String localPath2 = CacheFileManageUtil.getFileAddress(mContext, fileSource.getResourceAddress());
                                map.put(fileSource.getResourceId(), localPath2);
                            }
                        }
                    }
                }

                bgPath = CacheFileManageUtil.getFileAddress(mContext, page.getCover());
                File localCoverFile = new File(bgPath);

                List<SmallHomework> smallHomeworks = page.getSmallHomeworks();
                // Each segment gets its own page, all sharing this page's cover.
                for (SmallHomework smallHomework : smallHomeworks) {
                    bindData(smallHomework, localCoverFile);
                }
            }
            return;
        }
    }


    /**
     * Inflates one page for a segment and appends the segment and the view together, keeping
     * smallResultHomeWorkList and curViewList aligned. For any typeId other than "dubbing" the
     * cover is loaded and, for "task", the segment's audio path is mapped.
     */
    private void bindData(final SmallHomework smallHomeWork, File localCoverFile) {
        View curView = LayoutInflater.from(this).inflate(R.layout.auto_release, null);
        ImageView coverImg = (ImageView) curView.findViewById(R.id.cover_img);

        smallResultHomeWorkList.add(smallHomeWork);

        if (typeId != null && !typeId.equals("dubbing")) {
            Glide.with(getApplicationContext())
                    .load(localCoverFile)
                    .skipMemoryCache(true)
                    .into(coverImg);

            if (taskType.equals("task")) {
                if (!TextUtils.isEmpty(smallHomeWork.getResource())) {
                    String localPath = CacheFileManageUtil.getFileAddress(mContext, smallHomeWork.getResource());
                    map.put(smallHomeWork.getResourceId(), localPath);
                }
            }
        }

        curViewList.add(curView);
    }


    // 页面播放声音
    void initPlayVoice(SmallHomework smallHomeWork) {
        //暂停
        pausePlay();

        // Plays a segment from its own start time, used after a user swipe; pausePlay has just
        // released any previous player, so a new one is always created below.
        isFirst = false;

        if (smallHomeWork != null) {
            if (initSortZore) {
                countNo = smallHomeWork.getCplSort() + 1;
            } else {
                countNo = smallHomeWork.getCplSort();
            }

            String s_startTime = smallHomeWork.getStartTime();
            String s_endTime = smallHomeWork.getEndTime();
            // 设置开始，结束时间
            playTime = ReleaseUtil.getStringTime2Int(s_startTime);
            // Start and end times are used as milliseconds, both by seekTo and by the handler
            // delay.
            endStopTime = ReleaseUtil.getStringTime2Int(s_endTime);

            endStopTime = ReleaseUtil.getStringTime2Int(s_endTime);
            bandwidthMeter = new DefaultBandwidthMeter();
            videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            loadControl = new DefaultLoadControl();

            dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "jalleMexStudent"));
            extractorsFactory = new DefaultExtractorsFactory();

            String resource = map.get(smallHomeWork.getResourceId());
            videoSource = new ExtractorMediaSource(Uri.parse(resource), dataSourceFactory, extractorsFactory, null, null);

            if (player == null) {
                player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
            }

            player.prepare(videoSource);
            player.seekTo(playTime);
            player.setPlayWhenReady(true);


            // The page-turn message fires after the segment's length: start 2000 and end 5500
            // queue 3002 in 3500 ms.
            lastEndTime = endStopTime;

            // 片段播放结束后切换到下一段
            handler.sendEmptyMessageDelayed(3002, lastEndTime - playTime);
        }
    }

    // 页面播放声音
    private void initPlayVoice1(SmallHomework smallHomeWork) {
        // Unlike initPlayVoice it does not release the player first, so when changePic calls it
        // the current player is reused and prepared with the new source; the listener added below
        // is what closes the activity at the end of the book.
        if (smallHomeWork != null) {
            if (initSortZore) {
                countNo = smallHomeWork.getCplSort() + 1;
            } else {
                countNo = smallHomeWork.getCplSort();
            }

            String s_startTime = smallHomeWork.getStartTime();
            String s_endTime = smallHomeWork.getEndTime();
            // 设置开始，结束时间
            playTime = ReleaseUtil.getStringTime2Int(s_startTime);
            endStopTime = ReleaseUtil.getStringTime2Int(s_endTime);

            bandwidthMeter = new DefaultBandwidthMeter();
            videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            loadControl = new DefaultLoadControl();

            dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "jalleMexStudent"));
            extractorsFactory = new DefaultExtractorsFactory();

            final String resource = map.get(smallHomeWork.getResourceId());
            videoSource = new ExtractorMediaSource(Uri.parse(resource), dataSourceFactory, extractorsFactory, null, null);

            if (player == null) {
                player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
            }

            player.addListener(new ExoPlayer.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                }

                @Override
                public void onPlayerStateChanged ( boolean playWhenReady, int playbackState){
                    // Only when the player reaches the end of its audio and the current segment is
                    // at or past the book total does it stop, show the completion toast and close.
                    if (playbackState == ExoPlayer.STATE_ENDED && countNo >= numRelease) {
                        stopPlay();
                        Toasty.success(BaseApplication.sContext, "绘本播放完毕，开始跟读吧!").show();
                        finish();
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPositionDiscontinuity() {

                }
            });
            player.prepare(videoSource);

            // Choosing the seek position: the first segment ever played starts its file at 0; a
            // later segment in the same file starts where the previous one was scheduled to end,
            // unless the user swiped (states 3), when its own start time is used; a different file
            // starts at 0.
            if (voiceStr == null) {
                //从头播放
                voiceStr = resource;
                playTime = 0;
                player.seekTo(playTime);
            } else {
                if (voiceStr.equals(resource)) {
                    if (states != 3) {
                        playTime = lastEndTime;
                    }
                    player.seekTo(playTime);
                } else {
                    //从头播放
                    playTime = 0;
                    player.seekTo(playTime);
                }
            }
            player.setPlayWhenReady(true);
            voiceStr = resource;
            // Delay is end minus the chosen start: previous end 4000 and this end 7000 in the same
            // file give 3000 ms, while a new file seeked to 0 with end 7000 waits 7000 ms.
            lastEndTime = endStopTime;
            // 片段播放结束后切换到下一段
            handler.sendEmptyMessageDelayed(3002, lastEndTime - playTime);
            return;
        }
    }

    /**
     * Cached path of the file initPlayVoice1 last started, compared to decide between continuing
     * and restarting.
     */
    private String voiceStr = null;
    /**
     * Sum of scroll states since the pager was last idle, read by onPageSelected and
     * initPlayVoice1.
     */
    private int states = 0;
    boolean pageChanged = true;

    // 下一页
    private void changePic() {
        // Called from message 3002 when a segment's time is up.
        isFirst = false;
        if (typeId.equals("pointreading")) {
            // The page is done when countNo reaches curPageNo + prePageNo or the book total;
            // otherwise the next segment on this page is at index countNo - prePageNo, since
            // countNo counts from 1. With pages of 3 and 2 segments: after countNo 1 on page 0
            // index 1 plays, after countNo 3 the pager moves to page 1, and there after countNo 4
            // index 1 plays.
            if (curPageNo + prePageNo <= countNo || countNo >= numRelease) {
                release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() + 1);
            } else {
                initPlayVoice1(releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().get(countNo - prePageNo));
            }
        } else {
            // Each page holds one segment, so every time-up turns the page; on the last page the
            // pager keeps its index and no new page is selected.
            release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() + 1);
        }
    }


    //停止播放
    private void stopPlay() {
        // Clearing messages first keeps a queued 3002 from calling changePic after the player is
        // gone; nulling player makes the next start create a new one.
        handler.removeCallbacksAndMessages(null);

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private void pausePlay() {
        // Used when switching pages: like stopPlay it drops queued messages and releases the
        // player, after seeking to its end and clearing play-when-ready.
        handler.removeCallbacksAndMessages(null);

        if (player != null) {
            player.seekTo(player.getDuration());
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            player = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back stops audio and closes the activity here; every other key goes to the
                // default handling.
                stopPlay();
                finish();
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
