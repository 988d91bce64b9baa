/*
 * Plays a picture book as an automatic slideshow: each page's cover is shown in a pager while
 * ExoPlayer plays the audio segments (SmallHomework start/end times) tied to that page. Intent
 * extras supply the page list; addPage turns it into pager views and a map from resource id to
 * local file path, which each playback call uses to find the audio file. Each started segment
 * posts message 3002 timed to the segment's length; changePic then plays the page's next segment
 * or turns the page. A page change releases the player and starts the new page's segment. When the
 * player reports the end and the running count has reached the total number of segments, the
 * screen closes.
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

public class TaskAutoPlayActivity extends BaseActivity {


    ImageView share;
    ImageView close;
    MyViewPager release_view_pager;
    private Context mContext;
    private String typeId = null;
    /**
     * Pager pages in display order, handed to the adapter in initView.
     */
    private final List<View> curViewList = new ArrayList<>();
    /**
     * Compared with "task" and "learn" in addPage and bindData to choose which resources get a
     * path in map.
     */
    private String taskType = null;
    // 一本绘本含有的总的配音个数
    private int numRelease = 0;
    /**
     * Created lazily by the play methods; stopPlay and pausePlay release it and set it to null, so
     * the next play call builds a fresh one.
     */
    SimpleExoPlayer player;
    /**
     * Position in milliseconds where the current segment starts playing; it is passed to seekTo.
     */
    private int playTime = 0;
    //播放的结束点
    private int endStopTime = 0;
    //当前配音的序号
    private int countNo = 0;
    private int curPageNo = 0; //当前页的配音个数
    
    private MediaSource videoSource;
    /**
     * Resource id to local cached file path; the play methods look up a homework's resource id
     * here to build the media source.
     */
    private final Map<String, String> map = new HashMap<>();
    // 记录配音的list
    private final List<SmallHomework> smallResultHomeWorkList = new ArrayList<>();
    // 绘本详情及配音的合成
    private ArrayList<ReleasePreRead> releasePreReadList;
    /**
     * Set when the first homework's cplSort is 0; countNo then adds 1 to every sort. For example,
     * sorts 0, 1 and 2 give countNo 1, 2 and 3, which matches numRelease 3 on the last one.
     */
    private boolean initSortZore = false;
    /**
     * Created on the main thread while the activity is built, so the delayed messages run on the
     * UI thread, where the pager and player calls are made.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only stops output without releasing the player; nothing in this class posts
                // 3001.
                case 3001:
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    break;
                // Posted with a delay by both play methods when the current segment should be
                // over.
                case 3002: // 绘本播放
                    changePic();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * With 0, onPageSelected starts a page at its first homework; any other value makes it start
     * at the page's last one.
     */
    private int flag = 0;
    /**
     * Total homework count of all pages before the current one in pointreading mode, used to turn
     * countNo into an index within the page.
     */
    private int prePageNo = 0;
    /**
     * One DrawRectangles per page in pointreading mode, in the same order as the pager pages.
     */
    List<DrawRectangles> drawRectanglesArrayList = new ArrayList<>();
    /**
     * Rebuilt by each play call; only the player created while these are current uses them.
     */
    BandwidthMeter bandwidthMeter;
    TrackSelection.Factory videoTrackSelectionFactory;

    TrackSelector trackSelector;

    LoadControl loadControl;

    DataSource.Factory dataSourceFactory;

    ExtractorsFactory extractorsFactory;

    /**
     * End time of the last scheduled segment; initPlayVoice1 resumes from here when the next
     * segment is in the same audio file.
     */
    private int lastEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, so these two calls come
        // before super.onCreate and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.task_auto_play_activity);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending 3002 messages and releases the player so no page change or playback runs
        // after the activity is gone.
        playTime = 0;
        endStopTime = 0;
        stopPlay();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
  
    /**
     * 初始化数据
     */
    private void initView() {
       
        // If a music service token is held and a track is current, unbinds from that service and
        // clears the shared token before this screen's audio starts.
        MusicClient.ServiceToken mToken = BaseApplication.getInstance().getmToken();
        if (mToken != null && MusicClient.getCurrentMusic() != null) {
            MusicClient.unbindFromService(mToken);
            BaseApplication.getInstance().setmToken(null);
        }

        share.setOnClickListener((View v) -> {

            stopPlay();
            goShare();

        });
        release_view_pager.setNoScroll(false);
        typeId = getIntent().getStringExtra("typeId");
        taskType = getIntent().getStringExtra("taskType");

        // The total segment count numRelease is the sum of every page's homework count; pages with
        // a null list add nothing.
        releasePreReadList = (ArrayList<ReleasePreRead>) getIntent().getSerializableExtra("releasePreReadList");
        if (releasePreReadList != null && releasePreReadList.size() > 0) {
            releasePreReadList.size();
            for (ReleasePreRead releasePreRead : releasePreReadList
                    ) {
                if (releasePreRead.getSmallHomeworks() != null) {
                    numRelease += releasePreRead.getSmallHomeworks().size();
                }
            }
        }
        // Pages must exist before the adapter is built from curViewList.
        addPage(releasePreReadList);

        PreReleasePagerAdapter preReleasePagerAdapter = new PreReleasePagerAdapter(curViewList);
        release_view_pager.setAdapter(preReleasePagerAdapter);
        release_view_pager.setCurrentItem(0);
        // Starts the first page's first homework right away; it also fixes initSortZore for the
        // whole session from that homework's cplSort.
        if (releasePreReadList != null && releasePreReadList.size() > 0 && releasePreReadList.get(0).getSmallHomeworks() != null && releasePreReadList.get(0).getSmallHomeworks().size() > 0) {
            SmallHomework homeWork = releasePreReadList.get(0).getSmallHomeworks().get(0);
            if (homeWork.getCplSort() == 0) {
                initSortZore = true;
            }
            initPlayVoice1(homeWork);
        }
        close.setOnClickListener((view) ->
        {
            stopPlay();
            finish();
        });
        // A page change, from a swipe or from changePic, drops the current player and starts the
        // new page's audio.
        release_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pausePlay();

                if ("pointreading".equals(typeId)) {
                    // Pages without homework are skipped and stay silent.
                    if (releasePreReadList.get(position).getSmallHomeworks() != null
                            && releasePreReadList.get(position).getSmallHomeworks().size() > 0) {
                        curPageNo = releasePreReadList.get(position).getSmallHomeworks().size();//得到当前display的数据


                        // prePageNo is the homework count of the earlier pages. For example, with
                        // page sizes 3, 2 and 4, selecting position 2 gives prePageNo 5 and
                        // curPageNo 4.
                        if (position != 0) {
                            prePageNo = 0; //初始
                            for (int i = 0; i < position; i++) {

                                prePageNo += releasePreReadList.get(i).getSmallHomeworks().size();
                            }
                        } else {
                            prePageNo = 0;
                        }
                        SmallHomework smallHomework;
                        if (flag == 0) {
                            smallHomework = releasePreReadList.get(position).getSmallHomeworks().get(0);
                        } else {
                            smallHomework = releasePreReadList.get(position).getSmallHomeworks().get(curPageNo - 1);
                            flag = 2;
                        }

                        // Passes the chosen homework to that page's DrawRectangles.
                        drawRectanglesArrayList.get(position).setCurrentHomeWork(smallHomework);
                        // states is 3 only after a drag (1) followed by settling (2). In that case
                        // initPlayVoice plays from the segment's own start; otherwise
                        // initPlayVoice1 may continue from where the last segment ended.
                        if (states == 3) {
                            initPlayVoice(smallHomework);
                        } else {
                            initPlayVoice1(smallHomework);
                        }
                    }

                } else { // 朗读的时候
                    if (smallResultHomeWorkList.size() > 0) {
                        // Indexes by position, which works because bindData added exactly one page
                        // per entry.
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
            public void onPageScrollStateChanged(int state) {

                // Sums the scroll states since the pager was last idle (0), so onPageSelected can
                // tell a drag-and-settle (1 + 2 = 3) from a settle alone (2).
                if (state == 0) {
                    states = 0;
                }
                states += state;
            }
        });


    }

    private int states = 0;

    /**
     * 分享
     */
    private void goShare() {
        // Passes the chapterId, cover and flag extras this screen received on to the share screen.
        Intent nIntent = new Intent(this, ShareBKDialogActivity.class);
        nIntent.putExtra("chapterId", getIntent().getStringExtra("chapterId"));
        nIntent.putExtra("cover", getIntent().getStringExtra("cover"));
        nIntent.putExtra("flag", getIntent().getStringExtra("flag"));
        startActivity(nIntent);
    }

    /**
     * 添加页面
     *
     * @param addList 参数
     */
    public void addPage(List<ReleasePreRead> addList) {
        // Other typeId values, or an empty or null list, add no pages.
        if (addList != null && addList.size() > 0) {
            if ("pointreading".equals(typeId)) { // 如果是点读

                // Ensures only the first page with homework sets the starting curPageNo.
                int temp = 0;
                for (int i = 0; i < addList.size(); i++) {

                    final ReleasePreRead releasePreRead = addList.get(i);
                    // Maps the page's own resource and every file source to a local path, so a
                    // homework that refers to them by id can be played.
                    if (!TextUtils.isEmpty(releasePreRead.getResource())) {
                        String resourcePath = CacheFileManageUtil.getFileAddress(mContext, releasePreRead.getResource());
                        map.put(releasePreRead.getResourceId(), resourcePath);
                    }

                    if (releasePreRead.getFileSources() != null) {
                        for (FileSource fileSource : releasePreRead.getFileSources()
                                ) {
                            if (!TextUtils.isEmpty(fileSource.getResourceAddress())) {
                                String resourcePath = CacheFileManageUtil.getFileAddress(mContext, fileSource.getResourceAddress());
                                map.put(fileSource.getResourceId(), resourcePath);
                            }
                        }
                    }
                    View view = LayoutInflater.from(this).inflate(R.layout.auto_release, null);
                    ImageView coverView = (ImageView) view.findViewById(R.id.cover_img);

                    List<SmallHomework> smallHomeworkList = releasePreRead.getSmallHomeworks();
                    if (smallHomeworkList != null && smallHomeworkList.size() > 0) {
                        for (SmallHomework smallHomework : smallHomeworkList) {
                            if (temp < 1) {
                                curPageNo = smallHomeworkList.size();
                                temp++;
                            }

                            // In "task" mode each homework also maps its own resource.
                            if (taskType.equals("task")) { // 老师布置作业
                                if (!TextUtils.isEmpty(smallHomework.getResource())) {
                                    String resourcePath = CacheFileManageUtil.getFileAddress(mContext, smallHomework.getResource());
                                    map.put(smallHomework.getResourceId(), resourcePath);
                                }
                            }

                        }

                    }

                    // The cover is read from the local cache; its pixel size is passed to
                    // DrawRectangles together with the page's homework list.
                    String resourcepath = CacheFileManageUtil.getFileAddress(mContext, releasePreRead.getCover());
                    File localCoverFile = new File(resourcepath);

                    int[] size = ReleaseUtil.getImageWidthHeight(resourcepath);
                    DrawRectangles rectangle_canvas = new DrawRectangles(TaskAutoPlayActivity.this,
                            smallHomeworkList, size[0], size[1]);
                    Glide.with(getApplicationContext())
                            .load(localCoverFile)
                            .skipMemoryCache(true)//跳过内存缓存
                            .into(coverView);

                    // Added for every page, even one without homework, so its index stays aligned
                    // with the pager position.
                    drawRectanglesArrayList.add(rectangle_canvas);
                    if (smallHomeworkList != null && smallHomeworkList.size() > 0
                            ) {
                        rectangle_canvas.setCurrentHomeWork(smallHomeworkList.get(0));
                    }
                    curViewList.add(view);
                }

            } else if ("horizontal".equals(typeId) || "vertical".equals(typeId)) { // 如果是横屏或竖屏的时候

                for (int i = 0; i < addList.size(); i++) {
                    final ReleasePreRead releasePreRead = addList.get(i);

                    // Resource paths are mapped here only in "learn" mode; in "task" mode bindData
                    // maps each homework's own resource instead.
                    if (taskType.equals("learn")) { //学习模式下记录所有资源文件的本地路径
                        if (!TextUtils.isEmpty(releasePreRead.getResource())) {
                            String resourcePath = CacheFileManageUtil.getFileAddress(mContext, releasePreRead.getResource());
                            map.put(releasePreRead.getResourceId(), resourcePath);
                        }


                        if (releasePreRead.getFileSources() != null) {
                            for (FileSource fileSource : releasePreRead.getFileSources()
                                    ) {
                                if (!TextUtils.isEmpty(fileSource.getResourceAddress())) {
                                    String resourcePath = CacheFileManageUtil.getFileAddress(mContext, fileSource.getResourceAddress());
                                    map.put(fileSource.getResourceId(), resourcePath);
                                }
                            }
                        }
                    }

                    String resourcepath = CacheFileManageUtil.getFileAddress(mContext, releasePreRead.getCover());
                    File localCoverFile = new File(resourcepath);
                    // Each homework gets its own page that shows the same cover.
                    for (SmallHomework smallHomework : releasePreRead.getSmallHomeworks()
                            ) {
                        bindData(smallHomework, localCoverFile);

                    }
                }
            }

        }
    }

    /**
     * Appends one page and its homework together, keeping smallResultHomeWorkList and curViewList
     * at the same index.
     */
    private void bindData(final SmallHomework smallHomewor, File localCoverFile) {
        View view = LayoutInflater.from(this).inflate(R.layout.auto_release, null);
        ImageView coverView = (ImageView) view.findViewById(R.id.cover_img);
        smallResultHomeWorkList.add(smallHomewor);
        if (typeId != null && !typeId.equals("dubbing")) { // 只要不是dubbing 就要加载封面图片
            Glide.with(getApplicationContext())
                    .load(localCoverFile)
                    .skipMemoryCache(true)//跳过内存缓存
                    .into(coverView);
           
            // In "task" mode the homework's own resource is mapped so it can be played.
            if (taskType.equals("task")) { // 老师布置作业
                if (!TextUtils.isEmpty(smallHomewor.getResource())) {
                    String resourcePath = CacheFileManageUtil.getFileAddress(mContext, smallHomewor.getResource());
                    map.put(smallHomewor.getResourceId(), resourcePath);
                }
            }
        }
        curViewList.add(view);

    }

    /**
     * 从配音的起始时间开始播放
     */
    void initPlayVoice(SmallHomework resultHomeWork) {
        // Plays from the segment's start time in its file. It is chosen after a user swipe and
        // does not register the end-of-playback listener.
        pausePlay();
        if (resultHomeWork != null) {
            // Same countNo rule as in initPlayVoice1.
            if (initSortZore) { //是否需要加1
                countNo = resultHomeWork.getCplSort() + 1;
            } else {
                countNo = resultHomeWork.getCplSort();
            }

            String startTime = resultHomeWork.getStartTime();
            String endTime = resultHomeWork.getEndTime();
            // Start and end are converted to integers and used as millisecond positions for seekTo
            // and the handler delay.
            playTime = ReleaseUtil.getStringTime2Int(startTime);
            endStopTime = ReleaseUtil.getStringTime2Int(endTime);
            endStopTime = ReleaseUtil.getStringTime2Int(endTime);

            bandwidthMeter = new DefaultBandwidthMeter();
            videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);

            loadControl = new DefaultLoadControl();

            dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "jalleMexStudent"));
            extractorsFactory = new DefaultExtractorsFactory();
            // The homework's resource id must have been mapped in addPage or bindData; the
            // segment's audio is read from that local path.
            String stringUrl = map.get(resultHomeWork.getResourceId());
            videoSource = new ExtractorMediaSource(Uri.parse(stringUrl), dataSourceFactory, extractorsFactory, null, null);

            // pausePlay runs just before, so the player is always rebuilt here with the new track
            // selector and load control.
            if (player == null) {
                player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);

            }
            player.prepare(videoSource);
            player.seekTo(playTime);
            player.setPlayWhenReady(true);

            // Segment length plus one millisecond. For example, start 5000 and end 12000 post 3002
            // after 7001 ms.
            int diffS = endStopTime - playTime;
            lastEndTime = endStopTime;
            handler.sendEmptyMessageDelayed(3002, diffS + 1);
        }

    }

    private String voiceStr = null;

    /**
     * 判断语音文件是否改变 （如果改变 从头开始，否则继续播放）
     *
     * @param resultHomeWork 参数
     */
    private void initPlayVoice1(SmallHomework resultHomeWork) {


        // Chooses where to seek: the start of the file when the audio file changed, the previous
        // segment's end when the same file continues, or the segment's start after a swipe.
        if (resultHomeWork != null) {
            if (initSortZore) { //是否需要加1
                countNo = resultHomeWork.getCplSort() + 1;
            } else {
                countNo = resultHomeWork.getCplSort();
            }
            String startTime = resultHomeWork.getStartTime();
            String endTime = resultHomeWork.getEndTime();
            playTime = ReleaseUtil.getStringTime2Int(startTime);
            endStopTime = ReleaseUtil.getStringTime2Int(endTime);

            bandwidthMeter = new DefaultBandwidthMeter();
            videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);

            loadControl = new DefaultLoadControl();

            dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "jalleMexStudent"));
            extractorsFactory = new DefaultExtractorsFactory();
            String stringUrl = map.get(resultHomeWork.getResourceId());
            videoSource = new ExtractorMediaSource(Uri.parse(stringUrl), dataSourceFactory, extractorsFactory, null, null);

            if (player == null) {
                player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);

            }

            // Registered on each call; it closes the screen only when playback ends and countNo
            // has reached numRelease.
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
                    // If countNo is below numRelease at the end of a file, nothing happens here;
                    // the pending 3002 message moves playback on.
                    if (playbackState == 4) { //播放结束
                       if(countNo >=numRelease){ // 如果全部配音播放完毕 开始跟读
                           stopPlay();
                           Toasty.success(BaseApplication.sContext, "绘本播放完毕，开始跟读吧!").show();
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
            player.prepare(videoSource);
            // The first segment and any segment in a new file start at 0, so the wait is the whole
            // end time. For example, end 9000 gives a 9000 ms delay.
            if(voiceStr ==null){
                voiceStr =stringUrl;
                playTime = 0;
                player.seekTo(0);
            }else if(!voiceStr.equals(stringUrl)){
                playTime =0;
                player.seekTo(0);
            }else { // 相等
                // For the same file without a swipe, playback continues from lastEndTime. For
                // example, the previous segment ended at 8000 and this one ends at 15000, so it
                // seeks to 8000 and waits 7000 ms.
                if(states != 3){
                    playTime = lastEndTime;
                }
                player.seekTo(playTime);

            }
            player.setPlayWhenReady(true);
            // Remembered so the next call can tell whether the audio file changed.
            voiceStr =stringUrl;
            int diffS = endStopTime - playTime;
            lastEndTime = endStopTime;
            handler.sendEmptyMessageDelayed(3002, diffS );
        }
    }

    /**
     * 切换图片
     */
    private void changePic() {
        // Runs when a segment's time is up, posted as 3002.
        if (typeId.equals("pointreading")) { // 点读时先播放本页剩余的配音，再翻页
            // The next homework on the page has index countNo - prePageNo. For example, prePageNo
            // 3, curPageNo 2 and countNo 4 give 5 > 4, so index 1, the page's second homework, is
            // played; at countNo 5 the condition fails and the page turns.
            if (curPageNo + prePageNo > countNo && countNo < numRelease) {
                SmallHomework smallHomework = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().get(countNo - prePageNo);
                initPlayVoice1(smallHomework); // 播放本页下一个配音
            } else {
                // setCurrentItem fires onPageSelected, which starts the next page's audio. On the
                // last page the index does not change, so nothing more is scheduled from here.
                release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() + 1);
            }
        } else {
            release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() + 1);

        }
    }

    /**
     * Drops pending 3002 messages first, so a timer already posted cannot turn a page after
     * playback stops.
     */
    private void stopPlay() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Also cancels pending messages and releases the player; it seeks to the end and turns output
     * off before stopping, and the next play call creates a new player.
     */
    private void pausePlay(){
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
        // For key code 4, playback is torn down and the screen closes; false is returned instead
        // of passing the event to the superclass.
        if(keyCode == 4){
            stopPlay();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
