/*
 * Runs a sentence-by-sentence dubbing exercise: each sentence of the readings passed in the intent
 * gets one pager page, and a single ExoPlayer video plays only the selected sentence's time
 * window. Tapping the record button pauses the video, counts down the sentence length and runs the
 * speech evaluator, which writes a PCM recording. The final evaluator result becomes a displayed
 * score and is stored in Realm as a TaskViewBean keyed by user, task and sentence id, and the PCM
 * is converted to AAC for playback. A main-thread Handler links these steps: message 3003 polls
 * the video position to stop at the sentence end, 3002 unlocks paging, and 3004 and 3007 play the
 * recording and recolor the sentence. Submitting is accepted only once every sentence has a stored
 * record, after which the recordings are combined into one video and the completion screen opens.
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
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.jallemex.BaseApplication;
import com.jallemex.bean.SmallHomework;
import com.jallemex.bean.TaskViewBean;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.common.ise.Result;
import com.jallemex.common.ise.xml.XmlResultParser;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.books.adapter.PreReleasePagerAdapter;
import com.jallemex.seven.dao.NoticationCommonListener;
import com.jallemex.seven.ffmpeg.utils.FileUtil;
import com.jallemex.seven.task.bean.ReleasePreRead;
import com.jallemex.seven.task.utils.CombineVideoUtils;
import com.jallemex.seven.task.utils.FFmpegUtils;
import com.jallemex.seven.task.utils.TaskUtils;
import com.jallemex.util.CacheFileManageUtil;
import com.jallemex.util.CommonUtils;
import com.jallemex.util.ReleaseUtil;
import com.jallemex.view.CountDownView;
import com.jallemex.view.EvaluateDialog;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.LoadingProgressDialog;
import com.jallemex.view.MyViewPager;
import com.jallemex.view.music.player.MusicClient;
import com.jallemex.view.music.widget.Toasty;
import com.jallemex.view.video.JiandanPlauBackControlView;
import com.jallemex.view.video.JiandanPlayer;

import io.realm.Realm;
import io.realm.Sort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TaskViewDubbingActivity extends BaseActivity {
    /**
     * Intent extra; the value "dubbing", together with a "fromVideoPage" extra of "yes", makes
     * leaving this screen return result code 5002 with the start position.
     */
    String typeId = null;
    /**
     * Only the value 1 lets selfReleaseScore color the sentence word by word from the stored
     * result; any other value paints the whole sentence black.
     */
    int canEvaluation;
    /**
     * The current sentence with every character other than ASCII letters and apostrophes replaced
     * by a space; it is the reference text given to the evaluator and the source of the
     * zero-filled word list in getResult.
     */
    String evaText = "";
    /**
     * Id of the selected sentence; userId + StuTaskId + currentId names the recording files, and
     * the same string plus ".aac" is the taskid used to find the stored record.
     */
    String currentId = "";
    /**
     * One inflated view per sentence, in the same flat order as smallResultHomeWorkList, so a
     * single pager position indexes both lists.
     */
    private final List<View> curViewList = new ArrayList<View>();
    /**
     * Stored records for this user, task type and task, sorted by count; its size compared with
     * numRelease is the completed count in the title and the condition for submitting.
     */
    List<TaskViewBean> list;
    ArrayList<ReleasePreRead> releasePreReadList;

    String StuTaskId = null;
    String taskReleaseId = null;
    private String teachingContentId = "";
    String taskType = null;
    TaskViewBean completeBean = null;
    /**
     * Total number of sentences over all readings, which is also the number of pages.
     */
    int numRelease = 0;
    int pageNo = 0;
    /**
     * playTime and endStopTime hold the current sentence's start and end as produced by
     * ReleaseUtil.getStringTime2Int; they are passed to ExoPlayer as millisecond positions, and
     * their difference sets the countdown and the default evaluator timeouts.
     */
    int playTime = 0;
    int endStopTime = 0;
    /**
     * Plays the user's AAC recording; stopPlay, pausePlay and playOriginalVoice release it and set
     * it to null, and voicePlay creates a new one when it is null.
     */
    MediaPlayer mMediaPlayer = new MediaPlayer();

    /**
     * One-based order of the current sentence (cplSort, shifted by one when the first sentence's
     * cplSort is 0); the arrow buttons move to pages countNo - 2 and countNo, and the value is
     * saved as the record's count.
     */
    int countNo = 0;
    String startTime = "";
    String endTime = "";
    Realm realm = null;
    final static private String PREFER_NAME = "ise_settings";
    /**
     * video and silenceVoice hold local file paths for the first reading's video and its optional
     * silenced track, taken from map.
     */
    String video = "";
    String silenceVoice = "";
    String userId = "";
    /**
     * Maps a reading's resourceId to its video file path, and resourceId + "voice" to its silenced
     * audio path; filled in addPage.
     */
    Map<String, String> map = new HashMap<>();
    private List<SmallHomework> smallResultHomeWorkList = new ArrayList<>();
    /**
     * When false, the previous and next arrows ignore taps; it is cleared when recording starts
     * and set again by message 3002, by evaluator errors and by an unrecognized reading in
     * getResult.
     */
    private boolean READCLICK_STATUS = true;
    SmallHomework curSmallHomeWork = null;
    /**
     * Set when the first sentence's cplSort is 0, so check adds 1 to every cplSort and countNo
     * stays one-based.
     */
    private boolean initSortZore = false;
    private Context mContext;
    IconFontTextView buttonBackward, buttonForward;
    TextView textTitle;
    AppCompatImageView pre_release;
    AppCompatImageView next_release;
    MyViewPager release_view_pager;
    AppCompatImageView voice_record_ani;
    PreReleasePagerAdapter preReleasePagerAdapter;
    ImageView auto_play;
    CardView video_type;
    JiandanPlayer video_player;
    SimpleExoPlayer simpleExoplayer;
    private View curView;
    MediaSource videoSource;
    CountDownView countdown_view;
    AppCompatImageView play_anima_img;
    TextView now_score;
    AppCompatImageView getVoice;
    IconFontTextView score;
    IconFontTextView playVoice;
    LinearLayout utilBar;
    /**
     * Last score shown on screen; onResult writes it into the stored record.
     */
    private int finscore;
    private final Random random = new Random();
    /**
     * Finishes this activity when a "finishTask" broadcast arrives; it is registered in onCreate
     * and unregistered in onDestroy.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The cast relies on the receiver being registered through this activity, so the
            // context passed in is the activity itself.
            TaskViewDubbingActivity activity = (TaskViewDubbingActivity) context;
            activity.finish();
        }
    };
    /**
     * soundID and soundPool hold the short start cue played when a recording begins.
     */
    private int soundID;
    private SoundPool soundPool;
    /**
     * Frame animation shown in place of the playVoice button while a recording plays; several
     * methods stop it and restore the static icon whenever playback is interrupted.
     */
    AnimationDrawable animationDrawable;

    /**
     * Uses the builder on Lollipop and later, and otherwise the older constructor allowing 10
     * streams on the music stream; load is asynchronous, so soundID is a handle that becomes
     * playable once loading finishes.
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
        // Full left and right volume, priority 0, no loop, normal rate.
        soundPool.play(soundID, 1, 1, 0, 0, 1);
    }

    /**
     * Frees the SoundPool; called from onDestroy.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, which is why full-screen
        // setup comes ahead of super.onCreate and setContentView; it is skipped when
        // CommonUtils.isHeteromorphism returns true.
        if (!CommonUtils.isHeteromorphism(this)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.task_release_activity);
        ButterKnife.bind(this);
        // Realm is opened before initView because initView's first query and every later record
        // lookup and write use this instance.
        realm = Realm.getDefaultInstance();
        initSound();
        initView();
        // The evaluator is created after initView; onClick checks it for null before starting an
        // evaluation.
        mIse = SpeechEvaluator.createEvaluator(this, null);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finishTask");
        registerReceiver(broadcastReceiver, intentFilter);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮;
    }

    @Override
    protected void onDestroy() {
        playTime = 0;
        endStopTime = 0;
        // Pending messages are removed first so no queued 3003 poll reaches the player after
        // stopPlay releases it; super.onDestroy runs last, after players, sound, receiver,
        // animation and dialogs are released.
        handler.removeCallbacksAndMessages(null);
        stopPlay();
        release();
        unregisterReceiver(broadcastReceiver);
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Clearing each frame's callback and then the animation's own callback detaches the
            // drawables from the ImageView.
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                Drawable frame = animationDrawable.getFrame(i);
                frame.setCallback(null);
            }
            animationDrawable.setCallback(null);
        }
        map.clear();
        // map and smallResultHomeWorkList are nulled after clearing; the later code that reads
        // smallResultHomeWorkList checks it for null first.
        map = null;
        smallResultHomeWorkList.clear();
        smallResultHomeWorkList = null;
        curSmallHomeWork = null;
        completeBean = null;
        if (evaluateDialog != null) {
            evaluateDialog.dismiss();
            evaluateDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key stops playback and cancels messages, then either returns to the video page with
        // result 5002 or simply finishes; in both cases the key is reported as not handled by
        // returning false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                playTime = 0;
                endStopTime = 0;
                handler.removeCallbacksAndMessages(null);
                stopPlay();
                final String fromVideoPage = getIntent().getStringExtra("fromVideoPage");
                if (typeId != null && typeId.equals("dubbing") && fromVideoPage != null && fromVideoPage.equals("yes")) {
                    Intent intent = new Intent();
                    // curPlayTime echoes the long "startTime" extra that opened this screen, or 0
                    // when it is absent.
                    intent.putExtra("curPlayTime", getIntent().getLongExtra("startTime", 0));
                    setResult(5002, intent);
                    finish();
                } else {
                    finish();
                }
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the intent extras, builds one page per sentence, selects and starts the first
     * sentence, and wires the pager listener. The title shows stored records over total sentences;
     * for example, 2 records out of 5 sentences gives 2/5.
     */
    private void initView() {
        auto_play.setVisibility(View.GONE);
        // visTranslate has to be read before addPage, because bindData uses it to show or hide
        // each page's translation line.
        visTranslate = (boolean) SharedPreferencesUtils.getParam(mContext, "visTranslate", false);
        MusicClient.ServiceToken mToken = BaseApplication.getInstance().getmToken();
        // Unbinds from the music service only when a token exists and a track is current, and then
        // clears the stored token.
        if (mToken != null) {
            if (MusicClient.getCurrentMusic() != null) {
                MusicClient.unbindFromService(mToken);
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
        // Records are matched by userid, type and partaskid and sorted by count, the one-based
        // sentence order.
        list = realm.where(TaskViewBean.class).equalTo("userid", userId).equalTo("type", taskType).equalTo("partaskid", StuTaskId).findAll().sort("count", Sort.ASCENDING);
        releasePreReadList = (ArrayList<ReleasePreRead>) getIntent().getSerializableExtra("releasePreReadList");
        taskReleaseId = getIntent().getStringExtra("taskReleaseId");
        buttonForward.setText("提交");
        // Submit hides the playback animation if it is visible, stops video and recording, and
        // lets answer() check that every sentence is done.
        buttonForward.setOnClickListener(v -> {
            if (play_anima_img.isShown()) {
                playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
                play_anima_img.setVisibility(View.GONE);
                playVoice.setVisibility(View.VISIBLE);
            }
            stopPlay();
            answer();
        });
        // Same exit rule as the back key, except that playTime and endStopTime are left as they
        // are.
        buttonBackward.setOnClickListener(v -> {
            stopPlay();
            final String fromVideoPage = getIntent().getStringExtra("fromVideoPage");
            if (typeId != null && typeId.equals("dubbing") && fromVideoPage != null && fromVideoPage.equals("yes")) {
                Intent intent = new Intent();
                intent.putExtra("curPlayTime", getIntent().getLongExtra("startTime", 0));
                setResult(5002, intent);
                finish();
            } else {
                finish();
            }
        });
        video_type.setVisibility(View.VISIBLE);
        setClick();
        if (releasePreReadList != null) {
            // numRelease sums sentence counts across readings; readings with 3 and 2 sentences
            // give 5.
            pageNo = releasePreReadList.size();
            for (ReleasePreRead releasePreRead : releasePreReadList) {
                if (releasePreRead.getSmallHomeworks() != null) {
                    numRelease += releasePreRead.getSmallHomeworks().size();
                }
            }
        }
        textTitle.setTypeface(BaseApplication.typeface);
        textTitle.setText("已完成 " + list.size() + "/" + numRelease);
        addPage(releasePreReadList);
        // With a single page and fewer than 2 sentences, the next arrow is hidden from the start.
        if ((curViewList.size() == 1) && (numRelease < 2)) {
            next_release.setVisibility(View.INVISIBLE);
        }
        preReleasePagerAdapter = new PreReleasePagerAdapter(curViewList);
        release_view_pager.setAdapter(preReleasePagerAdapter);
        release_view_pager.setCurrentItem(0);
        pre_release.setVisibility(View.INVISIBLE);
        // The first sentence is selected and its video loaded only when the first reading has at
        // least one sentence; otherwise no player exists until a page is selected.
        if (releasePreReadList != null && releasePreReadList.size() > 0 && releasePreReadList.get(0).getSmallHomeworks() != null && releasePreReadList.get(0).getSmallHomeworks().size() > 0) {//默认第一条数据
            SmallHomework smallResultHomeWork = releasePreReadList.get(0).getSmallHomeworks().get(0);
            // A first cplSort of 0 marks the sort numbers as zero-based for the whole screen, so
            // check shifts them all by one.
            if (smallResultHomeWork.getCplSort() == 0) {
                initSortZore = true;
            }
            check(smallResultHomeWork);
            playTime = 0;
            endStopTime = 0;
            ReleasePreRead preRead = releasePreReadList.get(0);
            curView = curViewList.get(0);
            // video and silenceVoice are assigned here from the first reading only; page changes,
            // sentence taps and answer() reuse them.
            video = map.get(preRead.getResourceId());
            silenceVoice = map.get(preRead.getResourceId() + "voice");
            // The time window must be set before initPlay, which seeks to playTime.
            initStartEndTime(smallResultHomeWork);
            initPlay(video);
            if (!isCommon) {
                handler.sendEmptyMessage(3003);
            }
        }
        release_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pauses the video (keeping the player) and cancels pending messages, clears
                // currentView so a conversion still in progress does not auto-play, stops any
                // recording animation, and allows recording again.
                if (!isCommon) {
                    pausePlay();
                }
                currentView = false;
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    playVoice.setVisibility(View.VISIBLE);
                    play_anima_img.setVisibility(View.GONE);
                    play_anima_img.setImageResource(R.drawable.play_voice3_selec);
                }
                canRecord = true;
                if (smallResultHomeWorkList != null && smallResultHomeWorkList.size() > 0) {
                    // position indexes smallResultHomeWorkList and curViewList together because
                    // bindData appends to both at the same time.
                    final SmallHomework smallHomework = smallResultHomeWorkList.get(position);
                    curView = curViewList.get(position);
                    // teachingContentId is set to the first reading's id whatever the selected
                    // position.
                    teachingContentId = releasePreReadList.get(0).getId();
                    check(smallHomework);
                    changeVisible(position);
                    if (smallHomework != null) {
                        playTime = 0;
                        endStopTime = 0;
                        initStartEndTime(smallHomework);
                        // With an existing player it only seeks to the new sentence start and
                        // restarts polling; if stopPlay has released the player, initPlay builds a
                        // new one on the same video.
                        if (simpleExoplayer != null) {
                            if (curView != null) {
                                changeColor(true);
                            }
                            if (!isCommon) {
                                simpleExoplayer.seekTo(playTime);
                                simpleExoplayer.setPlayWhenReady(true);
                                handler.sendEmptyMessage(3003);
                            }
                        } else {
                            initPlay(video);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 控制点击
     */
    private void setClick() {
        // countNo is one-based, so countNo - 2 is the previous page and countNo the next; with
        // countNo 3 (page 2) the arrows go to pages 1 and 3. Taps are ignored while
        // READCLICK_STATUS is false.
        pre_release.setOnClickListener(v -> {//切换上一条目
            currentView = false;
            if (READCLICK_STATUS) {
                release_view_pager.setCurrentItem(countNo - 2);
            }
        });
        next_release.setOnClickListener(v -> {//切换下一条目
            currentView = false;
            if (READCLICK_STATUS) {
                release_view_pager.setCurrentItem(countNo);
            }
        });
    }

    /**
     * view按钮切换控制
     *
     * @param position
     */
    private void changeVisible(int position) {
        // The previous arrow is hidden on page 0 and the next arrow on page numRelease - 1; with 5
        // sentences only page 4 hides next.
        if (position != 0) {
            pre_release.setVisibility(View.VISIBLE);
        } else {
            pre_release.setVisibility(View.INVISIBLE);
        }
        if (position == (numRelease - 1)) {
            next_release.setVisibility(View.INVISIBLE);
        } else {
            next_release.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加页面
     *
     * @param list
     */
    public void addPage(List<ReleasePreRead> list) {
        // A null or empty list adds no pages and leaves map empty.
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            ReleasePreRead preRead = list.get(i);
            // The first reading's id becomes teachingContentId.
            if (i < 1) {
                teachingContentId = preRead.getId();
            }
            // File paths are resolved by CacheFileManageUtil for the reading's resource and, when
            // a silencer address is set, for the silenced track.
            String fileName = CacheFileManageUtil.getFileAddress(mContext, preRead.getResource());
            map.put(preRead.getResourceId(), fileName);
            if (!TextUtils.isEmpty(preRead.getSilencerAddress())) {
                String silence = CacheFileManageUtil.getFileAddress(mContext, preRead.getSilencerAddress());
                map.put(preRead.getResourceId() + "voice", silence);
            }
            // Each sentence gets one page, in reading order and then sentence order.
            for (SmallHomework smallResultHomeWork : preRead.getSmallHomeworks()) {
                bindData(smallResultHomeWork);
            }
        }
    }

    private boolean visTranslate;

    /**
     * view中绑定数据
     *
     * @param smallHomeWork
     */
    private void bindData(final SmallHomework smallHomeWork) {
        // Inflates one page, appends the sentence to smallResultHomeWorkList and the view to
        // curViewList, and makes the sentence text tappable to replay its window.
        final View view = LayoutInflater.from(this).inflate(R.layout.preview_release, null);
        ImageView cover_img = view.findViewById(R.id.cover_img);
        final TextView english_name = view.findViewById(R.id.english_name);
        TextView transtor_info = view.findViewById(R.id.transtor_info);
        if (visTranslate) {
            transtor_info.setVisibility(View.VISIBLE);
        } else {
            transtor_info.setVisibility(View.GONE);
        }
        smallResultHomeWorkList.add(smallHomeWork);
        // The font is loaded from assets once per page.
        Typeface mFace = Typeface.createFromAsset(getAssets(), "fonts/Muli-Bold.ttf");
        english_name.setTypeface(mFace);
        english_name.setText(smallHomeWork.getOriginalText());
        cover_img.setVisibility(View.GONE);
        // Tapping the text stops the user's recording playback, then seeks and plays the tapped
        // sentence only while canRecord is true, that is, while no recording runs; if the player
        // was released, initPlay rebuilds it.
        english_name.setOnClickListener(v -> {
            initStartEndTime(smallHomeWork);
            playOriginalVoice();
            if (simpleExoplayer != null) {
                if (canRecord) {
                    simpleExoplayer.seekTo(playTime);
                    simpleExoplayer.setPlayWhenReady(true);
                    if (curView != null) {
                        changeColor(true);
                    }
                    if (!isCommon) {
                        handler.sendEmptyMessage(3003);
                    }
                }
            } else {
                initPlay(video);
            }
        });
        transtor_info.setText(smallHomeWork.getTranslator());
        curViewList.add(view);
    }

    /**
     * Converts the sentence's start and end strings with ReleaseUtil.getStringTime2Int; the string
     * forms are kept separately in check for storing in the record.
     */
    private void initStartEndTime(SmallHomework curResultHomework) {
        String start = curResultHomework.getStartTime();
        String stop = curResultHomework.getEndTime();
        playTime = ReleaseUtil.getStringTime2Int(start);
        endStopTime = ReleaseUtil.getStringTime2Int(stop);
    }

    /**
     * 播放视频
     *
     * @param filePath
     */
    private void initPlay(String filePath) {
        // Releases any previous player first. If a recording animation exists, it restores the
        // play icon and uses the active color when a record exists for currentId.
        stopPlay();
        if (animationDrawable != null) {
            animationDrawable.stop();
            playVoice.setVisibility(View.VISIBLE);
            TaskViewBean aac = realm.where(TaskViewBean.class).equalTo("userid", userId)
                    .equalTo("type", taskType).equalTo("taskid", userId + StuTaskId + currentId + ".aac").findFirst();
            if (aac != null) {
                playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
            }
            play_anima_img.setVisibility(View.GONE);
            play_anima_img.setImageResource(R.drawable.play_voice3_selec);
        }
        // ExoPlayer 2 setup with adaptive track selection and a default data source; the file path
        // is parsed as a URI.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "LitteTalentStudent"), bandwidthMeter);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        videoSource = new ExtractorMediaSource(Uri.parse(filePath),
                dataSourceFactory, extractorsFactory, null, null);
        simpleExoplayer = ExoPlayerFactory.newSimpleInstance(
                this, trackSelector, loadControl);
        video_player.setPlayer(simpleExoplayer);
        // Seeking before prepare makes playback begin at the sentence start rather than at 0.
        simpleExoplayer.seekTo(playTime);
        simpleExoplayer.prepare(videoSource);
        simpleExoplayer.setPlayWhenReady(true);
        // Starts the 3003 poll that pauses the video at endStopTime.
        if (!isCommon) {
            handler.sendEmptyMessage(3003);
        }
        changeColor(true);
        // The controller's play button rebuilds a player if stopPlay released it, seeks back to
        // the sentence start, recolors and resumes polling; pause only clears playWhenReady.
        video_player.getController().setPlayInfoListener(new JiandanPlauBackControlView.PlayInfoListener() {
            @Override
            public void onPlay(boolean play) {
                playOriginalVoice();
                if (simpleExoplayer == null) {
                    simpleExoplayer = ExoPlayerFactory.newSimpleInstance(
                            TaskViewDubbingActivity.this, trackSelector, loadControl);
                    video_player.setPlayer(simpleExoplayer);
                    simpleExoplayer.prepare(videoSource);
                    simpleExoplayer.setPlayWhenReady(true);
                }
                if (!isCommon) {
                    simpleExoplayer.seekTo(playTime);
                }
                simpleExoplayer.setPlayWhenReady(true);
                changeColor(true);//给播放titile变色
                if (!isCommon) {
                    handler.sendEmptyMessage(3003);
                }
            }

            @Override
            public void onPause(boolean pause) {
                simpleExoplayer.setPlayWhenReady(false);
            }
        });
    }

    /**
     * 停止文件播放
     */
    private void playOriginalVoice() {
        // Stops the user's recording: cancels pending messages (a running 3003 poll included, so
        // callers send it again), releases the MediaPlayer and, only if one existed, sends 3002 to
        // unlock paging; then resets the animation icon, with the active color only when a score
        // is shown.
        handler.removeCallbacksAndMessages(null);
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            handler.sendEmptyMessage(3002);
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
            playVoice.setVisibility(View.VISIBLE);
            play_anima_img.setVisibility(View.GONE);
            play_anima_img.setImageResource(R.drawable.play_voice3_selec);
            if (!TextUtils.isEmpty(score.getText().toString())) {
                playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
            }
        }
    }

    /**
     * 提交时合成配音视频，成功后跳转到下一个页面
     */
    private void answer() {
        // Records are queried again so the completeness check sees the latest writes; submission
        // needs one record per sentence.
        list = realm.where(TaskViewBean.class).equalTo("userid", userId)
                .equalTo("type", taskType).equalTo("partaskid", StuTaskId).findAll().sort("count", Sort.ASCENDING);
        if (list.size() != numRelease) {
            Toasty.warning(BaseApplication.sContext, "完成所有题目才能预览哦!").show();
        } else {
            // The progress dialog is created once and reused on later submits.
            if (progressDialog == null) {
                progressDialog = new LoadingProgressDialog(this);
            }
            progressDialog.show();
            stopPlay();
            final Intent intent = new Intent(this, ComplateReleaseActivity.class);
            // CombineVideoUtils merges the stored records with the video and silenced track; on
            // success the completion screen receives the task ids, sentence count and the path
            // FileUtil.getPath()/StuTaskId/StuTaskIdComplete.mp4, with canEvaluation fixed to 1.
            CombineVideoUtils.combineVideo(list, StuTaskId, video, silenceVoice, new NoticationCommonListener() {
                @Override
                public void onComplateSuccess() {
                    // The dialog is dismissed only while the activity is not finishing.
                    if (progressDialog != null && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    String combineVideo = FileUtil.getPath() + "/" + StuTaskId + "/" + StuTaskId + "Complete.mp4";
                    intent.putExtra("StuTaskId", StuTaskId);
                    intent.putExtra("taskType", taskType);
                    intent.putExtra("typeId", typeId);
                    intent.putExtra("numRelease", numRelease);
                    intent.putExtra("taskReleaseId", taskReleaseId + "");
                    intent.putExtra("combineVideo", combineVideo + "");
                    intent.putExtra("tasktitle", getIntent().getStringExtra("tasktitle"));
                    intent.putExtra("canEvaluation", 1);
                    startActivity(intent);
                    Toasty.info(BaseApplication.sContext, "配音合成成功!").show();
                }

                @Override
                public void onComplateError() {
                    if (progressDialog != null && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    Toasty.warning(BaseApplication.sContext, "配音合成失败!").show();
                }
            });
        }
    }

    /**
     * Created during construction on the main thread, so every message runs on the UI thread
     * alongside the views it changes.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message first refreshes the completed count and, once all sentences are done,
            // restyles the submit button as active.
            if (list.size() > 0) {
                textTitle.setText("已完成 " + list.size() + "/" + numRelease);
                if (list.size() == numRelease) {
                    buttonForward.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    buttonForward.setBackgroundResource(R.drawable.round_botton);
                }
            }
            switch (msg.what) {
                case 3003:
                    // Compares the playback position with endStopTime: below it, the message is
                    // sent again after 1 ms; at or past it, the video pauses and the sentence is
                    // recolored from its stored result. With a window of 2000 to 5000, position
                    // 4999 polls again and 5000 stops.
                    if (simpleExoplayer != null) {
                        long curPlayTime = simpleExoplayer.getCurrentPosition();
                        if (curPlayTime >= endStopTime) {
                            selfReleaseScore();
                            simpleExoplayer.setPlayWhenReady(false);
                        } else {
                            handler.sendEmptyMessageDelayed(3003, 1);
                        }
                    }
                    break;
                case 3004:
                    // Plays this sentence's AAC recording from the msc folder.
                    voicePlay(CacheFileManageUtil.getComplateRelease() + "/msc/" + userId + StuTaskId + currentId + ".aac");
                    break;
                case 3002:
                    // Unlocks paging and the arrow buttons after a recording finishes or a
                    // converted recording is ready.
                    release_view_pager.setNoScroll(false);
                    READCLICK_STATUS = true;
                    break;
                case 3007:
                    // Recolors the sentence from its stored per-word result.
                    selfReleaseScore();
                    break;
            }
        }
    };

    private SpeechEvaluator mIse;
    private String mLastResult;
    /**
     * While false, every play path seeks to playTime and starts the 3003 poll, and page changes
     * pause the video first.
     */
    boolean isCommon = false;
    LoadingProgressDialog progressDialog = null;

    /***
     * 判断权限是否开启
     * @return
     */
    public boolean requestAUDIOPermissions() {
        // Returns true, after a warning toast, when RECORD_AUDIO is not granted on API 23 or
        // later, so callers return early; below API 23, when granted, or when the check throws, it
        // returns false.
        boolean refused = false;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
                    (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)) != PackageManager.PERMISSION_GRANTED) {
                Toasty.warning(BaseApplication.sContext, "请在设置中开启录音权限").show();
                refused = true;
            }
        } catch (Exception e) {
        }
        return refused;
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void onClick(View v) {
        // The record button toggles on canRecord: the first tap starts a recording, and a tap
        // during recording ends it early.
        switch (v.getId()) {
            case R.id.getVoice:
                if (requestAUDIOPermissions()) {
                    return;
                }
                // currentView is set so the converted recording auto-plays after evaluation; the
                // sentence is painted black while recording.
                currentView = true;
                changeColor(false);
                // With one sentence or none, recording is refused with a warning.
                if (numRelease <= 1) {
                    Toasty.warning(BaseApplication.sContext, "该视频暂不支持配音!").show();
                    return;
                }
                if (canRecord) {
                    playSoundPool();
                    countdown_view.setVisibility(View.VISIBLE);
                    // The countdown lasts the sentence length; a window of 2000 to 5000 gives
                    // 3000.
                    countdown_view.setCountdownTime(endStopTime - playTime);
                    countdown_view.startCountDown();
                    getVoice.setVisibility(View.GONE);
                    // When the countdown ends, the listener's own onEndOfSpeech shows the waiting
                    // dialog and stopEvaluating ends the recording so the evaluator delivers its
                    // result.
                    countdown_view.setAddCountDownListener(new CountDownView.OnCountDownFinishListener() {
                        @Override
                        public void countDownFinished() {
                            mEvaluatorListener.onEndOfSpeech();
                            mIse.stopEvaluating();
                            countdown_view.setVisibility(View.GONE);
                            getVoice.setImageResource(R.drawable.getvoice_selec);
                            getVoice.setVisibility(View.VISIBLE);
                        }
                    });
                    if (simpleExoplayer != null) {
                        if (simpleExoplayer.getPlayWhenReady()) {
                            simpleExoplayer.setPlayWhenReady(false);
                        }
                    }
                    // Paging and arrows stay locked until message 3002 or an evaluator error
                    // unlocks them.
                    release_view_pager.setNoScroll(true);
                    READCLICK_STATUS = false;
                    pausePlay();
                    getVoice.setImageResource(R.drawable.stopvoice_selec);
                    canRecord = false;
                    if (mIse == null) {
                        return;
                    }
                    // mLastResult is cleared and setParams points the evaluator's audio path at
                    // this sentence's PCM file before evaluation starts.
                    mLastResult = null;
                    setParams(userId + StuTaskId + currentId);
                    // Evaluation begins 180 ms after the start cue is played.
                    handler.postDelayed(() -> mIse.startEvaluating(evaText, null, mEvaluatorListener), 180);
                } else {
                    // An early stop takes the same steps as the countdown end and allows a new
                    // recording.
                    showEvaluate();
                    getVoice.setImageResource(R.drawable.getvoice_selec);
                    mIse.stopEvaluating();
                    mEvaluatorListener.onEndOfSpeech();
                    countdown_view.setVisibility(View.GONE);
                    canRecord = true;
                }
                break;
            case R.id.playVoice:
                voicePlay(CacheFileManageUtil.getComplateRelease() + "/msc/" + userId + StuTaskId + currentId + ".aac");
                break;
        }
    }

    EvaluateDialog evaluateDialog = null;

    /**
     * 测评过程中显示
     */
    private void showEvaluate() {
        // The dialog is created once, centered, and shown only while the activity is not
        // finishing.
        if (evaluateDialog == null) {
            evaluateDialog = new EvaluateDialog(mContext);
        }
        Window dialogWindow = evaluateDialog.mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        evaluateDialog.mDialog.getWindow().setAttributes(lp);
        if (!isFinishing()) {
            evaluateDialog.show();
        }
    }

    /**
     * 切换条目时更新当前题目信息及得分显示
     *
     * @param smallResultHomeWork
     */
    private void check(SmallHomework smallResultHomeWork) {
        // With a null argument the previous sentence fields stay in place, but the score display
        // is still refreshed for currentId.
        if (smallResultHomeWork != null) {
            startTime = smallResultHomeWork.getStartTime();
            endTime = smallResultHomeWork.getEndTime();
            curSmallHomeWork = smallResultHomeWork;
            if (initSortZore) {
                // cplSort 0 gives countNo 1 when the sort numbers are zero-based.
                countNo = smallResultHomeWork.getCplSort() + 1;
            } else {
                countNo = smallResultHomeWork.getCplSort();
            }
            // Example: "Don't stop!" becomes "Don't stop " with the exclamation mark replaced by a
            // space.
            evaText = smallResultHomeWork.getOriginalText().replaceAll("[^a-zA-Z']", " ");
            currentId = smallResultHomeWork.getId();
        }
        // The stored record, if any, drives the score text and badge; the play button gets the
        // active color only when its AAC file exists in the msc folder.
        completeBean = realm.where(TaskViewBean.class).equalTo("userid", userId)
                .equalTo("type", taskType).equalTo("taskid", userId + StuTaskId + currentId + ".aac").findFirst();
        if (completeBean != null) {
            score.setText(completeBean.getScore() + "");
            score.setBackgroundResource(R.drawable.score_bg_selec);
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
     * 停止播放
     */
    private void stopPlay() {
        // Releases both players and sets them to null, so the next video playback must go through
        // initPlay or the controller's onPlay.
        handler.removeCallbacksAndMessages(null);
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (simpleExoplayer != null) {
            simpleExoplayer.setPlayWhenReady(false);
            simpleExoplayer.stop();
            simpleExoplayer.release();
            this.simpleExoplayer = null;
        }
    }

    /***
     * 暂停播放
     */
    private void pausePlay() {
        // Releases the recording player but keeps the ExoPlayer, only pausing it, so a later
        // seekTo can resume the same video.
        handler.removeCallbacksAndMessages(null);
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (simpleExoplayer != null) {
            simpleExoplayer.setPlayWhenReady(false);
        }
    }

    /**
     * 播放动画和相应的音频
     *
     * @param musicPath
     */
    private void voicePlay(String musicPath) {
        // Plays an existing recording with the animation; a missing file only shows a prompt to
        // record first.
        if (CommonUtils.fileIsExists(musicPath)) {
            playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.task_view_color));
            // pausePlay leaves mMediaPlayer null in every case, so a new MediaPlayer is created
            // below.
            pausePlay();
            // Message 3007 recolors the sentence from its stored per-word result while the
            // recording plays.
            handler.sendEmptyMessage(3007);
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
                handler.sendEmptyMessage(3007);
                playVoice.setVisibility(View.GONE);
                play_anima_img.setVisibility(View.VISIBLE);
                play_anima_img.setImageResource(R.drawable.voice_play_animation);
                // getDrawable returns the animation list set on the line above.
                animationDrawable = (AnimationDrawable) play_anima_img.getDrawable();
                animationDrawable.start();
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(musicPath);
                // Preparation is asynchronous; playback starts in onPrepared.
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                // On completion the icons are restored, recording is allowed again and 3002
                // unlocks paging.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
                        playVoice.setVisibility(View.VISIBLE);
                        play_anima_img.setVisibility(View.GONE);
                        play_anima_img.setImageResource(R.drawable.play_voice3_selec);
                        getVoice.setImageResource(R.drawable.getvoice_selec);
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                        canRecord = true;
                        handler.sendEmptyMessage(3002);
                    }
                });
            } catch (IOException e) {
                // Failures from setDataSource are only printed.
                e.printStackTrace();
            }
        } else {
            Toasty.warning(BaseApplication.sContext, "请先录音进行测评哦!").show();
        }
    }

    /**
     * 根据已保存的测评结果给原文着色
     */
    public void selfReleaseScore() {
        // With canEvaluation 1 and a stored seresult, splits the result on commas and lets
        // CommonUtils.transtorInfoView color the current page's sentence word by word; every other
        // case paints the whole sentence black.
        String scoreStr = "";
        if (canEvaluation == 1) {
            completeBean = realm.where(TaskViewBean.class).equalTo("userid", userId)
                    .equalTo("type", taskType).equalTo("taskid", userId + StuTaskId + currentId + ".aac").findFirst();
            if (completeBean == null) {
                changeColor(false);
            } else if (completeBean.getSeresult() != null) {
                scoreStr = completeBean.getSeresult();
                String[] wordScore = scoreStr.split(",");
                // curView is the selected page, so only that page's sentence is recolored.
                TextView tv_evaluate_matter = curView.findViewById(R.id.english_name);
                if (tv_evaluate_matter != null) {
                    String content = tv_evaluate_matter.getText().toString();
                    SpannableStringBuilder builder = CommonUtils.transtorInfoView(mContext, wordScore, content);
                    tv_evaluate_matter.setText(builder);
                }
            } else {
                changeColor(false);
            }
        } else {
            changeColor(false);
        }
    }

    /***
     * 播放时改变颜色
     * @param change
     */
    private void changeColor(boolean change) {
        // Applies one span over the whole text, blue while the video plays and black otherwise,
        // replacing any word-by-word coloring; curView must already be set.
        TextView tv_evaluate_matter = curView.findViewById(R.id.english_name);
        String content = tv_evaluate_matter.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_11C2EE));
        ForegroundColorSpan span = change ? blueSpan : blackSpan;
        builder.setSpan(span, 0, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_evaluate_matter.setText(builder);
    }

    /**
     * True means the next record tap starts a recording; false means one is running and the tap
     * stops it.
     */
    private boolean canRecord = true;
    /**
     * Whether the converted recording auto-plays after evaluation; page changes and arrow taps
     * clear it.
     */
    private boolean currentView = true;
    private final EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        // Comma-separated per-word results built by getResult and saved as the record's seresult.
        String resultString = "";

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {
            // Also called directly when the countdown ends or recording is stopped early; the
            // waiting dialog it shows stays until onResult or onError dismisses it.
            getVoice.setImageResource(R.drawable.getvoice_selec);
            canRecord = true;
            showEvaluate();
        }

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Only the final result chunk is handled.
            if (isLast) {
                mLastResult = result.getResultString();
                if (evaluateDialog != null && !isFinishing()) {
                    evaluateDialog.dismiss();
                }
                String score = "";
                if (!TextUtils.isEmpty(mLastResult)) {
                    XmlResultParser resultParser = new XmlResultParser();
                    Result parse = resultParser.parse(mLastResult);
                    if (parse != null) {
                        score = getResult(parse.toString());
                        // An unrecognized reading gets a random score from 0 to 20 inclusive, and
                        // getResult has already set resultString to one zero per word.
                        if (score.contains("再试一次")) {
                            finscore = random.nextInt(21);
                            TaskViewDubbingActivity.this.score.setText(finscore + "");
                            TaskViewDubbingActivity.this.score.setBackgroundResource(R.drawable.score_bg_selec);
                        } else {
                            // The parsed score v maps to floor(40v - 4v²): v = 5 gives 100, v = 4
                            // gives 96, v = 3 gives 84, and v = 6 gives 96 again.
                            double v = Double.parseDouble(score);
                            int sorcerNew = (int) Math.floor((40.00) * v - 4.00 * v * v);
                            score = Integer.toString(sorcerNew);
                            TaskViewDubbingActivity.this.score.setText(score);
                            TaskViewDubbingActivity.this.finscore = Integer.parseInt(score);
                            TaskViewDubbingActivity.this.score.setBackgroundResource(R.drawable.score_bg_selec);
                        }
                        // Finds or creates this sentence's record inside one transaction, so the
                        // write and the merging work that follows use the same record.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                completeBean = realm.where(TaskViewBean.class).equalTo("userid", userId)
                                        .equalTo("type", taskType).equalTo("taskid", userId + StuTaskId + currentId + ".aac").findFirst();
                                // A new record gets a fresh id and the sentence's ids, one-based
                                // count, type, times and user.
                                if (completeBean == null) {
                                    completeBean = new TaskViewBean();
                                    completeBean.setId(TaskUtils.create());
                                    completeBean.setTeachingContentId(teachingContentId);
                                    completeBean.setCurrentid(currentId);
                                    completeBean.setTaskid(userId + StuTaskId + currentId + ".aac");
                                    completeBean.setPartaskid(StuTaskId);
                                    completeBean.setCount(countNo);
                                    completeBean.setType(taskType);
                                    completeBean.setStartTime(startTime);
                                    completeBean.setEndTime(endTime);
                                    completeBean.setUserid(userId);
                                }
                                // seresult and score are overwritten on every evaluation, so
                                // re-recording a sentence replaces its earlier result.
                                completeBean.setSeresult(resultString);
                                playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
                                completeBean.setScore(finscore);
                                realm.copyToRealmOrUpdate(completeBean);
                                String last = "";
                                //获得上一题的时间节点和本题开始对比计算出时间值后进行截取合成处理
                                if (countNo > 1) {
                                    if (smallResultHomeWorkList != null) {
                                        SmallHomework first = smallResultHomeWorkList.get(countNo - 2);
                                        if (first != null) {
                                            last = first.getEndTime();
                                        }
                                    }
                                } else {
                                    last = "00:00:00.000";
                                }
                                // contactVoice receives the zero-based sentence index, countNo -
                                // 1.
                                CombineVideoUtils.contactVoice(completeBean, countNo - 1, last);
                                String pcmStr = CacheFileManageUtil.getComplateRelease() + "/msc/" + userId + StuTaskId + currentId;
                                String aacStr = pcmStr + ".aac";
                                String pcm = pcmStr + ".pcm";
                                // Converts the PCM written at the setParams path into AAC; the PCM
                                // is deleted whether conversion succeeds or fails.
                                FFmpegUtils.transVoice(pcm, aacStr, new NoticationCommonListener() {
                                    @Override
                                    public void onComplateSuccess() {
                                        // Auto-plays only if the user is still on the page where
                                        // the recording started.
                                        if (currentView) {
                                            voicePlay(aacStr);
                                        }
                                        handler.sendEmptyMessage(3002);
                                        CommonUtils.deleteFile(pcm);
                                    }

                                    @Override
                                    public void onComplateError() {
                                        CommonUtils.deleteFile(pcm);
                                    }
                                });
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Restores the record button and paging, dismisses the waiting dialog and shows the
            // evaluator's error text.
            if (error != null) {
                canRecord = true;
                READCLICK_STATUS = true;
                voice_record_ani.setVisibility(View.GONE);
                getVoice.setVisibility(View.VISIBLE);
                if (evaluateDialog != null && !isFinishing()) {
                    evaluateDialog.dismiss();
                }
                release_view_pager.setNoScroll(false);
                Toasty.error(TaskViewDubbingActivity.this, error.getErrorDescription()).show();
            }
        }

        // Parses the text form of the evaluator Result into a score string and fills resultString
        // with per-word values.
        private String getResult(String result) {
            String score = "0.00";
            // Unreadable speech produces one "0" per word: "Hi, Tom" is stored as "Hi  Tom",
            // becomes "Hi,,Tom", the empty token is skipped, and the result is "0,0".
            if (result.contains("检测到乱读")) {
                READCLICK_STATUS = true;
                String[] split1 = evaText.replaceAll("[^a-zA-Z']", ",").split(",");
                List<String> strings = Arrays.asList(split1);
                StringBuilder id = new StringBuilder();
                for (int i = 0; i < strings.size(); i++) {
                    if (!TextUtils.isEmpty(strings.get(i))) {
                        if (i < strings.size() - 1) {
                            id.append("0").append(",");
                        } else {
                            id.append("0");
                        }
                    }
                }
                resultString = id.toString();
                score = "没听明白呢，再试一次!";
            } else {
                // The result label is stripped and the rest split on commas: for parts [T, a, b],
                // T without its total label is the score and resultString becomes "a,b"; with only
                // the total present the loop does not run and resultString keeps its previous
                // value.
                String[] split = result.replace("[结果]：", "").split(",");
                if (split.length > 0) {
                    score = split[0].replace("总分：", "");
                    StringBuilder id = new StringBuilder();
                    for (int i = 1; i < split.length; i++) {
                        String rr = split[i];
                        if (i < split.length - 1) {
                            id.append(rr).append(",");
                        } else {
                            id.append(rr);
                        }
                        resultString = id.toString();
                    }
                } else {
                    // String.split returns no parts only when the text is nothing but commas;
                    // "0000000" then parses to 0 and gives a score of 0.
                    READCLICK_STATUS = true;
                    score = "0000000";
                }
            }
            return score;
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }
    };

    /***
     * 参数设置
     */
    private void setParams(String filename) {
        // Values saved in the "ise_settings" preferences override these defaults; the three
        // timeouts default to the sentence length in milliseconds as text, such as "3000".
        SharedPreferences pref = getSharedPreferences(PREFER_NAME, Activity.MODE_PRIVATE);
        // 评测语种与题型
        String language = pref.getString("language", "en_us");
        String category = pref.getString("category", "read_sentence");
        // 结果等级
        String result_level = pref.getString("result_level", "complete");
        // 前端点、后端点及超时时间默认取本句时长（毫秒）
        String vad_bos = pref.getString("vad_bos", endStopTime - playTime + "");
        String vad_eos = pref.getString("vad_eos", endStopTime - playTime + "");
        String speech_timeout = pref.getString("speech_timeout", endStopTime - playTime + "");
        mIse.setParameter("language", language);
        mIse.setParameter("category", category);
        mIse.setParameter("text_encoding", "utf-8");
        mIse.setParameter("vad_bos", vad_bos);
        mIse.setParameter("vad_eos", vad_eos);
        mIse.setParameter("speech_timeout", speech_timeout);
        mIse.setParameter("result_level", result_level);
        mIse.setParameter("audio_format", "pcm");
        // 录音保存为pcm，评测后转码为aac
        String path = CacheFileManageUtil.getComplateRelease() + "/msc/" + filename + ".pcm";
        // The PCM base name is userId + StuTaskId + currentId, the same base onResult converts to
        // AAC and later plays.
        mIse.setParameter("ise_audio_path", path);
    }
}
