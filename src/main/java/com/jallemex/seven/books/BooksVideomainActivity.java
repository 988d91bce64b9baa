/*
 * Plays the chapter videos of one book series and lets the user share, collect or uncollect a
 * chapter, open its description, or start a dubbing task once that task's files are downloaded.
 * onCreate reads the intent extras, wires the buttons and asks the server for the series' books,
 * turning each book into a tab with its own SeriesVideoFragment page. A chapter reaches this
 * screen through the "playVideo" broadcast, which fills the current-chapter fields (videoFile,
 * chapterName, currId, currCover, typeId, isCollect, position) and calls changePlay, which builds
 * the player lazily through initPlay. Share, collect, fullscreen and dubbing all read those shared
 * fields. The handler runs the pause (3000) and close (3005) steps on the main thread. Dubbing
 * chains a preview request, an OSS credential request and a background download queue, and the
 * shared listener launches the task screen after the last file finishes.
 */
package com.jallemex.seven.books;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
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
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.Http.down.DownloadOssListner;
import com.jallemex.Http.down.DownloadOssManager;
import com.jallemex.bean.AliyOssConfig;
import com.jallemex.bean.FileSource;
import com.jallemex.bean.Result;
import com.jallemex.bean.SmallHomework;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.FullScreenPlayerActivity;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.books.adapter.VideoFragmentAdapter;
import com.jallemex.seven.books.bean.Chapter;
import com.jallemex.seven.books.fragment.SeriesVideoFragment;
import com.jallemex.seven.music.bean.SeriesBookV2;
import com.jallemex.seven.task.TaskNoEvaluationActivity;
import com.jallemex.seven.task.TaskViewDubbingActivity;
import com.jallemex.seven.task.bean.ReleasePreRead;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.util.DensityUtil;
import com.jallemex.view.DelCollectionDialog;
import com.jallemex.view.DownProgressDialog;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.music.player.MusicClient;
import com.jallemex.view.music.widget.Toasty;
import com.jallemex.view.video.JiandanPlauBackControlView;
import com.jallemex.view.video.JiandanPlayer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The ExoPlayer instance lives only from the first chapter played until stopPlay releases it.
 * Every other screen this activity opens is given the current playback position, and
 * onActivityResult resumes from the time it sends back.
 */
public class BooksVideomainActivity extends AppCompatActivity {
    @BindView(R.id.tabs)
    TabLayout tabs;
    /**
     * Visible only when the "dubbing" extra is not 0. It is also hidden when a "playVideo"
     * broadcast arrives with no chapter.
     */
    @BindView(R.id.go_dubbing)
    ImageView go_dubbing;

