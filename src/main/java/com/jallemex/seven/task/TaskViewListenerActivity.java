/*
 * Runs a sentence-by-sentence listening and speaking practice screen. Groups of sentences arrive
 * in the launching Intent, and each sentence becomes one pager page. Selecting a page goes through
 * check and then initPlayVoice. check loads that sentence's saved evaluation from Realm.
 * initPlayVoice plays the sentence's slice of a cached audio file through ExoPlayer, and a delayed
 * handler message 3001 ends that slice. The record button drives a speech evaluator whose audio
 * path is keyed by userId + StuTaskId + currentId. The same key names the Realm record and the
 * playback file, so currentId, curView and countNo are shared state that every step reads.
 */
package com.jallemex.seven.task;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.SpeechEvaluator;
import com.jallemex.BaseApplication;
import com.jallemex.bean.FileSource;
import com.jallemex.bean.SmallHomework;
import com.jallemex.bean.TaskViewBean;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.books.adapter.PreReleasePagerAdapter;
import com.jallemex.seven.task.bean.ReleasePreRead;
import com.jallemex.seven.wxapi.ShareWeixinListener;
import com.jallemex.seven.wxapi.WeiXinUtil;
import com.jallemex.util.CacheFileManageUtil;
import com.jallemex.util.CommonUtils;
import com.jallemex.util.ReleaseUtil;
import com.jallemex.view.EvaluateDialog;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.MyViewPager;
import com.jallemex.view.music.player.MusicClient;
import com.jallemex.view.music.widget.Toasty;

