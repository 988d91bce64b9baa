/*
 * Plays cached audio over a full-screen pager of cover pages, timing each homework item by its
 * start and end times and turning pages automatically. addPage builds the page views and a map
 * from resource id to local cached file path, and initView starts the first item. The page
 * listener starts the item that belongs to each newly selected page. initPlayVoice seeks the
 * shared player and posts message 3001 for the item's span; when it fires, changePic queues the
 * next or previous item or moves the pager, which feeds initPlayVoice again. The close button, the
 * back key, a "finishTask" broadcast, or the track ending after the last item release the player
 * and finish the activity.
 */
package com.jallemex.seven.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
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
import com.jallemex.seven.books.adapter.PreReleasePagerAdapter;
import com.jallemex.seven.task.bean.ReleasePreRead;
import com.jallemex.util.CacheFileManageUtil;
import com.jallemex.util.ReleaseUtil;
import com.jallemex.view.DrawRectangles;
import com.jallemex.view.MyViewPager;
import com.jallemex.view.music.player.MusicClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskVAutoPlayActivity1 extends BaseActivity {

    /**
     * Entries passed in through the intent, each with a cover, audio resources and an ordered list
     * of homework items.
     */
    ArrayList<ReleasePreRead> releasePreReadList;
    @BindView(R.id.close)
    ImageView close;//关闭
    @BindView(R.id.release_view_pager)
    MyViewPager release_view_pager;

    private SimpleExoPlayer player;
    MediaSource videoSource;
    // Bandwidth meter to measure and estimate bandwidth.
    BandwidthMeter bandwidthMeter;
    // Track selector that selects video and audio tracks for playback.
    TrackSelector trackSelector;
    // Factory for creating DataSource instances through which media data is loaded.
    DataSource.Factory dataSourceFactory;
    // Factory for the extractors that parse the media data.
    ExtractorsFactory extractorsFactory;
    TrackSelection.Factory videoTrackSelectionFactory;
    // Used to determine how much media to buffer.
    LoadControl loadControl;

    /**
     * Compared with "pointreading" (one page per entry) and with "horizontal" or "vertical" (one
     * page per homework item); any other value builds no pages.
     */
    String typeId = null;//形式
    String StuTaskId = null;//任务ID
    /**
     * Compared with equals against "task" and "learn" to choose which level of audio gets mapped,
     * so it must be non-null once pages are built.
     */
    String taskType = null;//类型，是学习还是学生作业
    /**
     * Total item count over all entries; for example, entries with 3 and 2 items give 5. The end
     * of the track closes the screen only once countNo reaches this value.
     */
    int numRelease = 0;//微课全部题目数
    int pageNo = 0;
    /**
     * Item start in the unit used by seekTo and by the delay of message 3001; it is forced to 0
     * when a new file starts from its beginning.
     */
    int playTime = 0;//每道题开始时间
    int endStopTime = 0;//每道题结束时间
    /**
     * Running item number across all pages: cplSort plus 1 when the first item's cplSort is 0,
     * otherwise cplSort as is, so numbering is 1-based either way.
     */
    private int countNo = 0;//当前播放题目编号
    /**
     * In pointreading mode this is the item count of the shown page, first set from the first
     * non-empty entry in addPage and then reset on each page selection.
     */
    private int curPageNo = 0;//当前页微课题目数
    private boolean isFirst = true;
    String startTime = "";
    String endTime = "";
    /**
     * Set once in initView from the first item and applied to every later item's countNo.
     */
    private boolean initSortZore = false;
    /**
     * Item count of all pages before the shown one; for example, page counts 3, 2 and 4 at
     * position 2 give 5.
     */
    private int prePageNo = 0;
    /**
     * Maps each resource id to its local cache path; initPlayVoice looks up the item's resource id
     * here, so its audio must have been mapped while the pages were built.
     */
    Map<String, String> map = new HashMap<>();
    /**
     * Pager views in page order, so a pager position indexes this list directly.
     */
    private final List<View> curViewList = new ArrayList<>();
    List<DrawRectangles> drawRectanglesArrayList = new ArrayList<>();
    /**
     * In horizontal or vertical mode this holds one item per page in the same order as
     * curViewList, so onPageSelected indexes it by position.
     */
    private final List<SmallHomework> smallResultHomeWorkList = new ArrayList<>();
    /**
     * Registered in onCreate for "finishTask" and unregistered in onDestroy; it casts the received
     * context to this activity and finishes it.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((TaskVAutoPlayActivity1) context).finish();
        }
    };
    /**
     * Message 3001 is posted by initPlayVoice for when the current item's span has elapsed;
     * stopPlay and onDestroy remove it, so changePic cannot run after the player is released.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3001) {
                changePic();
            }
        }
    };
    //自定义的适配器
    PreReleasePagerAdapter preReleasePagerAdapter;
    private Context mContext;

    /**
     * Sum of scroll states since the pager was last idle: dragging (1) followed by settling (2)
     * gives 3, as after a finger swipe, while a programmatic change settles with 2 only.
     */
    private int states = 0;
    /**
     * URL of the last prepared source; initPlayVoice compares it with the next item's URL to
     * decide between preparing again and only seeking.
     */
    private String voiceStr = null;
    /**
     * True when the last page change went to a lower position; changePic then steps backwards and
     * initPlayVoice seeks back to the item start.
     */
    boolean back = false;
    private int lastIndex = 0;
    /**
     * End time of the previously started item; when the next item continues on the same file
     * without a seek, it becomes playTime, so the timer waits only for the remaining span.
     */
    private int lastEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags are set before setContentView, because a title feature
        // cannot be requested after content has been added.
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(flag, flag);
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.task_auto_play_activity);
        ButterKnife.bind(this);
        // Runs after ButterKnife binding, since initView uses the bound pager and close button.
        initView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finishTask");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onDestroy() {
        playTime = 0;
        endStopTime = 0;
        // Clears pending messages and releases the player before the receiver is unregistered.
        stopPlay();
        unregisterReceiver(broadcastReceiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        // If the app's music client is bound and holds a current track, it is unbound and the
        // stored token is cleared before this screen's audio starts.
        MusicClient.ServiceToken mToken = BaseApplication.getInstance().getmToken();
        if (mToken != null && MusicClient.getCurrentMusic() != null) {
            MusicClient.unbindFromService(mToken);
            BaseApplication.getInstance().setmToken(null);
        }
        release_view_pager.setNoScroll(false);
        typeId = getIntent().getStringExtra("typeId");
        StuTaskId = getIntent().getStringExtra("StuTaskId");
        taskType = getIntent().getStringExtra("taskType");
        releasePreReadList = (ArrayList<ReleasePreRead>) getIntent().getSerializableExtra("releasePreReadList");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlay();
                finish();
            }
        });

        // Counts entries and items; an entry with a null item list adds no items.
        if (releasePreReadList != null) {
            pageNo = releasePreReadList.size();
            for (ReleasePreRead releasePreRead : releasePreReadList) {
                List<SmallHomework> list = releasePreRead.getSmallHomeworks();
                if (list != null) {
                    numRelease += list.size();
                }
            }
        }

        // Pages are built before the adapter so that the adapter receives the filled view list.
        addPage(releasePreReadList);//添加控制的微课
        preReleasePagerAdapter = new PreReleasePagerAdapter(curViewList);
        release_view_pager.setAdapter(preReleasePagerAdapter);
        // This is selected before the listener is attached, so the first item is started
        // explicitly below rather than through onPageSelected.
        release_view_pager.setCurrentItem(0);

        // Runs only when the first entry has at least one item; that item's cplSort fixes the
        // numbering offset for the whole session.
        if (releasePreReadList != null && !releasePreReadList.isEmpty() && releasePreReadList.get(0).getSmallHomeworks() != null && releasePreReadList.get(0).getSmallHomeworks().size() > 0) {
            SmallHomework smallHomeWork = releasePreReadList.get(0).getSmallHomeworks().get(0);
            if (smallHomeWork.getCplSort() == 0) {
                initSortZore = true;
            }
            curView = curViewList.get(0);
            initPlayVoice(smallHomeWork);
        }

        release_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pauses the audio at once; the item started below replaces it.
                curView = curViewList.get(position);
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                // A lower position than the last one marks a backward move, which changes both the
                // seek choice and changePic's direction.
                if (lastIndex > position) {
                    back = true;
                    Log.e("ViewPageStatus", "返回：" + lastIndex + "--当前" + position + "页");
                } else {
                    back = false;
                }

                // Pointreading recomputes the page counts and plays the page's first item; with
                // counts 3, 2 and 4 at position 2, prePageNo becomes 5, curPageNo becomes 4 and
                // that item's countNo becomes 6.
                if ("pointreading".equals(typeId)) {
                    if (releasePreReadList.get(position).getSmallHomeworks() != null && releasePreReadList.get(position).getSmallHomeworks().size() > 0) {
                        curPageNo = releasePreReadList.get(position).getSmallHomeworks().size();
                        if (position != 0) {
                            prePageNo = 0;
                            for (int i = 0; i < position; i++) {
                                prePageNo += releasePreReadList.get(i).getSmallHomeworks().size();
                            }
                        } else {
                            prePageNo = 0;
                        }
                        SmallHomework smallHomeWork = releasePreReadList.get(position).getSmallHomeworks().get(0);
                        initPlayVoice(smallHomeWork);
                    }
                } else {
                    // In the other modes each page is one item, so the item at the same index is
                    // played.
                    if (smallResultHomeWorkList.size() > 0) {
                        SmallHomework smallHomeWork = smallResultHomeWorkList.get(position);
                        initPlayVoice(smallHomeWork);
                    }
                }
                lastIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle (0) resets the sum, so after dragging then settling the value seen during
                // onPageSelected is 3.
                if (state == 0) {
                    states = 0;
                }
                states += state;
            }
        });
    }

    /**
     * Starts one item: reads its start and end, builds a source for its mapped file, creates the
     * player only if none exists, chooses where to seek and schedules message 3001 after
     * endStopTime minus playTime.
     */
    private void initPlayVoice(SmallHomework smallHomeWork) {
        if (smallHomeWork != null) {
            if (initSortZore) {
                countNo = smallHomeWork.getCplSort() + 1;
            } else {
                countNo = smallHomeWork.getCplSort();
            }
            startTime = smallHomeWork.getStartTime();
            endTime = smallHomeWork.getEndTime();
            playTime = ReleaseUtil.getStringTime2Int(startTime);//播放时间
            endStopTime = ReleaseUtil.getStringTime2Int(endTime);
            // 1. Create a default TrackSelector
            bandwidthMeter = new DefaultBandwidthMeter();
            videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            // 2. Create the player
            loadControl = new DefaultLoadControl();
            // Produces DataSource instances through which media data is loaded.
            dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "jalleMexStudent"));

            // Produces Extractor instances for parsing the media data.
            extractorsFactory = new DefaultExtractorsFactory();

            // This is the MediaSource representing the media to be played.
            String voiceUrl = map.get(smallHomeWork.getResourceId());
            videoSource = new ExtractorMediaSource(Uri.parse(voiceUrl),
                    dataSourceFactory, extractorsFactory, null, null);
            // The player is reused across items; a new one is created only after stopPlay has
            // released it and set it to null.
            if (player == null) {
                player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
            }
            // Only the end of the track is handled: if countNo has reached numRelease, playback is
            // over and the activity closes, while an earlier end leaves the screen open.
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
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (playbackState == ExoPlayer.STATE_ENDED) {
                        if (countNo >= numRelease) {
                            stopPlay();
                            finish();
                        }
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPositionDiscontinuity() {
                }
            });

            // On the first play the file starts at 0 whatever the item's start time, so the first
            // timer runs for the full endStopTime.
            if (voiceStr == null) {
                voiceStr = voiceUrl;
                playTime = 0;
                player.prepare(videoSource);
                player.seekTo(playTime);
            } else if (!voiceStr.equals(voiceUrl)) {
                player.prepare(videoSource);
                if (!back) {
                    playTime = 0;
                }
                player.seekTo(playTime);
            } else if (back) {
                player.seekTo(playTime);
            } else if (states == 3) {
                player.seekTo(playTime);
            } else {
                playTime = lastEndTime;
            }
            player.setPlayWhenReady(true);
            voiceStr = voiceUrl;
            lastEndTime = endStopTime;
            Log.e("ViewPageStatus", "第" + countNo + "题时间：" + playTime + "--" + endStopTime + "状态：" + back);
            // Any pending timer is dropped so that only the latest item's end triggers changePic.
            handler.removeMessages(3001);
            handler.sendEmptyMessageDelayed(3001, (endStopTime - playTime));
        }
    }

    /**
     * 换图（定时任务）
     */
    private void changePic() {
        // Runs when the current item's span is over. In pointreading mode it plays the
        // neighbouring item on the page or moves the pager; in the other modes it only moves the
        // pager, and the page listener starts the item.
        isFirst = false;
        List<SmallHomework> currentSmallHomeworks = "pointreading".equals(typeId) ? releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks() : null;
        // typeId must be non-null here because equals is called on it.
        if (typeId.equals("pointreading")) {
            if (back) {
                if (currentSmallHomeworks.size() > 1) {
                    //第一次
                    if (isFirst && countNo <= numRelease) {
                        release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() - 1);
                    } else {
                        SmallHomework previousSmallHomeWork;
                        // The playing item is the first on its page, so going back switches to the
                        // previous page and plays that page's last item; the page listener also
                        // fires for that switch.
                        if ((prePageNo + 1) == countNo) {//下降到上一页，直接跳到前一页
                            release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() - 1);
                            int numberPre = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().size();
                            previousSmallHomeWork = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().get(numberPre - 1);
                        } else {
                            // This picks the item before the current one: with prePageNo 3 and
                            // countNo 5 it takes index 0, which is item number 4.
                            previousSmallHomeWork = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().get(countNo - prePageNo - 2);
                        }
                        initPlayVoice(previousSmallHomeWork);
                    }
                } else {
                    // A page with one item stays where it is, and nothing here schedules message
                    // 3001 again.
                    release_view_pager.setCurrentItem(release_view_pager.getCurrentItem());
                }
            } else {
                // If items remain on this page, the next one is at index countNo minus prePageNo;
                // for example, with curPageNo 3, prePageNo 0 and countNo 1 this gives index 1.
                if ((curPageNo + prePageNo) > countNo && countNo < numRelease) {
                    SmallHomework smallHomeWork = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().get(countNo - prePageNo);
                    initPlayVoice(smallHomeWork);
                } else {
                    // After a page's last item the pager moves on, and onPageSelected recomputes
                    // the counts and plays the first item there; on the last page there is no next
                    // page, so no new item starts.
                    release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() + 1);
                }
            }
        } else {
            if (back) {
                release_view_pager.setCurrentItem(release_view_pager.getCurrentItem());
            } else {
                // Each page is one item, so moving forward lets onPageSelected start the next
                // item.
                release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() + 1);
            }
        }
    }

    /**
     * Builds one view per entry in pointreading mode, or one view per item in horizontal and
     * vertical mode, while filling the resource map; view order sets the page order.
     */
    public void addPage(List<ReleasePreRead> preReadList) {
        if (preReadList != null && preReadList.size() > 0) {
            if ("pointreading".equals(typeId)) {
                int curNo = 0;
                for (int i = 0; i < preReadList.size(); i++) {
                    ReleasePreRead preRead = preReadList.get(i);

                    if (i < 1) {
                        isFirst = true;
                    }
                    // Entry-level audio and its attached file sources are mapped by resource id,
                    // and a later entry with the same id overwrites an earlier one.
                    if (!TextUtils.isEmpty(preRead.getResource())) {
                        String voiceUrl = preRead.getResource();
                        String voicePath = CacheFileManageUtil.getFileAddress(mContext, voiceUrl);
                        map.put(preRead.getResourceId(), voicePath);
                    }
                    if (preRead.getFileSources() != null) {
                        for (FileSource fileSource : preRead.getFileSources()) {
                            if (!TextUtils.isEmpty(fileSource.getResourceAddress())) {
                                String voiceUrl = fileSource.getResourceAddress();
                                String voicePath = CacheFileManageUtil.getFileAddress(mContext, voiceUrl);
                                map.put(fileSource.getResourceId(), voicePath);
                            }
                        }
                    }

                    final View view = LayoutInflater.from(this).inflate(R.layout.auto_release, null);
                    ImageView coverImg = (ImageView) view.findViewById(R.id.cover_img);
                    List<SmallHomework> smallHomeWorks = preRead.getSmallHomeworks();
                    if (smallHomeWorks != null && smallHomeWorks.size() > 0) {
                        for (SmallHomework smallHomeWork : smallHomeWorks) {
                            // curNo makes only the first entry with items set curPageNo, which
                            // matches page 0 before any page selection.
                            if (curNo < 1) {
                                curPageNo = smallHomeWorks.size();
                                curNo++;
                            }
                            // For "task", item-level audio is mapped too, keyed by each item's
                            // resource id.
                            if (taskType.equals("task")) {
                                if (!TextUtils.isEmpty(smallHomeWork.getResource())) {
                                    String voiceUrl = smallHomeWork.getResource();
                                    String voicePath = CacheFileManageUtil.getFileAddress(mContext, voiceUrl);
                                    map.put(smallHomeWork.getResourceId(), voicePath);
                                }
                            }
                        }
                    }
                    String coverUrl = preRead.getCover();
                    String localCoverPath = CacheFileManageUtil.getFileAddress(mContext, coverUrl);
                    final File localCoverFile = new File(localCoverPath);
                    // The cover's pixel size is passed together with the items to DrawRectangles.
                    int[] imgWidthAndHeight = ReleaseUtil.getImageWidthHeight(localCoverPath);
                    DrawRectangles drawRectangles = new DrawRectangles(this, smallHomeWorks, imgWidthAndHeight[0], imgWidthAndHeight[1]);
                    Glide.with(TaskVAutoPlayActivity1.this.getApplicationContext()).load(localCoverFile).skipMemoryCache(true).into(coverImg);
                    drawRectanglesArrayList.add(drawRectangles);
                    // The first item of the entry is marked as current on its DrawRectangles.
                    if (smallHomeWorks != null && smallHomeWorks.size() > 0) {
                        drawRectangles.setCurrentHomeWork(smallHomeWorks.get(0));
                    }
                    curViewList.add(view);
                }
            } else if ("horizontal".equals(typeId) || "vertical".equals(typeId)) {
                for (int i = 0; i < preReadList.size(); i++) {
                    ReleasePreRead preRead = preReadList.get(i);
                    // For "learn", entry-level audio and file sources are mapped; for "task",
                    // bindData maps the items' own audio.
                    if (taskType.equals("learn")) {
                        if (!TextUtils.isEmpty(preRead.getResource())) {
                            String voiceUrl = preRead.getResource();
                            String voicePath = CacheFileManageUtil.getFileAddress(mContext, voiceUrl);
                            map.put(preRead.getResourceId(), voicePath);
                        }
                        if (preRead.getFileSources() != null) {
                            for (FileSource fileSource : preRead.getFileSources()) {
                                if (!TextUtils.isEmpty(fileSource.getResourceAddress())) {
                                    String voiceUrl = fileSource.getResourceAddress();
                                    String voicePath = CacheFileManageUtil.getFileAddress(mContext, voiceUrl);
                                    map.put(fileSource.getResourceId(), voicePath);
                                }
                            }
                        }

                    }
                    String coverUrl = preRead.getCover();
                    String localCoverPath = CacheFileManageUtil.getFileAddress(mContext,
                            coverUrl);
                    final File localCoverFile = new File(localCoverPath);
                    List<SmallHomework> smallHomeworks = preRead.getSmallHomeworks();
                    // Each item becomes its own page sharing the entry's cover; the item list is
                    // iterated without a null check, so it must be present.
                    for (SmallHomework smallHomework : smallHomeworks) {
                        bindData(smallHomework, localCoverFile);
                    }
                }
            }
        }
    }

    private View curView;

    /**
     * Adds one page for one item and records that item at the same index in
     * smallResultHomeWorkList.
     */
    private void bindData(final SmallHomework smallHomeWork, File localCoverFile) {
        final View view = LayoutInflater.from(this).inflate(R.layout.auto_release, null);
        ImageView coverImg = (ImageView) view.findViewById(R.id.cover_img);
        smallResultHomeWorkList.add(smallHomeWork);

        // A "dubbing" type hides the cover; any other type loads it from the cache file without
        // the memory cache.
        if (typeId != null && !typeId.equals("dubbing")) {
            Glide.with(TaskVAutoPlayActivity1.this.getApplicationContext()).load(localCoverFile).skipMemoryCache(true).into(coverImg);
            if (taskType.equals("task")) {
                if (!TextUtils.isEmpty(smallHomeWork.getResource())) {
                    String voiceUrl = smallHomeWork.getResource();
                    String voicePath = CacheFileManageUtil.getFileAddress(mContext,
                            voiceUrl);
                    map.put(smallHomeWork.getResourceId(), voicePath);
                }
            }
        } else {
            coverImg.setVisibility(View.GONE);
        }
        curViewList.add(view);
    }

    private void stopPlay() {
        // Pending messages go first, so no changePic runs against the player after it is released.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Performs the same teardown as stopPlay, but seeks to the end and pauses before stopping.
     */
    private void pausePlay() {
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
            // The back key releases the audio before finishing and returns false without passing
            // the event to super.
            case KeyEvent.KEYCODE_BACK:
                stopPlay();
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