    //收藏 取消收藏
    @BindView(R.id.add_collect)
    ImageView add_collect;
    /**
     * Pairs with add_collect. When dubbings is 1, exactly one of the two is shown, chosen by
     * whether isCollect looks like a stored collect id. Otherwise both are hidden.
     */
    @BindView(R.id.cancel_collect)
    ImageView cancel_collect;
    @BindView(R.id.read_info)
    TextView read_info;
    @BindView(R.id.label)
    ImageView label;
    @BindView(R.id.back)
    IconFontTextView back;
    @BindView(R.id.back1)
    IconFontTextView back1;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.tasktitle)
    TextView tasktitle;
    @BindView(R.id.watch_count)
    TextView watch_count;

    //视频播放
    @BindView(R.id.media_controller)
    JiandanPlayer videoPlayer;
    /**
     * Null until initPlay runs, and null again after stopPlay. changePlay and most other callers
     * test for null before using it.
     */
    SimpleExoPlayer simpleExoplayer;
    MediaSource videoSource;
    /**
     * These factories are built once in initPlay. changePlay reuses dataSourceFactory and
     * extractorsFactory to make a new media source for each chapter.
     */
    DefaultBandwidthMeter bandwidthMeter;
    DataSource.Factory dataSourceFactory;
    TrackSelection.Factory videoTrackSelectionFactory;
    TrackSelector trackSelector;
    ExtractorsFactory extractorsFactory;
    LoadControl loadControl;

    /**
     * Comes from the "seriesNmae" extra and is shown as both the page title and the series name.
     * It is also passed to the description screen.
     */
    String seriesNmae = "";
    String seriesId = "";
    /**
     * Read from the "dubbing" extra, defaulting to 1 when the extra is missing. A value of 0 hides
     * the dubbing button. The collect buttons are shown only when the value is 1.
     */
    int dubbings;
    private String description;
    @BindView(R.id.series_name)
    TextView series_name;
    @BindView(R.id.tip_no_data)
    LinearLayout tip_no_data;
    List<SeriesBookV2> seriesBooksList = null;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Address of the current chapter's video, parsed into a Uri for each media source. The
     * "playVideo" handling uses its length to tell whether a chapter is already loaded.
     * closeActivity sets it to null.
     */
    private String videoFile = "";
    /**
     * Shared chapter list taken from BaseApplication. autoChangeVideoPlay walks it by position.
     */
    private List<Chapter> videoList;
    //当前播放位置
    int position;
    /**
     * Millisecond offset handed to seekTo. It is reset to 0 for each new chapter and set from the
     * long "curPlayTime" returned by the fullscreen screen, which is narrowed to int.
     */
    private int startTime = 0;
    private String typeId = "";
    private String currId;
    private String currCover;
    private String chapterName = "";
    /**
     * Holds the object keys already queued for download, so no key is queued twice. It also serves
     * as the lock shared by the background queueing thread and the dialog's close listener.
     */
    private final List<String> list = new ArrayList<>();
    /**
     * Number of queued downloads that have finished. It is compared with the manager's task count
     * and reset to 0 after launching the task screen or cancelling.
     */
    private int count = 0;
    private DownProgressDialog downProgressDialog = null;
    private DownloadOssManager mDownloadManager;
    /**
     * Created during construction on the main thread, so both messages run on the main looper
     * after the current callback returns. Message 3000 only pauses, keeping the player prepared.
     * Message 3005 releases everything and finishes.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3000:
                    if (simpleExoplayer != null) {
                        simpleExoplayer.setPlayWhenReady(false);
                    }
                    break;
                case 3005:
                    closeActivity();
                    break;
            }
        }
    };
    @BindView(R.id.lin_empty_title)
    LinearLayout lin_empty_title;
    @BindView(R.id.lin_video)
    LinearLayout lin_video;
    @BindView(R.id.go_detail)
    LinearLayout go_detail;
    /**
     * Set by the seek dispatcher. When the player next reports STATE_READY, playback is forced on
     * and the flag is cleared, so a seek made while paused resumes play.
     */
    boolean isSeek = false;
    /**
     * Registered in onCreate for five actions and unregistered in onDestroy only when the activity
     * is finishing.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "updateReadInfo":
                    Bundle bundle = intent.getExtras();
                    String updateReadInfos = bundle.getString("updateReadInfos", "");
                    read_info.setText(updateReadInfos);
                    break;
                case "playVideo":
                    // Re-reads the shared list, because the page that sent the broadcast may have
                    // replaced BaseApplication.videoList.
                    videoList = BaseApplication.videoList;
                    Chapter chapter = (Chapter) intent.getSerializableExtra("chapter");
                    String isFirst = intent.getStringExtra("isFirst");
                    position = intent.getIntExtra("position", 0);
                    // An "isFirst" broadcast is a page's automatic first pick. If a chapter is
                    // already loaded (videoFile longer than 4 characters), the broadcast is
                    // ignored so the current playback keeps going. With the initial empty
                    // videoFile (length 0) it is accepted.
                    if (isFirst != null && isFirst.equals("yes")) {
                        if (videoFile != null && videoFile.length() > 4) {
                            return;
                        }
                    }
                    videoList = BaseApplication.videoList;
                    if (chapter != null) {
                        videoFile = chapter.getResource();
                        chapterName = chapter.getName();
                        isCollect = chapter.getCollectId();
                        currId = chapter.getId();
                        currCover = chapter.getCover();
                        typeId = chapter.getTypecode();
                        if (dubbings == 1) {
                            // A collect id longer than 30 characters counts as collected. A null
                            // or short id shows the add button instead.
                            if (isCollect != null && isCollect.length() > 30) {
                                add_collect.setVisibility(View.GONE);
                                cancel_collect.setVisibility(View.VISIBLE);
                            } else {
                                add_collect.setVisibility(View.VISIBLE);
                                cancel_collect.setVisibility(View.GONE);
                            }
                        } else {
                            add_collect.setVisibility(View.GONE);
                            cancel_collect.setVisibility(View.GONE);

                        }
                        // A newly chosen chapter always starts from 0. Its id is stored as
                        // "currentVideoId", which onCreate and closeActivity clear.
                        startTime = 0;
                        changePlay();
                        SharedPreferencesUtils.setParam(BaseApplication.sContext, "currentVideoId", chapter.getId());
                    } else {
                        go_dubbing.setVisibility(android.view.View.GONE);
                    }
                    break;
                case "finishTask":
                    closeActivity();
                    break;
                case "stopPlay":
                    // Goes through the handler so the pause runs on the main thread. The player is
                    // paused, not released.
                    handler.sendEmptyMessage(3000);
                    break;
                // Received both from the collection screen and from deleteData's own broadcast,
                // which carries no extras. In that second case isAdd is null, so only isCollect is
                // cleared to null and the buttons keep the state deleteData already set.
                case "collect.info.broadcast.action":
                    String isAdd = intent.getStringExtra("isAdd");
                    isCollect = intent.getStringExtra("collectId");
                    if (dubbings == 1) {
                        if (isAdd != null && isAdd.equals("yes")) {
                            add_collect.setVisibility(View.GONE);
                            cancel_collect.setVisibility(View.VISIBLE);
                        }
                    } else {
                        add_collect.setVisibility(View.GONE);
                        cancel_collect.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    /**
     * Collect id of the current chapter. It is also passed to the delete dialog as "collectId".
     */
    private String isCollect;
    /**
     * Taken from the preview response. For VIP users, 0 opens TaskNoEvaluationActivity and any
     * other value opens TaskViewDubbingActivity.
     */
    private int canEvaluation = 0;
    private ArrayList<ReleasePreRead> preReadList;
    /**
     * One listener is shared by every queued download. Only onSourceNotExit and onFinished act;
     * progress, cancel and pause are ignored.
     */
    private final DownloadOssListner downloadListener = new DownloadOssListner() {
        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onPauseDownload() {
        }

        @Override
        public void onSourceNotExit() {
            dismissDowDia();
            // The toast is posted to the main looper, so it shows no matter which thread reports
            // the missing source.
            new Handler(Looper.getMainLooper()).post(() ->
                    Toasty.error(BooksVideomainActivity.this, getResources().getString(R.string.tip_source_notexist)).show());
        }

        @Override
        public void onFinished() {
            // Each finished file adds one. For example, with 3 tasks queued the third call matches
            // the task count, launches the task screen and resets count to 0 for the next run.
            count++;
            DownloadOssManager manager = mDownloadManager;
            if (manager != null && count == manager.getmDownloadTasks().size()) {
                Intent intent;
                // Non-VIP users always get TaskNoEvaluationActivity. VIP users are routed by
                // canEvaluation.
                if (CommonUtils.isVipUser()) {
                    if (canEvaluation == 0) {
                        intent = new Intent(BooksVideomainActivity.this, TaskNoEvaluationActivity.class);
                    } else {
                        intent = new Intent(BooksVideomainActivity.this, TaskViewDubbingActivity.class);
                    }
                } else {
                    intent = new Intent(BooksVideomainActivity.this, TaskNoEvaluationActivity.class);
                }
                intent.putExtra("taskType", "learn");
                intent.putExtra("typeId", typeId);
                intent.putExtra("StuTaskId", currId);
                intent.putExtra("releasePreReadList", preReadList);
                intent.putExtra("tasktitle", chapterName);
                intent.putExtra("canEvaluation", canEvaluation);
                intent.putExtra("fromVideoPage", "yes");
                if (simpleExoplayer != null) {
                    // The current position goes out as "startTime". Request code 5006 comes back
                    // through onActivityResult, which seeks to the returned time.
                    intent.putExtra("startTime", simpleExoplayer.getCurrentPosition());
                } else {
                    intent.putExtra("startTime", 0);
                }
                dismissDowDia();
                SharedPreferencesUtils.setParam(BooksVideomainActivity.this, "trackSource", false);
                startActivityForResult(intent, 5006);
                count = 0;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_video_main);
        mViewPager = findViewById(R.id.viewpager);
        ButterKnife.bind(this);
        initViewPager();
        loadBooksData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updateReadInfo");
        intentFilter.addAction("playVideo");
        intentFilter.addAction("finishTask");
        intentFilter.addAction("stopPlay");
        intentFilter.addAction("collect.info.broadcast.action");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
        //清空上次播放的视频的ID
        SharedPreferencesUtils.setParam(BaseApplication.sContext, "currentVideoId", "");
        //保持屏幕常亮
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Reads the series extras and wires every button. The pages themselves are created later, when
     * the book list arrives in loadBooksData. If a music token exists and a track is current, the
     * music service is unbound and the stored token cleared.
     */
    private void initViewPager() {
        MusicClient.ServiceToken token = BaseApplication.getInstance().getmToken();
        if (token != null && MusicClient.getCurrentMusic() != null) {
            MusicClient.unbindFromService(token);
            BaseApplication.getInstance().setmToken(null);
        }
        seriesNmae = getIntent().getStringExtra("seriesNmae");
        seriesId = getIntent().getStringExtra("seriesId");
        String watchCount = getIntent().getStringExtra("watchCount");
        description = getIntent().getStringExtra("description");
        String label = getIntent().getStringExtra("label");
        dubbings = getIntent().getIntExtra("dubbing", 1);
        // Pauses through the handler before opening the share screen. The share screen receives
        // the current chapter's id and cover, which are still null if no chapter has played yet.
        share.setOnClickListener(view -> {
            handler.sendEmptyMessage(3000);
            goShare();
        });


        if (dubbings == 0) {
            go_dubbing.setVisibility(android.view.View.GONE);
        } else {
            go_dubbing.setVisibility(android.view.View.VISIBLE);
        }

        watch_count.setText("热度" + watchCount);
        tasktitle.setText("" + seriesNmae);
        // Label codes "1", "2" and "3" each pick an icon. Any other value, or a missing label,
        // hides the image.
        if (label == null) {
            this.label.setVisibility(android.view.View.GONE);
        } else {
            this.label.setVisibility(android.view.View.VISIBLE);
            switch (label) {
                case "1":
                    this.label.setImageResource(R.mipmap.hot);
                    break;
                case "2":
                    this.label.setImageResource(R.mipmap.new_icon);
                    break;
                case "3":
                    this.label.setImageResource(R.mipmap.only_icon);
                    break;
                default:
                    this.label.setVisibility(android.view.View.GONE);
                    break;
            }
        }
        series_name.setText("" + seriesNmae);

        // Both back buttons post the close message, so closing always goes through closeActivity.
        back1.setOnClickListener(view -> handler.sendEmptyMessage(3005));
        back.setOnClickListener(view -> handler.sendEmptyMessage(3005));
        go_dubbing.setOnClickListener(view -> downloadingFile());

        //添加收藏
        add_collect.setOnClickListener(v -> addCollect());
        //取消收藏
        cancel_collect.setOnClickListener(v -> cancelCollect());

        mTabLayout = findViewById(R.id.tabs);

        // Pauses, then opens the description screen with the current position and the series name.
        // It uses request code 5006, so its result is handled like the task screen's.
        go_detail.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View view) {
                handler.sendEmptyMessage(3000);
                Intent intent = new Intent(BooksVideomainActivity.this, DescriptionActivity.class);
                if (simpleExoplayer != null) {
                    intent.putExtra("startTime", simpleExoplayer.getCurrentPosition());
                } else {
                    intent.putExtra("startTime", 0);
                }
                intent.putExtra("bookname", seriesNmae);
                intent.putExtra("description", description);
                startActivityForResult(intent, 5006);
            }
        });
    }


    /**
     * flag 2 is passed through unchanged to ShareBKDialogActivity.
     */
    private void goShare() {
        Intent intent = new Intent(this, ShareBKDialogActivity.class);
        intent.putExtra("chapterId", currId);
        intent.putExtra("cover", currCover);
        intent.putExtra("flag", 2);
        startActivity(intent);
    }


    /**
     * Releases the player and clears the shared chapter list and stored video id. Pending handler
     * messages are dropped before finish. The back buttons, the back key, the "finishTask"
     * broadcast and onDestroy all reach this method through message 3005 or directly.
     */
    private void closeActivity() {
        stopPlay();
        videoList = null;
        videoFile = null;
        BaseApplication.videoList = null;
        SharedPreferencesUtils.setParam(BaseApplication.sContext, "currentVideoId", "");
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    /**
     * Posts seriesId under the tag "BOOK_LEARN_CONFIGORIGIN", which onDestroy cancels. Result code
     * 0 with books builds the tabs. Code 0 with an empty or null list shows the no-data layout.
     * Any other code, or a failure, shows the empty title and, except on failure, an error toast.
     */
    public void loadBooksData() {
        Map<String, Object> params = new HashMap<>();
        params.put("seriesId", seriesId);
        HttpManager.getInstance().doHeaderTokenPost(BooksVideomainActivity.this, "https://www.readingapp.example/app/api/student/v2/queryBooksBySeries", params, "BOOK_LEARN_CONFIGORIGIN", new TsHttpCallback() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                lin_video.setVisibility(android.view.View.GONE);
                lin_empty_title.setVisibility(android.view.View.VISIBLE);
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.getCode() == 0) {
                    final Gson gson = CommonUtils.createGson();
                    // The generic result object is serialised back to JSON and re-parsed with a
                    // TypeToken, which turns it into typed SeriesBookV2 objects.
                    String json = gson.toJson(result.getObj());
                    Type type = new TypeToken<List<SeriesBookV2>>() {
                    }.getType();
                    seriesBooksList = gson.fromJson(json, type);

                    if (seriesBooksList != null && seriesBooksList.size() > 0) {
                        lin_video.setVisibility(android.view.View.VISIBLE);
                        lin_empty_title.setVisibility(android.view.View.GONE);
                        mViewPager.setVisibility(android.view.View.VISIBLE);
                        tip_no_data.setVisibility(android.view.View.GONE);
                        List<String> title = new ArrayList<>();
                        for (int i = 0; i < seriesBooksList.size(); i++) {
                            title.add(seriesBooksList.get(i).getName());
                            mTabLayout.addTab(mTabLayout.newTab().setText(seriesBooksList.get(i).getName()));
                        }


                        final List<Fragment> fragments = new ArrayList<>();
                        for (int i = 0; i < title.size(); i++) {
                            // One fragment is made per title, in the same order, so a tab index, a
                            // fragment index and a book index always refer to the same book.
                            fragments.add(new SeriesVideoFragment());
                        }
                        VideoFragmentAdapter adapter = new VideoFragmentAdapter(getSupportFragmentManager(), fragments, title);
                        if (mViewPager != null) {
                            mViewPager.setAdapter(adapter);
                            mTabLayout.setupWithViewPager(mViewPager);
                            mTabLayout.setTabsFromPagerAdapter(adapter);
                            reflex(mTabLayout);
                            // The first page gets its book id here because the tab listener is
                            // attached afterwards and only reacts to later selections.
                            String flag = seriesBooksList.get(0).getId();
                            ((SeriesVideoFragment) fragments.get(0)).setFlag(flag);
                            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    // Every selection hands the page its book id again, looked up
                                    // by the tab's index in seriesBooksList.
                                    int position = tab.getPosition();
                                    String flag = seriesBooksList.get(position).getId();
                                    ((SeriesVideoFragment) fragments.get(position)).setFlag(flag);
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {

                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {

                                }
                            });
                        }

                    } else {
                        lin_video.setVisibility(android.view.View.GONE);
                        lin_empty_title.setVisibility(android.view.View.VISIBLE);
                        mViewPager.setVisibility(android.view.View.GONE);
                        tip_no_data.setVisibility(android.view.View.VISIBLE);
                        tabs.setVisibility(android.view.View.GONE);
                    }
                } else {
                    lin_video.setVisibility(android.view.View.GONE);
                    lin_empty_title.setVisibility(android.view.View.VISIBLE);
                    Toasty.error(BooksVideomainActivity.this, "" + result.getMsg()).show();
                }
            }

            @Override
            public void onError(Response response, String msg) {
                lin_video.setVisibility(android.view.View.GONE);
                lin_empty_title.setVisibility(android.view.View.VISIBLE);
                Toasty.error(BooksVideomainActivity.this, "" + msg).show();
            }
        });
    }

    /**
     * Builds the ExoPlayer 2 pipeline. The bandwidth meter feeds both adaptive track selection and
     * the data source, and the source is made from videoFile. It is called by changePlay when no
     * player exists and by onPlay after a release. Each call also attaches the state, play/pause,
     * seek and fullscreen listeners to the new player.
     */
    private void initPlay() {
        bandwidthMeter = new DefaultBandwidthMeter();
        videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        extractorsFactory = new DefaultExtractorsFactory();
        loadControl = new DefaultLoadControl();
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "jallemex.student"), bandwidthMeter);
        // The null handler and listener arguments mean this source reports no load events.
        videoSource = new ExtractorMediaSource(Uri.parse(videoFile), dataSourceFactory, extractorsFactory, null, null);
        simpleExoplayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
        videoPlayer.setPlayer(simpleExoplayer);
        // The seek is issued before prepare, so the first frame shown is at startTime rather than
        // at 0.
        simpleExoplayer.seekTo(startTime);
        if (videoSource != null) {
            simpleExoplayer.prepare(videoSource);//准备播放
            simpleExoplayer.setPlayWhenReady(true);//开始播放
        } else {
            simpleExoplayer.setPlayWhenReady(false);
        }
        //设置最后一个参数为VISIBLE就可以看到全屏按钮
        videoPlayer.getController().setFullScreenButtonImg(this, R.mipmap.pingmufangda);
        videoPlayer.getController().setFullScreenVisisable(android.view.View.VISIBLE);
        simpleExoplayer.addListener(new ExoPlayer.EventListener() {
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
                // At the end of a video, VIP users move to the next chapter in the list. Everyone
                // else replays the same chapter from 0.
                switch (playbackState) {
                    case ExoPlayer.STATE_ENDED:
                        if (CommonUtils.isVipUser()) {
                            autoChangeVideoPlay();
                        } else {
                            startTime = 0;
                            changePlay();
                        }
                        break;
                    case ExoPlayer.STATE_READY:
                        if (isSeek) {//点击进度条，准备完成，立即播放
                            simpleExoplayer.setPlayWhenReady(true);
                            isSeek = false;
                        }
                        break;
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity() {

            }
        });
        //播放 / 暂停
        videoPlayer.getController().setPlayInfoListener(new JiandanPlauBackControlView.PlayInfoListener() {
            @Override
            public void onPlay(boolean isPlay) {
                if (simpleExoplayer != null) {
                    simpleExoplayer.seekTo(simpleExoplayer.getCurrentPosition());
                    simpleExoplayer.setPlayWhenReady(true);
                } else {
                    initPlay();
                }
            }

            @Override
            public void onPause(boolean isPlay) {
                simpleExoplayer.setPlayWhenReady(false);
            }
        });
        // Performs the seek itself and marks isSeek. Returning true reports the seek as
        // dispatched.
        videoPlayer.getController().setSeekDispatcher((player, windowIndex, positionMs) -> {
            player.seekTo(windowIndex, positionMs);
            isSeek = true;
            return true;
        });


        //全屏--横屏 -切换视频
        videoPlayer.setFullScreenListener(() -> {
            Intent intent = new Intent(this, FullScreenPlayerActivity.class);
            intent.putExtra("playAddress", videoFile);
            intent.putExtra("releaseName", chapterName);
            if (simpleExoplayer != null) {
                intent.putExtra("startTime", simpleExoplayer.getCurrentPosition());
            } else {
                intent.putExtra("startTime", 0);
            }
            intent.putExtra("rePlay", true);
            intent.putExtra("position", position);
            simpleExoplayer.setPlayWhenReady(false);
            startActivityForResult(intent, 5005);
        });
    }

    /**
     * With an existing player, a new source is built for videoFile and prepared, and the seek
     * comes after prepare. For example, a startTime of 45000 returned from fullscreen resumes at
     * 45 seconds. Without a player, initPlay does the whole setup.
     */
    private void changePlay() {
        if (simpleExoplayer != null) {
            videoSource = new ExtractorMediaSource(Uri.parse(videoFile), dataSourceFactory, extractorsFactory, null, null);
            simpleExoplayer.prepare(videoSource);//准备播放
            simpleExoplayer.setPlayWhenReady(true);//开始播放
            simpleExoplayer.seekTo(startTime);
        } else {
            initPlay();
        }
    }

    /**
     * After release the field is nulled, so the next changePlay or onPlay builds a fresh player
     * instead of using a released one.
     */
    private void stopPlay() {
        if (simpleExoplayer != null) {
            simpleExoplayer.setPlayWhenReady(false);
            simpleExoplayer.stop();
            simpleExoplayer.release();
            simpleExoplayer = null;
        }
    }

    /**
     * Opens the collection picker with the chapter id and type. The outcome returns as the collect
     * broadcast with "isAdd" set to "yes".
     */
    private void addCollect() {
        Intent intent = new Intent(BooksVideomainActivity.this, MyCollectionDialogActivity.class);
        intent.putExtra("chapterId", currId);
        intent.putExtra("typeId", typeId);
        startActivity(intent);
    }


    /**
     * Passes the chapter name, collect id and chapter id to the dialog. When the dialog reports
     * confirmation, it is dismissed and the returned id is deleted on the server.
     */
    private void cancelCollect() {
        DelCollectionDialog collectEDDialog = new DelCollectionDialog();
        collectEDDialog.show(getSupportFragmentManager(), "delCollectionDialog");
        Bundle bundle = new Bundle();
        bundle.putString("name", chapterName);
        bundle.putString("collectId", isCollect);
        bundle.putString("chapterId", currId);
        collectEDDialog.setArguments(bundle);
        collectEDDialog.setOnAddThemeListener(collectId -> {
            collectEDDialog.getDialog().dismiss();
            deleteData(collectId);
        });
    }

    /**
     * A null id returns before any request. On result code 0 the add button comes back, isCollect
     * is cleared, and the collect broadcast is sent without extras so listening pages refresh.
     * Failures and error codes change nothing on screen.
     */
    public void deleteData(String collectId) {
        Map<String, Object> params = new HashMap<>();
        if (collectId == null) {
            return;
        }
        params.put("collectId", collectId);
        HttpManager.getInstance().doHeaderTokenPost(BooksVideomainActivity.this, "https://www.readingapp.example/app/api/collect/delCollectDetail"
                , params, "MYCOLLLIST_DEL_COLLECTDETAIL_THEME", new TsHttpCallback() {

                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onSuccess(Response response, Result result) {
                        if (result == null || result.getCode() != 0) {
                            return;
                        }
                        add_collect.setVisibility(android.view.View.VISIBLE);
                        cancel_collect.setVisibility(android.view.View.GONE);
                        isCollect = null;
                        Intent intent = new Intent("collect.info.broadcast.action");
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onError(Response response, String msg) {

                    }
                });
    }


    //把每个tab的宽度设为文字宽度，并设置左右间距
    public void reflex(@NonNull final TabLayout tabLayout) {
        // Posted so the work runs after the tab views are attached, when their text views may
        // already have a laid-out width.
        tabLayout.post(() -> {
            try {
                //拿到tabLayout的mTabStrip属性
                LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                int dp10 = DensityUtil.dip2px(tabLayout.getContext(), 10);
                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);
                    //拿到tabView的mTextView属性
                    Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                    mTextViewField.setAccessible(true);
                    TextView mTextView = (TextView) mTextViewField.get(tabView);
                    tabView.setPadding(0, 0, 0, 0);
                    //测量mTextView的宽度，使字多宽线就多宽
                    int width = mTextView.getWidth();
                    if (width == 0) {
                        // measure(0, 0) passes UNSPECIFIED specs, giving the text's natural width.
                        // For example, a natural width of 80 px becomes a tab width of 74 px.
                        mTextView.measure(0, 0);
                        width = mTextView.getMeasuredWidth() - 6;
                    }
                    //设置tab左右间距,注意这里不能使用Padding,因为源码中线的绘制使用的就是padding,这样会导致指示器的宽度被拉伸
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.width = width;
                    params.leftMargin = dp10;
                    params.rightMargin = dp10;
                    tabView.setLayoutParams(params);
                    tabView.invalidate();
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            handler.removeCallbacksAndMessages(null);
            HttpManager.getInstance().cancelTag("BOOK_LEARN_CONFIGORIGIN");
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }
            dismissDowDia();
            downProgressDialog = null;
            handler.sendEmptyMessage(3005);
            if (seriesBooksList != null) {
                seriesBooksList.clear();
                seriesBooksList = null;
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.sendEmptyMessage(3005);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    //播放完成之后自动自动播放下一首
    private void autoChangeVideoPlay() {
        if (videoList != null && videoList.size() > 0) {
            Chapter currChapter;
            if (position + 1 < videoList.size()) {
                currChapter = videoList.get(position + 1);
                position += 1;
            } else {
                position = 0;
                currChapter = videoList.get(position);
            }
            if (currChapter != null) {
                videoFile = currChapter.getResource();
                chapterName = currChapter.getName();
                isCollect = currChapter.getCollectId();
                currId = currChapter.getId();
                currCover = currChapter.getCover();
                typeId = currChapter.getTypecode();
                if (dubbings == 1) {
                    if (isCollect != null && isCollect.length() > 30) {
                        add_collect.setVisibility(View.GONE);
                        cancel_collect.setVisibility(View.VISIBLE);
                    } else {
                        add_collect.setVisibility(View.VISIBLE);
                        cancel_collect.setVisibility(View.GONE);
                    }
                } else {
                    add_collect.setVisibility(View.GONE);
                    cancel_collect.setVisibility(View.GONE);
                }
                startTime = 0;
                changePlay();
                Intent intent = new Intent("changeCurrentPlay");
                sendBroadcast(intent);
                SharedPreferencesUtils.setParam(BaseApplication.sContext, "currentVideoId", currChapter.getId());
            }
        }

    }

    /**
     * Dismissing is skipped while the activity is finishing.
     */
    private void dismissDowDia() {
        if (downProgressDialog != null && !isFinishing()) {
            downProgressDialog.dismiss();
        }
    }

    /**
     * Pauses playback and asks the server for the current chapter's task contents under the tag
     * "CHAPTERLISTADAPTER". The progress dialog is created once and shown before each request. Its
     * close listener, under the list lock, pauses any queued downloads and resets count, the
     * manager and the key list, so the next attempt starts clean.
     */
    private void downloadingFile() {
        handler.sendEmptyMessage(3000);
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "student");
        params.put("contentIds", currId);
        params.put("typeId", typeId);
        HttpManager.getInstance().doHeaderTokenPost(BooksVideomainActivity.this, "https://www.readingapp.example/app/api/teacher/previewPubRelease", params, "CHAPTERLISTADAPTER", new TsHttpCallback() {

            @Override
            public void onBeforeRequest(Request request) {
                if (downProgressDialog == null) {
                    downProgressDialog = new DownProgressDialog(BooksVideomainActivity.this);
                    WindowManager.LayoutParams layoutParams = downProgressDialog.mDialog.getWindow().getAttributes();
                    layoutParams.gravity = Gravity.CENTER;
                    downProgressDialog.mDialog.getWindow().setAttributes(layoutParams);
                    downProgressDialog.setOnCloseDownLoadingListener(() -> {
                        synchronized (list) {
                            if (mDownloadManager != null && mDownloadManager.getmDownloadTasks().size() != 0) {
                                mDownloadManager.setPause(true);
                            }
                            count = 0;
                            dismissDowDia();
                            downProgressDialog = null;
                            mDownloadManager = null;
                            list.clear();
                        }
                    });
                }
                downProgressDialog.show();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissDowDia();
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.getCode() == 0) {
                    final Gson gson = CommonUtils.createGson();
                    Map<String, Object> obj = gson.fromJson(gson.toJson(result.getObj()), new TypeToken<Map<String, Object>>() {
                    }.getType());
                    if (obj.containsKey("canEvaluation")) {
                        // Gson reads untyped JSON numbers in a Map as Double, so the value is cast
                        // and then truncated. For example, 1.0 becomes 1.
                        double dCanEvaluation = (Double) obj.get("canEvaluation");
                        canEvaluation = (int) dCanEvaluation;
                    }
                    Type type = new TypeToken<List<ReleasePreRead>>() {
                    }.getType();
                    preReadList = gson.fromJson(gson.toJson(obj.get("contents")), type);
                    // An empty contents list stops here with a warning and no OSS request.
                    if (preReadList.size() == 0) {
                        dismissDowDia();
                        Toasty.warning(BooksVideomainActivity.this, "暂无资源").show();
                        return;
                    }
                    //读取oss配置
                    TsHttpCallback tsHttpCallback = new TsHttpCallback() {
                        @Override
                        public void onBeforeRequest(Request request) {
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            dismissDowDia();
                        }

                        @Override
                        public void onSuccess(Response response, final Result result) {
                            if (result.getCode() == 0) {
                                // The OSS client and the download queue are built on a new thread.
                                new Thread(() -> {
                                    final Gson gson1 = CommonUtils.createGson();
                                    AliyOssConfig aliyOssConfig = gson1.fromJson(gson1.toJson(result.getObj()), AliyOssConfig.class);
                                    // The client signs requests with the access key, secret and
                                    // security token returned by the server.
                                    OSSCredentialProvider oSSCredentialProvider = new OSSStsTokenCredentialProvider(aliyOssConfig.getAccessKeyId(),
                                            aliyOssConfig.getAccessKeySecret(), aliyOssConfig.getSecurityToken());
                                    ClientConfiguration conf = new ClientConfiguration();
                                    conf.setConnectionTimeout(15 * 1000); // 连接超时
                                    conf.setSocketTimeout(15 * 1000); // socket超时
                                    conf.setMaxConcurrentRequest(8); // 最大并发请求数
                                    conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                    OSSClient client = new OSSClient(BooksVideomainActivity.this, "https://oss-cn-shenzhen.aliyuncs.com", oSSCredentialProvider, conf);
                                    // Holding the same lock as the dialog's close listener keeps a
                                    // cancel from interleaving with the queueing below.
                                    synchronized (list) {
                                    mDownloadManager = DownloadOssManager.getInstance(BooksVideomainActivity.this, client);
                                    //本地没有静音音效时一并下载
                                    boolean fileIsExists = CommonUtils.fileIsExists(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/silence.aac");
                                    if (!fileIsExists) {
                                        mDownloadManager.add("basesource/silence.aac", downloadListener);
                                        list.add("basesource/silence.aac");
                                    }

                                    // Numbers the small homeworks consecutively across every
                                    // pre-read, starting at 1. For example, pre-reads with 2 and 3
                                    // homeworks are numbered 1 to 5.
                                    int i = 1;
                                    for (ReleasePreRead preRead : preReadList) {
                                        if (!TextUtils.isEmpty(preRead.getResource())) {
                                            // Stripping the bucket prefix turns the resource
                                            // address into an object key. The key list then keeps
                                            // a file shared by several items from being queued
                                            // twice.
                                            if (!list.contains(preRead.getResource().replace("https://media-bucket.example/", ""))) {
                                                mDownloadManager.add(preRead.getResource().replace("https://media-bucket.example/", ""), downloadListener);
                                                list.add(preRead.getResource().replace("https://media-bucket.example/", ""));
                                            }
                                        }
                                        List<FileSource> fileSources = preRead.getFileSources();
                                        for (FileSource fileSource : fileSources) {
                                            if (!TextUtils.isEmpty(fileSource.getResourceAddress())) {
                                                if (!list.contains(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""))) {
                                                    mDownloadManager.add(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""), downloadListener);
                                                    list.add(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""));
                                                }
                                            }
                                        }
                                        List<SmallHomework> smallHomeworks = preRead.getSmallHomeworks();
                                        for (SmallHomework smallHomework : smallHomeworks) {
                                            smallHomework.setCplSort(i);
                                            i++;
                                            if (!TextUtils.isEmpty(smallHomework.getResource())) {
                                                if (!list.contains(smallHomework.getResource().replace("https://media-bucket.example/", ""))) {
                                                    mDownloadManager.add(smallHomework.getResource().replace("https://media-bucket.example/", ""), downloadListener);
                                                    list.add(smallHomework.getResource().replace("https://media-bucket.example/", ""));
                                                }
                                            }
                                        }
                                    }
                                    // If nothing was queued, no onFinished call will ever come, so
                                    // the task screen is launched here directly with the same
                                    // extras the listener uses.
                                    if (mDownloadManager.getmDownloadTasks().size() == 0) {
                                        if (preReadList.size() > 0) {
                                            Intent intent;
                                            if (CommonUtils.isVipUser()) {
                                                if (canEvaluation == 0) {
                                                    intent = new Intent(BooksVideomainActivity.this, TaskNoEvaluationActivity.class);
                                                } else {
                                                    intent = new Intent(BooksVideomainActivity.this, TaskViewDubbingActivity.class);
                                                }
                                            } else {
                                                intent = new Intent(BooksVideomainActivity.this, TaskNoEvaluationActivity.class);
                                            }
                                            intent.putExtra("typeId", typeId);
                                            intent.putExtra("taskType", "learn");
                                            intent.putExtra("StuTaskId", currId);
                                            intent.putExtra("tasktitle", chapterName);
                                            intent.putExtra("canEvaluation", canEvaluation);
                                            intent.putExtra("releasePreReadList", preReadList);
                                            intent.putExtra("fromVideoPage", "yes");
                                            if (simpleExoplayer != null) {
                                                intent.putExtra("startTime", simpleExoplayer.getCurrentPosition());
                                            } else {
                                                intent.putExtra("startTime", 0);
                                            }
                                            dismissDowDia();
                                            SharedPreferencesUtils.setParam(BooksVideomainActivity.this, "trackSource", false);
                                            startActivityForResult(intent, 5006);
                                        } else {
                                            Toasty.warning(BaseApplication.sContext, "未找到相关内容!").show();
                                        }
                                    }
                                    }
                                }).start();
                            } else {
                                dismissDowDia();
                            }
                        }

                        @Override
                        public void onError(Response response, String msg) {
                            dismissDowDia();
                        }
                    };
                    // The credential request is sent with empty parameters under the tag "OSS".
                    HashMap<String, Object> securityParams = new HashMap<>();
                    HttpManager.getInstance().doHeaderTokenPost(BooksVideomainActivity.this, "https://www.readingapp.example/app/api/checkedOssSecurity", securityParams, "OSS", tsHttpCallback);
                } else {
                    dismissDowDia();
                }
            }

            @Override
            public void onError(Response response, String msg) {
                dismissDowDia();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 5002) {
            if (requestCode == 5005) {
                startTime = (int) data.getLongExtra("curPlayTime", 0);
                position = data.getIntExtra("position", 0);
                videoFile = data.getStringExtra("videoFile");
                Chapter chapter = (Chapter) data.getSerializableExtra("chapter");
                if (chapter != null) {
                    videoFile = chapter.getResource();
                    chapterName = chapter.getName();
                    isCollect = chapter.getCollectId();
                    currId = chapter.getId();
                    currCover = chapter.getCover();
                    typeId = chapter.getTypecode();
                    // Here the collect buttons follow the collect id alone, without the dubbings
                    // check used by the broadcast path.
                    if (isCollect != null && isCollect.length() > 30) {
                        add_collect.setVisibility(View.GONE);
                        cancel_collect.setVisibility(View.VISIBLE);
                    } else {
                        add_collect.setVisibility(View.VISIBLE);
                        cancel_collect.setVisibility(View.GONE);
                    }
                }
                changePlay();
            } else {
                startTime = (int) data.getLongExtra("curPlayTime", 0);
                changePlay();
            }
        }
    }


}