import io.realm.Realm;
import io.realm.Sort;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TaskViewListenerActivity extends BaseActivity {


    /**
     * Name of the private SharedPreferences file that setParams reads evaluator settings from; any
     * key missing there falls back to the defaults coded in setParams.
     */
    private static final String PREFER_NAME = "ise_settings";
    @BindView(R.id.auto_play)
    ImageView auto_play;
    @BindView(R.id.playVoice)
    IconFontTextView playVoice;
    @BindView(R.id.getVoice)
    AppCompatImageView getVoice;

    @BindView(R.id.play_anima_img)
    AppCompatImageView play_anima_img;
    @BindView(R.id.voice_record_ani)
    AppCompatImageView voice_record_ani;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.pre_release)
    AppCompatImageView pre_release;
    @BindView(R.id.next_release)
    AppCompatImageView next_release;

    @BindView(R.id.now_score)
    TextView now_score;
    @BindView(R.id.score)
    IconFontTextView score;
    @BindView(R.id.buttonBackward)
    IconFontTextView buttonBackward;
    @BindView(R.id.buttonForward)
    IconFontTextView buttonForward;
    @BindView(R.id.release_view_pager)
    MyViewPager release_view_pager;
    Context mContext;
    /**
     * Only passed on to ComplateReleaseActivity when the user submits.
     */
    String typeId = null;
    /**
     * Only the value 1 lets selfReleaseScore apply per-word result colouring; any other value just
     * resets the sentence to black.
     */
    int canEvaluation;
    /**
     * Text handed to the evaluator, set by check from the sentence's evaluate text with every
     * character other than ASCII letters and apostrophes turned into a space.
     */
    String evaText = "";
    /**
     * Id of the selected sentence. Appended to userId and StuTaskId, it names the Realm record
     * ("...aac"), the recorded file and the evaluator's pcm output.
     */
    String currentId = "";
    private View curView;
    /**
     * One inflated view per sentence, added in the same bindData call that appends to
     * smallResultHomeWorkList, so a pager position indexes both lists alike.
     */
    private List<View> curViewList = new ArrayList<>();
    String StuTaskId = null;
    String taskReleaseId = null;//试卷的id
    String teachingContentId = "";//课文id
    String taskType = null;//任务类型
    AnimationDrawable animationDrawable;//声音播放动画
    AnimationDrawable voicerecordAnimDeawable;//录音动画

    TaskViewBean completeBean = null;//当前题目的评测记录
    /**
     * Total number of sentences over all groups, used as the page count. pageNo holds the number
     * of groups instead.
     */
    int numRelease = 0;//总页
    int pageNo = 0;

    PreReleasePagerAdapter preReleasePagerAdapter;
    ArrayList<ReleasePreRead> releasePreReadList;
    private int viewPictype;
    int finScore;
    SimpleExoPlayer player;
    MediaSource videoSource;
    /**
     * Start and end of the current sentence's slice, as converted by ReleaseUtil. They are used as
     * milliseconds by seekTo and the delayed stop message.
     */
    int playTime = 0;
    int endStopTime = 0;
    /**
     * Plays back the learner's own recording. stopPlay releases it and sets it to null, and
     * voicePlay creates a new one when needed.
     */
    MediaPlayer mMediaPlayer = new MediaPlayer();
    boolean closeInfo = false;
    /**
     * One-based page number of the current sentence, taken from its cplSort. The arrow buttons go
     * to index countNo - 2 for previous and countNo for next.
     */
    int countNo = 0;
    int isFirst = 0;

    String startTime = "";
    String endTime = "";
    /**
     * Completed evaluations for this user, task type and task, sorted by count. Its size is the
     * "done" number in the title, and the handler reads it again on every message.
     */
    List<TaskViewBean> list;
    Integer gameFlag;
    Realm realm = null;
    String userId = "";
    /**
     * Maps a resource id to the local cached file path. addPage and bindData fill it, and
     * initPlayVoice looks up the audio for a sentence here.
     */
    Map<String, String> map = new HashMap<>();
    private List<SmallHomework> smallResultHomeWorkList = new ArrayList<>();
    /**
     * Set to false while recording so the arrow buttons do nothing; message 3002 sets it back to
     * true.
     */
    boolean READCLICK_STATUS = true;
    SmallHomework curSmallHomeWork = null;
    /**
     * True when the first sentence's cplSort is 0. In that case every cplSort is shifted by one to
     * get the one-based countNo.
     */
    private boolean initSortZore = false;
    /**
     * Plays a short cue sound (R.raw.startvoice) just before recording starts.
     */
    private SoundPool soundPool;
    private int soundID;

    static {
        // Lets AppCompat load vector drawables that are referenced through other drawable
        // resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Uses the builder on Lollipop and newer and the legacy constructor (10 streams, music stream)
     * otherwise. The cue is loaded once here and reused for every recording.
     */
    private void initSound() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }
        soundID = soundPool.load(this, R.raw.startvoice, 1);
    }

    private void playSoundPool() {
        // Full volume on both channels, priority 0, no loop, normal rate.
        soundPool.play(soundID, 1.0F, 1.0F, 0, 0, 1.0F);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this runs before
        // super.onCreate and setContentView.
        if (!CommonUtils.isHeteromorphism(this)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.task_release_activity);
        // Views must be bound before initView, which uses them. Realm must be open before it too,
        // because initView queries it.
        ButterKnife.bind(this);
        realm = Realm.getDefaultInstance();
        initSound();
        initView();
        // The evaluator is created after initView; initView's first playback does not use it.
        mIse = SpeechEvaluator.createEvaluator(this, null);

        // Any "finishTask" broadcast closes this screen; the receiver is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("finishTask");
        registerReceiver(broadcastReceiver, filter);
        weixinUtil = new WeiXinUtil(this);
        weixinUtil.registerReceiverWeiXin();
        onListener();
    }

    @Override
    protected void onDestroy() {
        // Clears pending messages and releases both players and the sound pool. It then detaches
        // drawable callbacks from animation frames and page views, and empties the shared lists
        // and map.
        playTime = 0;
        endStopTime = 0;
        weixinUtil.unregisterReceiverWeixin();
        handler.removeCallbacksAndMessages(null);
        stopPlay();
        release();
        unregisterReceiver(broadcastReceiver);
        if (animationDrawable != null) {
            animationDrawable.stop();
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                Drawable frame = animationDrawable.getFrame(i);
                frame.setCallback(null);
            }
            animationDrawable.setCallback(null);
        }
        if (curViewList.size() > 0) {
            for (View urV : curViewList) {
                unbindDrawables(urV);
            }
        }
        curViewList.clear();
        curViewList = null;
        if (releasePreReadList != null) {
            releasePreReadList.clear();
        }
        releasePreReadList = null;

        map.clear();
        map = null;
        smallResultHomeWorkList.clear();
        smallResultHomeWorkList = null;
        curSmallHomeWork = null;
        completeBean = null;
        if (evaluateDialog != null) {
            evaluateDialog.dismiss();
            evaluateDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Recursively clears background callbacks and strips children from each view group.
     * AdapterView is skipped because it does not support removeAllViews.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    public void release() {
        if (null != soundPool) {
            soundPool.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops all playback and pending messages before finishing. Returning false means the
        // key is not passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            playTime = 0;
            endStopTime = 0;
            handler.removeCallbacksAndMessages(null);
            stopPlay();
            this.finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //注册微信分享监听
    private void onListener() {
        weixinUtil.setShareWeixinListener(new ShareWeixinListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String errMsg) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onStayWeixin() {
            }

            @Override
            public void onBackApp() {
            }


        });
    }

    private void initView() {
        textTitle.setTypeface(BaseApplication.typeface);
        // Must be read before addPage, because bindData uses it to show or hide each page's
        // translation.
        visTranslate = (boolean) SharedPreferencesUtils.getParam(mContext, "visTranslate", false);
        // If the app's music service has a current track, it unbinds from the service and clears
        // the stored token.
        MusicClient.ServiceToken token = BaseApplication.getInstance().getmToken();
        if (token != null) {
            if (MusicClient.getCurrentMusic() != null) {
                MusicClient.unbindFromService(token);
                BaseApplication.getInstance().setmToken(null);
            }
        }
        voice_record_ani.setVisibility(View.GONE);
        userId = (String) SharedPreferencesUtils.getParam(this, "userId", "");
        release_view_pager.setNoScroll(false);
        typeId = getIntent().getStringExtra("typeId");
        canEvaluation = getIntent().getIntExtra("canEvaluation", 0);
        StuTaskId = getIntent().getStringExtra("StuTaskId");
        taskType = getIntent().getStringExtra("taskType");
        gameFlag = getIntent().getIntExtra("gameFlag", 0);
        // Counts only records whose partaskid matches this task, so the title shows progress for
        // this task alone.
        list = realm.where(TaskViewBean.class).equalTo("userid", userId).equalTo("type", taskType).equalTo("partaskid", StuTaskId).findAll().sort("count",
                Sort.ASCENDING);
        // May be null or empty. In that case no pages are built and the counts stay at 0.
        releasePreReadList = (ArrayList<ReleasePreRead>) getIntent().getSerializableExtra("releasePreReadList");
        taskReleaseId = getIntent().getStringExtra("taskReleaseId");
        buttonForward.setText("提交");
        // The submit button first restores the play icon if its animation is showing, then stops
        // playback before answer decides whether to move on.
        buttonForward.setOnClickListener(v -> {
            if (play_anima_img.isShown()) {
                playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
                play_anima_img.setVisibility(View.GONE);
                playVoice.setVisibility(View.VISIBLE);
            }
            stopPlay();
            answer();
        });
        auto_play.setOnClickListener(v -> {
            stopPlay();
            autoPlay();
        });
        buttonBackward.
                setOnClickListener((View view) -> {
                    stopPlay();
                    finish();
                });
        setClick();
        // Example: groups holding 3 and 2 sentences give pageNo 2 and numRelease 5. viewPictype
        // comes from the first group only.
        if (releasePreReadList != null && releasePreReadList.size() > 0) {
            pageNo = releasePreReadList.size();
            viewPictype = releasePreReadList.get(0).getViewPictype();
            for (ReleasePreRead releasePreRead : releasePreReadList) {
                if (releasePreRead.getSmallHomeworks() != null) {
                    numRelease += releasePreRead.getSmallHomeworks().size();
                }
            }
        }
        textTitle.setText("已完成 " + list.size() + "/" + numRelease);
        addPage(releasePreReadList);
        // With a single page there is nowhere to go forward, so the next arrow is hidden.
        if (curViewList != null && curViewList.size() == 1 && numRelease < 2) {
            next_release.setVisibility(View.INVISIBLE);
        }
        preReleasePagerAdapter = (new

                PreReleasePagerAdapter(curViewList));
        release_view_pager.setAdapter(preReleasePagerAdapter);
        release_view_pager.setCurrentItem(0);
        pre_release.setVisibility(View.INVISIBLE);
        // The page-change listener is added below, after item 0 is already selected, so the first
        // sentence is set up by hand here. curView must be set before initPlayVoice so that its
        // changeColor highlights this page.
        if (releasePreReadList != null && releasePreReadList.size() > 0
                && releasePreReadList.get(0).getSmallHomeworks() != null
                && releasePreReadList.get(0).getSmallHomeworks().size() > 0) {
            SmallHomework smallHomeWork2 = releasePreReadList.get(0).getSmallHomeworks().get(0);
            if (smallHomeWork2.getCplSort() == 0) {
                initSortZore = true;
            }
            check(smallHomeWork2);
            curView = curViewList.get(0);
            initPlayVoice(smallHomeWork2);
        }
        release_view_pager.addOnPageChangeListener(new

                ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        nextContent(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
    }

    /**
     * Called on every page change. It stops playback, resets the play animation, selects the
     * sentence at this position and plays its slice. It also scans all groups to record which
     * group owns the sentence as teachingContentId; if several match, the last match wins.
     */
    private void nextContent(int position) {
        stopPlay();
        currentView = false;
        if (animationDrawable != null) {
            animationDrawable.stop();
            playVoice.setVisibility(View.VISIBLE);
            play_anima_img.setVisibility(View.GONE);
            play_anima_img.setImageResource(R.drawable.play_voice3_selec);
        }
        // Guards against positions beyond the flattened sentence list.
        if (smallResultHomeWorkList != null && smallResultHomeWorkList.size() > position) {
            SmallHomework curHomeWork = smallResultHomeWorkList.get(position);
            curView = curViewList.get(position);
            check(curHomeWork);
            for (ReleasePreRead releasePreRead : releasePreReadList) {
                for (SmallHomework smallHomeWork : releasePreRead.getSmallHomeworks()) {
                    if (curHomeWork.getId().equals(smallHomeWork.getId())) {
                        teachingContentId = releasePreRead.getId();
                    }
                }
            }
            initPlayVoice(curHomeWork);
            changeVisible(position);
        }
    }

    /**
     * Example: countNo 3 is the third page (index 2), so previous goes to index 1 and next to
     * index 3. setCurrentItem triggers onPageSelected, which runs nextContent.
     */
    private void setClick() {
        pre_release.setOnClickListener(view -> {
            currentView = false;
            if (READCLICK_STATUS)
                release_view_pager.setCurrentItem(countNo - 2);
        });
        next_release.setOnClickListener(view -> {
            currentView = false;
            if (READCLICK_STATUS)
                release_view_pager.setCurrentItem(countNo);
        });
    }

    /**
     * Example: with numRelease 5, position 4 is the last index and hides the next arrow, while
     * position 0 hides the previous arrow.
     */
    private void changeVisible(int position) {
        if (position != 0) {
            pre_release.setVisibility(View.VISIBLE);
        } else {
            pre_release.setVisibility(View.INVISIBLE);
        }
        if (position == numRelease - 1) {
            next_release.setVisibility(View.INVISIBLE);
        } else {
            next_release.setVisibility(View.VISIBLE);
        }
    }

    /**
     * viewPictype 1 opens TaskAutoPlayActivity and any other value opens TaskVAutoPlayActivity.
     * Most extras are copied from this screen's own Intent. For "learn" tasks, chapterId is
     * StuTaskId itself.
     */
    private void autoPlay() {
        Intent intent;
        if (viewPictype == 1) {
            intent = new Intent(this, TaskAutoPlayActivity.class);
        } else {
            intent = new Intent(this, TaskVAutoPlayActivity.class);
        }
        intent.putExtra("typeId", getIntent().getStringExtra("typeId"));
        intent.putExtra("StuTaskId", getIntent().getStringExtra("StuTaskId"));
        intent.putExtra("taskType", getIntent().getStringExtra("taskType"));
        intent.putExtra("releasePreReadList", getIntent().getSerializableExtra("releasePreReadList"));
        if (taskType.equals("learn")) {
            intent.putExtra("chapterId", StuTaskId);
        } else {
            intent.putExtra("chapterId", getIntent().getStringExtra("chapterId"));
        }
        intent.putExtra("cover", getIntent().getStringExtra("cover"));
        intent.putExtra("flag", 1);
        startActivity(intent);
    }


    /**
     * Builds every page in order. The first group's id becomes teachingContentId. For "learn"
     * tasks, audio comes from the group and its file sources; for "task" tasks, bindData maps each
     * sentence's own resource. Every sentence of a group shares that group's cover file.
     */
    public void addPage(List<ReleasePreRead> releasePreReadList) {
        if (releasePreReadList != null && releasePreReadList.size() > 0) {
            for (int i = 0; i < releasePreReadList.size(); i++) {
                ReleasePreRead releasePreRead = releasePreReadList.get(i);
                if (i < 1) {
                    teachingContentId = releasePreRead.getId();
                }
                if (taskType.equals("learn")) {
                    if (!TextUtils.isEmpty(releasePreRead.getResource())) {
                        String url = CacheFileManageUtil.getFileAddress(mContext, releasePreRead.getResource());
                        map.put(releasePreRead.getResourceId(), url);
                    }
                    if (releasePreRead.getFileSources() != null) {
                        for (FileSource fileSource : releasePreRead.getFileSources()) {
                            if (!TextUtils.isEmpty(fileSource.getResourceAddress())) {
                                String url = CacheFileManageUtil.getFileAddress(mContext, fileSource.getResourceAddress());
                                map.put(fileSource.getResourceId(), url);
                            }
                        }
                    }
                }
                String url = CacheFileManageUtil.getFileAddress(mContext, releasePreRead.getCover());
                File file = new File(url);
                for (SmallHomework smallHomeWork : releasePreRead.getSmallHomeworks()) {
                    // Passing 0 makes bindData run its record lookup and check for every sentence.
                    // Shared state therefore ends on the last sentence, and initView later calls
                    // check on the first one again.
                    bindData(smallHomeWork, file, 0);
                }
            }
        }
    }

    /**
     * Inflates one page for a sentence: the text, an optional translation and the cover loaded by
     * Glide without memory caching. It adds the sentence and its view to the two parallel lists.
     */
    private void bindData(final SmallHomework smallHomeWork, File file, int i) {
        View view = LayoutInflater.from(this).inflate(R.layout.preview_release, null);
        ImageView cover_img = (ImageView) view.findViewById(R.id.cover_img);
        TextView english_name = (TextView) view.findViewById(R.id.english_name);
        TextView transtor_info = (TextView) view.findViewById(R.id.transtor_info);
        if (visTranslate) {
            transtor_info.setVisibility(View.VISIBLE);
        } else {
            transtor_info.setVisibility(View.GONE);
        }
        smallResultHomeWorkList.add(smallHomeWork);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Muli-Bold.ttf");
        english_name.setTypeface(typeface);
        transtor_info.setTypeface(typeface);
        english_name.setText(smallHomeWork.getOriginalText());
        Glide.with(getApplicationContext())
                .load(file)
                .skipMemoryCache(true)
                .into(cover_img);

        if (taskType.equals("task")) {
            if (!TextUtils.isEmpty(smallHomeWork.getResource())) {
                String url = CacheFileManageUtil.getFileAddress(mContext, smallHomeWork.getResource());
                map.put(smallHomeWork.getResourceId(), url);
            }
        }
        if (i < 1) {
            // This lookup uses currentId as it stands before check below replaces it with this
            // sentence's id.
            completeBean = realm.where(TaskViewBean.class).equalTo("userid", userId).equalTo("type", taskType).equalTo("taskid", userId + StuTaskId + currentId + ".aac").findFirst();
            if (completeBean != null) {
                score.setText("" + completeBean.getScore());
                score.setBackgroundResource(R.drawable.score_bg_selec);
            } else {
                score.setVisibility(View.VISIBLE);
                now_score.setVisibility(View.GONE);
                playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.task_view_color));
            }
            // check sets currentId and the other shared fields to this sentence and repeats the
            // record lookup with the new id.
            check(smallHomeWork);
        }
        // Tapping the sentence replays its audio slice.
        english_name.setOnClickListener((View v) -> initPlayVoice(smallHomeWork));
        transtor_info.

                setText(smallHomeWork.getTranslator());
        curViewList.add(view);
    }

    /**
     * The locals shadow the startTime and endTime fields, so only playTime and endStopTime change
     * here. check is what sets the fields.
     */
    private void initStartEndTime(SmallHomework release) {
        String startTime = release.getStartTime();
        String endTime = release.getEndTime();
        playTime = ReleaseUtil.getStringTime2Int(startTime);
        endStopTime = ReleaseUtil.getStringTime2Int(endTime);
    }

    /**
     * Does nothing while a recording is in progress (canRecord false). Each call releases the
     * previous player and builds a new ExoPlayer. The player seeks to the slice start, highlights
     * the sentence in blue, and schedules message 3001 to pause at the slice end.
     */
    final void initPlayVoice(SmallHomework smallHomeWork) {
        if (canRecord) {
            stopPlay();
            isFirst = 0;
            if (smallHomeWork == null) {
                return;
            }
            // Same countNo rule as check, so the arrows follow the sentence being played.
            if (initSortZore) {
                countNo = smallHomeWork.getCplSort() + 1;
            } else {
                countNo = smallHomeWork.getCplSort();
            }
            if (animationDrawable != null) {
                animationDrawable.stop();
                // If this sentence already has a saved evaluation, the restored play icon is
                // coloured as available.
                TaskViewBean viewBean = realm.where(TaskViewBean.class).equalTo("userid", userId).equalTo("type", taskType).equalTo("taskid", userId + StuTaskId + currentId + ".aac").findFirst();
                if (viewBean != null) {
                    playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
                }
                playVoice.setVisibility(View.VISIBLE);
                play_anima_img.setVisibility(View.GONE);
                play_anima_img.setImageResource(R.drawable.play_voice3_selec);
            }
            closeInfo = true;
            initStartEndTime(smallHomeWork);
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            com.google.android.exoplayer2.LoadControl loadControl = new DefaultLoadControl();
            DataSource.Factory dataSourceFactory =
                    new DefaultDataSourceFactory(this, Util.getUserAgent(this, "LitteTalentTeacher"));
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
            //播放资源地址
            String playUrl = map.get(smallHomeWork.getResourceId());
            if (videoSource != null) {
                videoSource.releaseSource();
            }
            videoSource =
                    new ExtractorMediaSource(Uri.parse(playUrl),
                            dataSourceFactory, extractorsFactory, null, null);
            player.setPlayWhenReady(true);
            player.prepare(videoSource);
            player.seekTo(playTime);
            changeColor(true);
            // 播放到本句结束时间后停止
            handler.removeMessages(3001);
            // Example: playTime 1500 and endStopTime 4200 send 3001 after 2700 ms. Its handler
            // pauses the player and applies the evaluation colouring.
            handler.sendEmptyMessageDelayed(3001, endStopTime - playTime);
        }
    }

    /**
     * Fast repeat clicks are ignored. With at least one saved evaluation, it opens the results
     * screen with canEvaluation forced to 1 and the original sentence groups. Otherwise it shows a
     * warning.
     */
    private void answer() {
        if (!CommonUtils.isFastCheckedClick()) {
            // 跳转预览作业批阅结果
            if (list != null && list.size() > 0) {
                stopPlay();
                Intent mIntent = new Intent(this, ComplateReleaseActivity.class);
                mIntent.putExtra("StuTaskId", StuTaskId);
                mIntent.putExtra("taskType", taskType);
                mIntent.putExtra("typeId", typeId);
                mIntent.putExtra("numRelease", numRelease);
                mIntent.putExtra("taskReleaseId", taskReleaseId + "");
                mIntent.putExtra("canEvaluation", 1);
                mIntent.putExtra("tasktitle", getIntent().getStringExtra("tasktitle"));
                mIntent.putExtra("gameFlag", getIntent().getIntExtra("gameFlag", 0));
                mIntent.putExtra("releasePreReadList", getIntent()
                        .getSerializableExtra("releasePreReadList"));
                startActivity(mIntent);
            } else {
                Toasty.warning(BaseApplication.sContext, "\u5c0f\u670b\u53cb\u4f60\u8fd8\u6ca1\u6709\u7b54\u9898\u54e6!").show();
            }
        }
    }

    /**
     * Returns true when the caller must abort: on Android 6.0 and later the record-audio
     * permission is not granted, and a warning is shown. It does not request the permission. Older
     * versions and any exception return false.
     */
    public boolean requestAUDIOPermissions() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
                if (isPermission) {
                    Toasty.warning(BaseApplication.sContext, "\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u5f00\u542f\u5f55\u97f3\u6743\u9650").show();
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * True when idle and false while the evaluator records. It also blocks initPlayVoice during
     * recording.
     */
    boolean canRecord = true;
    EvaluateDialog evaluateDialog = null;

    /**
     * The record button toggles recording. When idle, it plays the cue, swaps the button for a
     * clickable recording animation, pauses the player and locks paging. It then starts the
     * evaluator 180 ms later. When recording, it stops the evaluator and restores the button.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getVoice:
                if (requestAUDIOPermissions()) {
                    return;
                }
                if (CommonUtils.isFastCheckedClick()) {
                    return;
                }
                currentView = true;
                changeColor(false);
                if (canRecord) {
                    playSoundPool();
                    voice_record_ani.setVisibility(View.VISIBLE);
                    voice_record_ani.setClickable(true);
                    voice_record_ani.setFocusable(true);
                    voice_record_ani.requestFocus();
                    // Tapping the recording animation ends recording the same way as the else
                    // branch below: it signals end of speech, stops the evaluator, stops
                    // animations and restores the record button.
                    voice_record_ani.setOnClickListener(v1 -> {
                        if (CommonUtils.isFastCheckedClick()) {
                            return;
                        }
                        getVoice.setImageResource(R.drawable.getvoice_selec);
                        mEvaluatorListener.onEndOfSpeech();
                        mIse.stopEvaluating();
                        if (voicerecordAnimDeawable != null) {
                            voicerecordAnimDeawable.stop();
                        }
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                        voice_record_ani.setVisibility(View.GONE);
                        getVoice.setVisibility(View.VISIBLE);
                        canRecord = true;
                    });
                    getVoice.setVisibility(View.GONE);
                    voice_record_ani.setImageResource(R.drawable.voice_record_animation);
                    voicerecordAnimDeawable = (AnimationDrawable) voice_record_ani.getDrawable();
                    voicerecordAnimDeawable.start();
                    if (player != null && player.getPlayWhenReady()) {
                        player.setPlayWhenReady(false);
                    }
                    //录音的时候禁止滑动
                    release_view_pager.setNoScroll(true);
                    READCLICK_STATUS = false;
                    // stopPlay clears every pending handler message. The delayed evaluator start
                    // is therefore posted only after it, or it would be removed.
                    stopPlay();
                    canRecord = false;
                    if (mIse == null) {
                        if (voicerecordAnimDeawable != null) {
                            voicerecordAnimDeawable.stop();
                        }
                        voice_record_ani.setVisibility(View.GONE);
                        getVoice.setVisibility(View.VISIBLE);
                        return;
                    }
                    mLastResult = null;
                    // setParams must run before startEvaluating so the evaluator writes to this
                    // sentence's pcm path with limits based on its slice length.
                    setParams(userId + StuTaskId + currentId);
                    handler.postDelayed(() -> {
                        mIse.startEvaluating(evaText, null, mEvaluatorListener);
                    }, 180);

                } else {
                    getVoice.setImageResource(R.drawable.getvoice_selec);
                    mEvaluatorListener.onEndOfSpeech();
                    mIse.stopEvaluating();
                    if (voicerecordAnimDeawable != null) {
                        voicerecordAnimDeawable.stop();
                    }
                    voice_record_ani.setVisibility(View.GONE);
                    getVoice.setVisibility(View.VISIBLE);
                    canRecord = true;
                }
                break;
            // 播放录音
            case R.id.playVoice:
                // Plays the learner's recording for the selected sentence. The path uses the same
                // key as the Realm record's taskid.
                voicePlay(CacheFileManageUtil.getComplateRelease() + "/msc/" + userId + StuTaskId + currentId + ".aac");
                break;
            default:
                break;
        }
    }

    /**
     * Creates the dialog once and reuses it, centring its window each time. It is not shown if the
     * activity is already finishing.
     */
    final void showEvaluate() {
        if (evaluateDialog == null) {
            evaluateDialog = new EvaluateDialog(mContext);
        }
        WindowManager.LayoutParams wl = evaluateDialog.mDialog.getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        evaluateDialog.mDialog.getWindow().setAttributes(wl);
        if (!isFinishing()) {
            evaluateDialog.show();
        }
    }

    /**
     * A null argument keeps the previous sentence's fields but still refreshes the score display
     * for the current currentId. Example of evaText: "It's red." becomes "It's red ".
     */
    private void check(SmallHomework release) {
        if (release != null) {
            startTime = release.getStartTime();
            endTime = release.getEndTime();
            curSmallHomeWork = release;
            if (initSortZore) {
                countNo = release.getCplSort() + 1;
            } else {
                countNo = release.getCplSort();
            }
            evaText = release.getEvaluateText().replaceAll("[^a-zA-Z']", " ");
            currentId = release.getId();
        }
        completeBean = realm.where(TaskViewBean.class).equalTo("userid", userId).equalTo("type", taskType).equalTo("taskid", userId + StuTaskId + currentId + ".aac").findFirst();
        // With a saved evaluation, it shows the score and enables the submit styling. The play
        // icon is coloured as available only if the recorded file exists on disk.
        if (completeBean != null) {
            score.setText("" + completeBean.getScore());
            score.setBackgroundResource(R.drawable.score_bg_selec);
            buttonForward.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            buttonForward.setBackgroundResource(R.drawable.round_botton);
            if (CommonUtils.fileIsExists(CacheFileManageUtil.getComplateRelease() + "/msc/" + completeBean.getTaskid())) {
                playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
            } else {
                playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.task_view_color));
            }
        } else {
            playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.task_view_color));
            score.setText("");
            score.setBackgroundResource(R.mipmap.no_score);
        }
    }


    /**
     * Removes every pending message, including the 3001 slice stop and any posted evaluator start.
     * Both players are released and set to null, so each playback path must create a fresh player.
     */
    private void stopPlay() {
        handler.removeCallbacksAndMessages(null);
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (player != null) {
            player.seekTo(player.getDuration());
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Message 3007 is queued before playback starts, so selfReleaseScore colours the sentence once
     * this method returns. A missing recording file only shows a warning.
     */
    private void voicePlay(String url) {
        stopPlay();
        Message message = Message.obtain();
        message.what = 3007;
        handler.sendMessage(message);
        if (CommonUtils.fileIsExists(url)) {
            playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.task_view_color));
            try {
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    playVoice.setVisibility(View.VISIBLE);
                    play_anima_img.setVisibility(View.GONE);
                    play_anima_img.setImageResource(R.drawable.play_voice3_selec);
                }

                playVoice.setVisibility(View.GONE);
                play_anima_img.setVisibility(View.VISIBLE);
                play_anima_img.setImageResource(R.drawable.voice_play_animation);
                animationDrawable = (AnimationDrawable) play_anima_img.getDrawable();
                animationDrawable.start();
                //防止多次点击播放时重叠
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
                // On completion, it restores the play icon and record button and sets canRecord
                // back to true.
                mMediaPlayer.setOnCompletionListener(mediaPlayer -> {
                    playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
                    playVoice.setVisibility(View.VISIBLE);
                    play_anima_img.setVisibility(View.GONE);
                    play_anima_img.setImageResource(R.drawable.play_voice3_selec);
                    if (voicerecordAnimDeawable != null) {
                        voicerecordAnimDeawable.stop();
                    }
                    voice_record_ani.setVisibility(View.GONE);
                    getVoice.setVisibility(View.VISIBLE);
                    getVoice.setImageResource(R.drawable.getvoice_selec);
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    canRecord = true;
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toasty.warning(BaseApplication.sContext, "\u8bf7\u5148\u5f55\u97f3\u8fdb\u884c\u6d4b\u8bc4\u54e6!").show();
        }
    }

    /**
     * Only when canEvaluation is 1 and the current sentence has a stored result string does it
     * recolour words. The comma-split result and the current page's sentence are passed to
     * CommonUtils.transtorInfoView. Every other case resets the sentence to plain black.
     */
    public void selfReleaseScore() {
        if (canEvaluation == 1) {
            completeBean = realm.where(TaskViewBean.class).equalTo("userid", userId).equalTo("type", taskType).equalTo("taskid", userId + StuTaskId + currentId + ".aac").findFirst();
            if (completeBean == null) {//没有评测
                changeColor(false);
            } else {
                if (completeBean.getSeresult() != null) {
                    String[] initResults = completeBean.getSeresult().split(",");
                    TextView english_name = (TextView) curView.findViewById(R.id.english_name);
                    if (english_name != null) {
                        String sentence = english_name.getText().toString();
                        english_name.setText(CommonUtils.transtorInfoView(mContext, initResults, sentence));
                    }
                } else {//恢复颜色
                    changeColor(false);
                }
            }
        } else {
            changeColor(false);
        }
    }


    /**
     * Colours the whole sentence of the current page: blue while its source audio plays, black
     * otherwise. Either way it replaces any earlier per-word colouring.
     */
    private void changeColor(boolean isPlay) {
        if (curView != null) {
            TextView sentenceView = (TextView) curView.findViewById(R.id.english_name);
            String sentence = sentenceView.getText().toString();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sentence);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black));
            if (isPlay) {
                foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_11C2EE));
            }
            stringBuilder.setSpan(foregroundColorSpan, 0, sentence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sentenceView.setText(stringBuilder);
        }
    }

    /**
     * Each setting can be overridden in the preferences file. The voice-activity limits default to
     * the slice length plus 5000 ms: for example, playTime 1500 and endStopTime 4200 give "7700".
     * The path names the pcm file under the msc cache folder.
     */
    private void setParams(String path) {
        SharedPreferences pref = getSharedPreferences(PREFER_NAME, Activity.MODE_PRIVATE);
        String language = pref.getString("language", "en_us");
        // 设置评测题型
        String category = pref.getString("category", "read_sentence");
        // 设置结果等级
        String result_level = pref.getString("result_level", "complete");
        // 设置前端点
        String vad_bos = pref.getString("vad_bos", (endStopTime - playTime + 5000) + "");
        // 设置后端点
        String vad_eos = pref.getString("vad_eos", (endStopTime - playTime + 5000) + "");
        // 设置录音超时
        String speech_timeout = pref.getString("speech_timeout", "-1");
        mIse.setParameter("language", language);
        mIse.setParameter("category", category);
        mIse.setParameter("text_encoding", "utf-8");
        mIse.setParameter("vad_bos", vad_bos);
        mIse.setParameter("vad_eos", vad_eos);
        mIse.setParameter("speech_timeout", speech_timeout);
        mIse.setParameter("result_level", result_level);
        mIse.setParameter("audio_format", "pcm");
        mIse.setParameter("ise_audio_path", CacheFileManageUtil.getComplateRelease() + "/msc/" + path + ".pcm");
    }

    /**
     * Evaluator callbacks are handled by a separate listener class that receives this activity.
     */
    private EvaluatorListener mEvaluatorListener = new TaskViewListenerEvaluatorListener(this);

    /**
     * Every message first refreshes the progress title and, once any evaluation exists, enables
     * the submit styling. After that, message 3001 ends a slice, 3007 applies scoring colours,
     * 3002 restores the record button and unlocks paging, and 3004 plays the recording.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (list.size() > 0) {
                textTitle.setText("已完成 " + list.size() + "/" + numRelease);
                buttonForward.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                buttonForward.setBackgroundResource(R.drawable.round_botton);
            }
            switch (msg.what) {
                case 3001: {
                    if (player != null) {
                        player.setPlayWhenReady(false);
                        selfReleaseScore();
                        // Clears all other pending messages once the slice has stopped.
                        handler.removeCallbacksAndMessages(null);
                    }
                }
                break;
                case 3007: {
                    //评测
                    selfReleaseScore();
                }
                break;
                case 3002: {
                    if (voicerecordAnimDeawable != null) {
                        voicerecordAnimDeawable.stop();
                    }
                    voice_record_ani.setVisibility(View.GONE);
                    getVoice.setVisibility(View.VISIBLE);
                    release_view_pager.setNoScroll(false);
                    READCLICK_STATUS = true;
                }
                break;
                case 3004://播放音频
                    voicePlay(CacheFileManageUtil.getComplateRelease() + "/msc/" + userId + StuTaskId + currentId + ".aac");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Finishes the activity when the "finishTask" broadcast registered in onCreate arrives.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            ((TaskViewListenerActivity) mContext).finish();
        }
    };
    final Random random = new Random();
    boolean currentView = true;

    private WeiXinUtil weixinUtil;
    private SpeechEvaluator mIse;
    // 保存评测结果
    String mLastResult;
    private boolean visTranslate;
}
