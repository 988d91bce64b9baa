/*
 * Runs a read-along recording screen that shows a task's sub-items page by page, plays each
 * sub-item's reference audio or video segment, records the learner, and saves a completion record
 * in Realm. The typeId extra picks the layout: "pointreading" builds one page per group with
 * tappable rectangles over a cover image, "dubbing" builds one page per sub-item over a shared
 * video player, and "horizontal"/"vertical" build one page per sub-item with a cover picture. Page
 * changes, arrow clicks and rectangle taps all funnel through check and initPlayVoice or initPlay,
 * which set the shared fields currentId, countNo, playTime and endStopTime. The Handler then stops
 * segments at their end time, ends recordings on a timeout and writes the Realm record that drives
 * the progress title and the submit button.
 */
package com.jallemex.seven.task;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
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
import android.support.v7.widget.CardView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.jallemex.BaseApplication;
import com.jallemex.bean.FileSource;
import com.jallemex.bean.SmallHomework;
import com.jallemex.bean.TaskViewBean;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.books.adapter.PreReleasePagerAdapter;
import com.jallemex.seven.task.bean.ReleasePreRead;
import com.jallemex.util.CacheFileManageUtil;
import com.jallemex.util.CommonUtils;
import com.jallemex.util.ReleaseUtil;
import com.jallemex.util.audio.RecordUtil;
import com.jallemex.view.CountDownView;
import com.jallemex.view.DrawRectangles;
import com.jallemex.view.EvaluateDialog;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.MyViewPager;
import com.jallemex.view.music.player.MusicClient;
import com.jallemex.view.music.widget.Toasty;
import com.jallemex.view.video.JiandanPlauBackControlView;
import com.jallemex.view.video.JiandanPlayer;

import io.realm.Realm;
import io.realm.Sort;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跟读录音页面（不评分）
 */
public class TaskNoEvaluationActivity extends BaseActivity {

    /**
     * Hosts the pages in curViewList; setNoScroll(true) locks swiping while a recording runs and
     * message 3002 unlocks it again.
     */
    @BindView(R.id.release_view_pager)
    MyViewPager release_view_pager;

    /**
     * Next and previous arrows, whose visibility changeVisible recomputes from countNo or the page
     * position after every item change.
     */
    @BindView(R.id.next_release)
    ImageView next_release;
    @BindView(R.id.pre_release)
    ImageView pre_release;

    /**
     * Launches autoPlay; hidden in dubbing mode, where the video card is shown instead.
     */
    @BindView(R.id.auto_play)
    ImageView auto_play;

    @BindView(R.id.buttonBackward)
    IconFontTextView buttonBackward;//返回

    /**
     * Submit button: it stops playback and calls answer, and changeButtonFor restyles it once
     * progress allows submitting.
     */
    @BindView(R.id.buttonForward)
    IconFontTextView buttonForward;//提交

    @BindView(R.id.textTitle)
    TextView textTitle;


    private Context mContext;
    private String typeId = null;

    /**
     * Id of the sub-item currently selected, set by check and addPage; it forms the recording file
     * name and Realm key as userId + StuTaskId + currentId, with ".aac" added for the taskid.
     */
    private String currentId = "";
    /**
     * Animation shown while the learner's own recording plays back; every playback path stops it
     * and restores the playVoice icon before starting something else.
     */
    AnimationDrawable animationDrawable;//语音播放动画
    @BindView(R.id.play_anima_img)
    ImageView play_anima_img;
    /**
     * Page views in pager order, so pager position i always indexes the same entry here and,
     * outside pointreading, in smallResultHomeWorkList.
     */
    private final List<View> curViewList = new ArrayList<View>();
    PreReleasePagerAdapter preReleasePagerAdapter;
    private String StuTaskId = null;    //跟服务器交互的id
    private String taskReleaseId = null;
    /**
     * Id of the group the current item belongs to; it is copied into each new completion record.
     */
    private String teachingContentId = "";//播放题目ID
    private String taskType = null;//当前任务的类型
    /**
     * Realm completion record for the current item, or null when none exists; check looks it up
     * and messages 3015 and 3017 create or update it.
     */
    private TaskViewBean completeBean = null;//当前完成度的题目
    /**
     * Total number of sub-items across all groups, the denominator of the progress title and the
     * end bound for the arrows.
     */
    private int numRelease = 0;
    /**
     * Start and end of the current segment, parsed by ReleaseUtil; they are passed to seekTo and
     * used as delays, so they act as milliseconds, and endStopTime - playTime is the segment
     * length.
     */
    private int playTime = 0;//吟诵播放的开始时间
    private int endStopTime = 0;//吟诵播放的结束时间
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * One-based overall position of the current item, taken from its cplSort (plus one when
     * initSortZore is set); the arrows and changeVisible compare it with numRelease and prePageNo.
     */
    private int countNo = 0;
    /**
     * Number of sub-items on the current pointreading page, used with prePageNo to tell whether
     * the current item is the last on its page.
     */
    private int curPageNo = 0;

    /**
     * Set to 1 when a pointreading page is entered moving forward and cleared by initPlayVoice;
     * the previous arrow uses it to jump straight to the earlier page.
     */
    private int isFirst = 0;//第一个题目必要播放一遍

    private String startTime = "";
    private String endTime = "";
    private Realm realm = null;
    private String video = "";
    private String userId = "";
    /**
     * Maps a resourceId to its local cached file path; addPage and bindData fill it, and
     * initPlayVoice and the dubbing video lookup read it, so an item's resourceId must be present
     * before its clip is played.
     */
    private final Map<String, String> map = new HashMap<>();

    /**
     * Sub-items in page order for the non-pointreading modes, filled by bindData in the same order
     * that pages are appended.
     */
    private final List<SmallHomework> smallResultHomeWorkList = new ArrayList<>();
    /**
     * False while recording, which blocks the arrows and rectangle taps; message 3002 sets it back
     * to true.
     */
    private boolean READCLICK_STATUS = true;//前后切换
    /**
     * True when the first sub-item's cplSort is 0, so every countNo is shifted by one to stay
     * one-based; for example, cplSort 0 gives countNo 1 and cplSort 4 gives 5.
     */
    private boolean initSortZore = false;

    /**
     * Animation of the record indicator in non-dubbing modes, stopped by every path that ends a
     * recording.
     */
    AnimationDrawable voiceoverAnimDrawable;//录音动画
    private SoundPool soundPool;// 声明一个SoundPool
    private int soundID;// 创建某个声音对应的音频ID
    /**
     * Preference read in initView that decides whether the translation text (and on pointreading
     * pages the original text) is visible.
     */
    private boolean visTranslate;

    /*声音*/
    private void initSound() {
        // Loads the start-of-recording tone; Lollipop and later use the builder, and older
        // versions use the legacy constructor with up to 10 streams on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().build();

        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }

        // SoundPool.load runs asynchronously and returns the id that playSoundPool later plays.
        soundID = soundPool.load(this, R.raw.startvoice, 1);
    }

    // 定义一个方法用于播放声音
    private void playSoundPool() {
        // Plays the tone once at full left and right volume, priority 0, no loop and normal rate.
        soundPool.play(soundID, 1, 1, 0, 0, 1);
    }

    // 定义一个方法来释放声音池的资源
    public void release() {
        // Called from onDestroy to free the sound pool.
        if (null != soundPool) {
            soundPool.release();
        }
    }

    /**
     * Fullscreen is requested before super.onCreate and setContentView, because window features
     * must be set before content is added; it is skipped when CommonUtils.isHeteromorphism returns
     * true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!CommonUtils.isHeteromorphism(this)) {
            //全屏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        mContext = TaskNoEvaluationActivity.this;
        setContentView(R.layout.task_noevaluation_activity);
        ButterKnife.bind(this);
        // Realm must be open before initView, which queries completion records straight away.
        realm = Realm.getDefaultInstance();

        initSound();
        initView();

        // A broadcast with action "finishTask" closes this screen through broadcastReceiver;
        // onDestroy unregisters it.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("finishTask");
        registerReceiver(broadcastReceiver, iFilter);
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onDestroy() {
        playTime = 0;
        endStopTime = 0;
        if (!canStartRecord && recordUtil != null) {
            recordUtil.stopRecord();
        }
        stopPlay();
        release();
        unregisterReceiver(broadcastReceiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * The receiver is registered on this activity, so the context it gets is this activity and the
     * cast holds.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TaskNoEvaluationActivity activity = (TaskNoEvaluationActivity) context;
            activity.finish();
        }
    };

    @BindView(R.id.playVoice)
    IconFontTextView playVoice;
    @BindView(R.id.getVoice)
    ImageView getVoice;
    @BindView(R.id.countdown_view)
    CountDownView countdown_view;
    @BindView(R.id.voice_record_ani)
    ImageView voice_record_ani;
    @BindView(R.id.noscore)
    ImageView noscore;

    /**
     * Repaints the whole english_name text of curView blue while a reference segment plays and
     * black otherwise; callers check that curView is non-null, and the view must contain
     * english_name.
     */
    private void changeColor(boolean isOpen) {
        TextView ensign = (TextView) curView.findViewById(R.id.english_name);
        SpannableStringBuilder ensignMesssage = new SpannableStringBuilder(ensign.getText().toString());
        ForegroundColorSpan blueSpan
                = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black));
        if (isOpen) {
            blueSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_11C2EE));
        }
        ensignMesssage.setSpan(blueSpan, 0, ensign.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ensign.setText(ensignMesssage);

    }

    /**
     * Reads preferences and intent extras, loads completion records, counts sub-items, builds the
     * pages, starts the first item and then attaches the page listener; addPage must run before
     * the adapter is created because the adapter takes curViewList.
     */
    private void initView() {
        visTranslate = (boolean) SharedPreferencesUtils.getParam(mContext, "visTranslate", false);
        buttonForward.setText("提交");
        // If a background music service is bound and has a current track, it is unbound so it does
        // not play over the exercise.
        MusicClient.ServiceToken token = BaseApplication.getInstance().getmToken();
        if (token != null) {
            if (MusicClient.getCurrentMusic() != null) {
                MusicClient.unbindFromService(token);
                BaseApplication.getInstance().setmToken(null);
            }
        }
        auto_play.setOnClickListener(view -> {
            stopPlay();
            autoPlay();
        });
        userId = (String) SharedPreferencesUtils.getParam(this, "userId", "");
        release_view_pager.setNoScroll(false);
        typeId = getIntent().getStringExtra("typeId");
        StuTaskId = getIntent().getStringExtra("StuTaskId");
        taskType = getIntent().getStringExtra("taskType");
        // Completion records for this user, task type and parent task, sorted by count; Realm
        // results update live, so list.size() in the handler reflects records saved later.
        list = realm.where(TaskViewBean.class).equalTo("userid", userId)
                .equalTo("type", taskType)
                .equalTo("partaskid", StuTaskId).findAll().sort("count", Sort.ASCENDING);
        releasePreReadList = (ArrayList<ReleasePreRead>)
                getIntent().getSerializableExtra("releasePreReadList");
        taskReleaseId = getIntent().getStringExtra("taskReleaseId");

        buttonForward.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View view) {
                stopPlay();
                answer();
            }
        });

        // In dubbing mode, when the screen was opened from the video page, back returns result
        // code 5002 with the incoming startTime extra (default 0) as curPlayTime.
        buttonBackward.setOnClickListener(view -> {
            stopPlay();
            String fromVideoPage = getIntent().getStringExtra("fromVideoPage");
            if (typeId != null && typeId.equals("dubbing")) {
                if (fromVideoPage != null && fromVideoPage.equals("yes")) {
                    Intent intent = new Intent();
                    intent.putExtra("curPlayTime", getIntent().getLongExtra("startTime", 0));
                    setResult(5002, intent);
                }
                finish();
            } else {
                finish();
            }
        });
        if ("dubbing".equals(typeId)) {
            auto_play.setVisibility(View.GONE);
            video_type.setVisibility(View.VISIBLE);
        }

        setClick();//上一个，下一个

        // viewPictype comes from the first group and defaults to 1; numRelease adds up every
        // group's sub-item count and skips groups with no list.
        if (releasePreReadList != null && releasePreReadList.size() > 0) {
            viewPictype = releasePreReadList.get(0).getViewPictype() == null ? 1 : releasePreReadList.get(0).getViewPictype();
            for (ReleasePreRead releasePreRead : releasePreReadList) {
                List<SmallHomework> smallHomeworks = releasePreRead.getSmallHomeworks();
                if (smallHomeworks != null) {
                    numRelease = numRelease + smallHomeworks.size();
                }
            }
        }
        textTitle.setText(("已完成 " + list.size() + "/" + numRelease));
        addPage(releasePreReadList);
        // A single page holding fewer than two items has nowhere to go, so the next arrow starts
        // hidden.
        if (curViewList.size() == 1 && numRelease < 2) {
            next_release.setVisibility(View.INVISIBLE);
        }
        preReleasePagerAdapter = new PreReleasePagerAdapter(curViewList);
        release_view_pager.setAdapter(preReleasePagerAdapter);
        release_view_pager.setCurrentItem(0);
        pre_release.setVisibility(View.INVISIBLE);//预设第一页没有上一页

        //播放第一页
        if (releasePreReadList != null && releasePreReadList.size() > 0 && releasePreReadList.get(0).getSmallHomeworks() != null && releasePreReadList.get(0).getSmallHomeworks().size() > 0) {
            SmallHomework smallResultHomeWork = releasePreReadList.get(0).getSmallHomeworks().get(0);
            if (smallResultHomeWork.getCplSort() == 0) {
                // Only the very first sub-item decides whether counts are shifted, so cplSort must
                // be numbered the same way across all groups.
                initSortZore = true;
            }
            check(smallResultHomeWork);
            if ("dubbing".equals(typeId)) {
                playTime = 0;
                endStopTime = 0;

                // Dubbing uses one video per task: the first group's resource path becomes video
                // and every later page seeks within it; these local startTime and endTime hide the
                // fields of the same name.
                ReleasePreRead rp = releasePreReadList.get(0);
                curView = curViewList.get(0);
                video = map.get(rp.getResourceId());
                String startTime = smallResultHomeWork.getStartTime();
                String endTime = smallResultHomeWork.getEndTime();
                playTime = ReleaseUtil.getStringTime2Int(startTime);
                endStopTime = ReleaseUtil.getStringTime2Int(endTime);
                initPlay(video); //播放吟诵
                // Starts the polling loop that pauses the video once its position reaches
                // endStopTime.
                handler.sendEmptyMessage(3003);
            } else {
                curView = curViewList.get(0);
                initPlayVoice(smallResultHomeWork); //播放小题音频
            }
        }


        release_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // pausePlay clears all pending messages and stops the clip first, and
                // canStartRecord is reset so the record button starts a new recording on the new
                // page.
                curView = curViewList.get(i);

                pausePlay();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    playVoice.setVisibility(View.VISIBLE);
                    play_anima_img.setVisibility(View.GONE);
                    play_anima_img.setImageResource(R.drawable.play_voice3);
                }
                canStartRecord = true;
                if ("pointreading".equals(typeId)) {

                    // For pointreading, curPageNo becomes this page's item count and prePageNo the
                    // count of all earlier pages; for example, with pages of 3, 4 and 2 items,
                    // selecting page 2 gives prePageNo 7 and curPageNo 2.
                    if (releasePreReadList.get(i).getSmallHomeworks() != null && releasePreReadList.get(i).getSmallHomeworks().size() > 0) {
                        curPageNo = releasePreReadList.get(i).getSmallHomeworks().size();

                        if (i != 0) {
                            prePageNo = 0;
                            for (int j = 0; j < i; j++) {
                                prePageNo = prePageNo + releasePreReadList.get(j).getSmallHomeworks().size();
                            }
                        } else {
                            prePageNo = 0;
                        }

                        SmallHomework result;

                        // flag 0 means the move came from the next arrow, so the page opens on its
                        // first item; otherwise it opens on its last item, and flag becomes 2 so
                        // isFirst is not set below.
                        if (flag == 0) {
                            result = releasePreReadList.get(i).getSmallHomeworks().get(0);//往后
                        } else {
                            result = releasePreReadList.get(i).getSmallHomeworks().get(curPageNo - 1);//往前
                            flag = 2;
                        }
                        drawRectanglesArrayList.get(i).setCurrentHomeWork(result);
                        teachingContentId = releasePreReadList.get(i).getId();
                        check(result);
                        initPlayVoice(result);
                        changeVisible(i);

                        // initPlayVoice just cleared isFirst, so arriving forward sets it back to
                        // 1; a previous click on this first item then goes straight to the earlier
                        // page.
                        if (flag != 2) {
                            isFirst = 1;
                        }

                    }

                } else if ("dubbing".equals(typeId)) {
                    // In dubbing each page is one item, so page i reads
                    // smallResultHomeWorkList[i]; teachingContentId is always the first group's id
                    // because only one video group is used.
                    if (smallResultHomeWorkList.size() > 0) {
                        SmallHomework homeWork = smallResultHomeWorkList.get(i);
                        curView = curViewList.get(i);
                        teachingContentId = releasePreReadList.get(0).getId();
                        check(homeWork);
                        changeVisible(i);
                        if (homeWork != null) {
                            playTime = 0;
                            endStopTime = 0;
                            String startTime = homeWork.getStartTime();
                            String endTime = homeWork.getEndTime();
                            playTime = ReleaseUtil.getStringTime2Int(startTime);
                            endStopTime = ReleaseUtil.getStringTime2Int(endTime);
                            // If the shared video player still exists it is only seeked and
                            // resumed; after stopPlay has released it, initPlay rebuilds it from
                            // video.
                            if (simpleExoplayer != null) {
                                if (curView != null) {
                                    changeColor(true);
                                }
                                simpleExoplayer.seekTo(playTime);
                                simpleExoplayer.setPlayWhenReady(true);
                                handler.sendEmptyMessage(3003);
                            } else {
                                initPlay(video); //播放小吟诵
                            }
                        }

                    }


                } else {
                    // Horizontal and vertical pages are one item each; groupOfPage maps the flat
                    // page index back to the group to get its id.
                    if (smallResultHomeWorkList.size() > 0) {
                        SmallHomework homeWork = smallResultHomeWorkList.get(i);
                        curView = curViewList.get(i);
                        teachingContentId = groupOfPage(i).getId();
                        initPlayVoice(homeWork);
                        check(homeWork);
                        changeVisible(i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }


    private ArrayList<ReleasePreRead> releasePreReadList;
    private View curView;

    /**
     * Walks the groups, subtracting each group's item count until the index falls inside one; for
     * example, with sizes [2, 3], page 3 becomes 1 in the second group. An index past the end
     * returns the last group, and each group must have a non-null item list.
     */
    private ReleasePreRead groupOfPage(int page) {
        for (ReleasePreRead rp : releasePreReadList) {
            int size = rp.getSmallHomeworks().size();
            if (page < size) {
                return rp;
            }
            page -= size;
        }
        return releasePreReadList.get(releasePreReadList.size() - 1);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Plays back the learner's recording for the current item from the msc folder, using
            // the same file name the recorder was given.
            case R.id.playVoice:
                //播放录音
                voicePlay(CacheFileManageUtil.getComplateRelease() + "/" + "msc"
                        + "/" + userId + StuTaskId + currentId + ".aac");
                break;

            // The record button toggles: when canStartRecord is true it starts a recording,
            // otherwise it stops the running one.
            case R.id.getVoice:
                //点击开始或结束录音
                //判断录音权限
                 {
                    // Stops here when the audio permission is missing or the click follows another
                    // too quickly.
                    if (requestAUDIOPermissions()) return;
                    if (CommonUtils.isFastCheckedClick()) return;
                    changeColor(false);
                    if (canStartRecord) {
                        playSoundPool();//播放提示音
                        // In dubbing a countdown sized to the segment length replaces the button;
                        // when it ends the dialog shows and message 3017 saves the record.
                        if ("dubbing".equals(typeId)) {

                            countdown_view.setVisibility(View.VISIBLE);
                            countdown_view.startCountDown();
                            getVoice.setVisibility(View.GONE);
                            countdown_view.setCountdownTime(endStopTime - playTime);
                            countdown_view.setAddCountDownListener(() -> {
                                if (CommonUtils.isFastCheckedClick()) {
                                    return;
                                }
                                showEvaluate();
                                handler.sendEmptyMessage(3017);
                                countdown_view.setVisibility(View.GONE);
                                getVoice.setImageResource(R.drawable.getvoice);
                                getVoice.setVisibility(View.VISIBLE);
                            });
                            if (simpleExoplayer != null && simpleExoplayer.getPlayWhenReady()) {
                                simpleExoplayer.setPlayWhenReady(false);
                            }
                        } else {
                            voice_record_ani.setVisibility(View.VISIBLE);
                            voice_record_ani.setClickable(true);
                            voice_record_ani.setFocusable(true);
                            voice_record_ani.requestFocus();
                            // In the other modes the animated indicator becomes the stop control:
                            // a tap drops the pending 3015 timeout and sends 3017 to save.
                            voice_record_ani.setOnClickListener(v -> {
                                if (CommonUtils.isFastCheckedClick()) {
                                    return;
                                }
                                showEvaluate();
                                handler.removeMessages(3015);
                                handler.sendEmptyMessage(3017);
                                getVoice.setImageResource(R.drawable.getvoice);
                                if (!"dubbing".equals(typeId)) {
                                    if (null != voiceoverAnimDrawable) {
                                        voiceoverAnimDrawable.stop();
                                    }
                                    if (null != animationDrawable) {
                                        animationDrawable.stop();
                                    }
                                    voice_record_ani.setVisibility(View.GONE);
                                    getVoice.setVisibility(View.VISIBLE);
                                }
                                countdown_view.setVisibility(View.GONE);
                                canStartRecord = true;
                            });
                            getVoice.setVisibility(View.GONE);
                            voice_record_ani.setImageResource(R.drawable.voice_record_animation);
                            voiceoverAnimDrawable = (AnimationDrawable) voice_record_ani.getDrawable();
                            voiceoverAnimDrawable.start();

                            if (player != null && player.getPlayWhenReady()) {
                                player.setPlayWhenReady(false);
                            }
                        }
                        // Paging and arrows are locked so the item cannot change while its
                        // recording is being made.
                        release_view_pager.setNoScroll(true);
                        READCLICK_STATUS = false;//关闭前后页面的切换

                        // pausePlay clears all handler messages, so it must run before the delayed
                        // start below is posted, or it would cancel the recording.
                        pausePlay();
                        canStartRecord = false;
                        // The recorder starts 180 ms later under the current item's file name, and
                        // startRecordTime is taken at that moment so the 3015 timeout is measured
                        // from the real start.
                        handler.postDelayed(() -> {
                            recordUtil = new RecordUtil();
                            recordUtil.startRecord(userId + StuTaskId + currentId);
                            recordUtil.setOnAudioRecordListener(new TaskNoEvaluationRecordListener(this));
                            startRecordTime = System.currentTimeMillis();

                            if (!"dubbing".equals(typeId)) {
                                // Starts polling for the automatic stop in non-dubbing modes; in
                                // dubbing the countdown ends the recording instead.
                                handler.sendEmptyMessage(3015);
                            }

                        }, 180);
                    } else {
                        // Manual stop: it stops the recorder, restores the controls and sends 3002
                        // to unlock paging; unlike 3015 and 3017, this path writes no completion
                        // record.
                        endRecordTime = System.currentTimeMillis();
                        recordUtil.stopRecord();

                        handler.removeMessages(3015);
                        getVoice.setImageResource(R.drawable.getvoice);
                        noscore.setImageResource(R.drawable.no_evaluation);
                        playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
                        countdown_view.setVisibility(View.GONE);
                        if (!"dubbing".equals(typeId)) {
                            if (null != voiceoverAnimDrawable) {
                                voiceoverAnimDrawable.stop();
                            }
                            voice_record_ani.setVisibility(View.GONE);
                            getVoice.setVisibility(View.VISIBLE);

                        }
                        canStartRecord = true;
                        handler.sendEmptyMessage(3002);
                    }
                }


                break;
            default:
                break;
        }
    }

    private List<TaskViewBean> list;

    /**
     * Set when the recorder starts and reset to 0 when message 3015 or 3017 saves the recording.
     */
    long startRecordTime = 0;
    long endRecordTime = 0;
    RecordUtil recordUtil;
    EvaluateDialog evaluateDialog = null;
    /**
     * Direction of the last pointreading page change: 0 after a forward move, and 2 after a
     * backward move has been handled in onPageSelected.
     */
    int flag = 0;
    /**
     * Number of sub-items on the pointreading pages before the current one.
     */
    int prePageNo = 0;
    /**
     * 1 selects TaskAutoPlayActivity, and any other value selects TaskVAutoPlayActivity.
     */
    private int viewPictype;
    @BindView(R.id.video_type)
    CardView video_type;


    /**
     * Forwards this screen's extras to the auto-play activity; chapterId is StuTaskId for "learn"
     * tasks and the incoming chapterId extra otherwise, and flag is always 1.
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
        intent.putExtra("StuTaskId", getIntent().getStringExtra("StuTaskId"));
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
     * Pointreading arrows step through the items of a page before turning to the next or previous
     * page; in the other modes each page is one item, so they jump straight to a page index taken
     * from countNo.
     */
    private void setClick() {
        if (typeId.equals("pointreading")) {
            pre_release.setOnClickListener(v -> {


                List<SmallHomework> smallHomeworks = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks();

                if (READCLICK_STATUS) {
                    // On a page with more than one item, going back from a first item reached
                    // forward (isFirst == 1) moves to the earlier page, which opens on its last
                    // item because flag is 2.
                    if (smallHomeworks.size() > 1) {
                        if (isFirst == 1 && countNo <= numRelease) {
                            flag = 2;
                            release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() - 1);
                        } else {
                            SmallHomework result;
                            // Otherwise, if the current item is the page's first ((prePageNo + 1)
                            // == countNo), the pager moves back and the last item of that page is
                            // chosen; if not, the item index countNo - prePageNo - 2 is the
                            // previous one, for example prePageNo 7 and countNo 9 give index 0.
                            if ((prePageNo + 1) == countNo) {
                                release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() - 1);
                                int size = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().size();
                                result = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().get(size - 1);

                            } else {
                                result = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().get(countNo - prePageNo - 2);
                            }
                            drawRectanglesArrayList.get(release_view_pager.getCurrentItem()).setCurrentHomeWork(result);
                            teachingContentId = releasePreReadList.get(release_view_pager.getCurrentItem()).getId();
                            check(result);
                            initPlayVoice(result);
                            changeVisible(release_view_pager.getCurrentItem());
                        }
                    } else {
                        flag = 2;
                        release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() - 1);
                    }


                }
            });
            next_release.setOnClickListener(v -> {


                List<SmallHomework> smallHomeworks = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks();
                if (READCLICK_STATUS) {
                    if (smallHomeworks.size() > 1) {
                        // Moves to the next page when the current item is the last on its page
                        // (curPageNo + prePageNo <= countNo) or the total is reached; otherwise
                        // countNo - prePageNo is the next index, for example prePageNo 7,
                        // curPageNo 2 and countNo 8 give index 1.
                        if ((curPageNo + prePageNo) <= countNo || countNo >= numRelease) {
                            flag = 0;
                            release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() + 1);
                        } else {
                            pre_release.setVisibility(View.VISIBLE);
                            SmallHomework result = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().get(countNo - prePageNo);
                            drawRectanglesArrayList.get(release_view_pager.getCurrentItem()).setCurrentHomeWork(result);
                            teachingContentId = releasePreReadList.get(release_view_pager.getCurrentItem()).getId();
                            check(result);
                            initPlayVoice(result);
                            changeVisible(release_view_pager.getCurrentItem());
                        }
                    } else {
                        flag = 0;
                        release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() + 1);
                    }


                }
            });
        } else {
            // Outside pointreading countNo is the one-based position of the current page, so
            // countNo - 2 is the previous page and countNo the next; for example, countNo 5 on
            // page 4 gives 3 and 5.
            pre_release.setOnClickListener(v -> {
                if (READCLICK_STATUS) {
                    release_view_pager.setCurrentItem(countNo - 2);
                }
            });
            next_release.setOnClickListener(v -> {
                if (READCLICK_STATUS) {
                    release_view_pager.setCurrentItem(countNo);
                }
            });
        }
    }

    /**
     * Pointreading judges by overall position: next shows while countNo < numRelease, and previous
     * hides below 2. The other modes judge by page index, hiding previous on page 0 and next on
     * page numRelease - 1.
     */
    private void changeVisible(int pos) {
        if (typeId.equals("pointreading")) {
            if (countNo < numRelease) {
                next_release.setVisibility(View.VISIBLE);
            } else {
                next_release.setVisibility(View.INVISIBLE);
            }

            if (countNo < 2) {
                pre_release.setVisibility(View.INVISIBLE);
            } else {
                pre_release.setVisibility(View.VISIBLE);
            }

        } else {
            if (pos != 0) {
                pre_release.setVisibility(View.VISIBLE);
            } else {

                pre_release.setVisibility(View.INVISIBLE);

            }

            if (pos == numRelease - 1) {

                next_release.setVisibility(View.INVISIBLE);
            } else {

                next_release.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One rectangle overlay per pointreading page, in pager order, so the arrows can select an
     * item on the current page.
     */
    List<DrawRectangles> drawRectanglesArrayList = new ArrayList<DrawRectangles>();

    public void addPage(List<ReleasePreRead> smallHomeworkList) {
        if (null != smallHomeworkList && smallHomeworkList.size() > 0) {
            // Pointreading builds one page per group and maps the group resource and file-source
            // paths; sub-item resources are mapped only for "task" tasks. The local flag makes
            // only the first item of the first non-empty group set currentId and curPageNo.
            if ("pointreading".equals(typeId)) {
                int flag = 0;
                for (int i = 0; i < smallHomeworkList.size(); i++) {
                    ReleasePreRead rp = smallHomeworkList.get(i);
                    if (i < 1) {
                        teachingContentId = rp.getId();
                        isFirst = 1;
                    }
                    String resource = rp.getResource();
                    if (!TextUtils.isEmpty(resource)) {
                        String fileAddress = CacheFileManageUtil.getFileAddress(mContext, resource);
                        map.put(rp.getResourceId(), fileAddress);
                    }
                    if (rp.getFileSources() != null) {
                        for (FileSource fileSource : rp.getFileSources()) {
                            String resourceAddress = fileSource.getResourceAddress();
                            if (!TextUtils.isEmpty(resourceAddress)) {
                                String fileAddress = CacheFileManageUtil.getFileAddress(mContext, resourceAddress);
                                map.put(fileSource.getResourceId(), fileAddress);
                            }
                        }
                    }
                    View contentView = LayoutInflater.from(this).inflate(R.layout.clickread_item, null);
                    ImageView clickread_img = (ImageView) contentView.findViewById(R.id.clickread_img);
                    FrameLayout fragemnt_ll = (FrameLayout) contentView.findViewById(R.id.fragemnt_ll);
                    TextView english_name = (TextView) contentView.findViewById(R.id.english_name);
                    TextView transtor_info = (TextView) contentView.findViewById(R.id.transtor_info);

                    if (visTranslate) {
                        english_name.setVisibility(View.VISIBLE);
                        transtor_info.setVisibility(View.VISIBLE);
                    } else {
                        english_name.setVisibility(View.GONE);
                        transtor_info.setVisibility(View.GONE);
                    }
                    List<SmallHomework> smallResultHomeWork = rp.getSmallHomeworks();
                    if (smallResultHomeWork != null && smallResultHomeWork.size() > 0) {
                        for (SmallHomework r : smallResultHomeWork) {
                            if (flag < 1) {
                                currentId = r.getId();
                                curPageNo = smallResultHomeWork.size();
                                flag++;
                            }
                            if (taskType.equals("task")) {
                                if (!TextUtils.isEmpty(r.getResource())) {
                                    String fileAddress = CacheFileManageUtil.getFileAddress(mContext, r.getResource());
                                    map.put(r.getResourceId(), fileAddress);
                                }
                            }
                        }
                    }

                    String fileAddress = CacheFileManageUtil.getFileAddress(mContext, rp.getCover());
                    File coverImage = new File(fileAddress);
                    int[] imageWidthHeight = ReleaseUtil.getImageWidthHeight(fileAddress);

                    // The overlay gets the cover image's pixel width and height, and both the
                    // image and the overlay get the same 80 px side margins so the rectangles line
                    // up with the picture.
                    DrawRectangles drawRectangles = new DrawRectangles(this, smallResultHomeWork, imageWidthHeight[0], imageWidthHeight[1]);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.setMargins(80, 0, 80, 0);
                    drawRectangles.setLayoutParams(lp);


                    FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(clickread_img.getLayoutParams());
                    lp1.setMargins(80, 0, 80, 0);

                    clickread_img.setLayoutParams(lp1);
                    Glide.with(getApplicationContext()).load(coverImage).skipMemoryCache(true).into(clickread_img);

                    fragemnt_ll.addView(drawRectangles);
                    drawRectanglesArrayList.add(drawRectangles);


                    if (smallResultHomeWork != null && smallResultHomeWork.size() > 0) {
                        drawRectangles.setCurrentHomeWork(smallResultHomeWork.get(0));

                        english_name.setText(smallResultHomeWork.get(0).getOriginalText() + "");
                        transtor_info.setText(smallResultHomeWork.get(0).getTranslator());
                    }

                    // Tapping a rectangle selects that sub-item, updates the texts and replays its
                    // clip; taps are ignored while recording.
                    drawRectangles.setOnClickRectangleListener((mHomeWork, index) -> {

                        if (READCLICK_STATUS) {
                            english_name.setText(mHomeWork.getOriginalText() + "");
                            transtor_info.setText(mHomeWork.getTranslator());
                            drawRectangles.setCurrentHomeWork(mHomeWork);
                            initPlayVoice(mHomeWork);
                            check(mHomeWork);
                            changeVisible(release_view_pager.getCurrentItem());
                        }

                    });
                    curViewList.add(contentView);
                }
            } else if ("dubbing".equals(typeId)) {
                for (int i = 0; i < smallHomeworkList.size(); i++) {
                    ReleasePreRead rp = smallHomeworkList.get(i);
                    if (i < 1) {
                        teachingContentId = rp.getId();
                    }
                    String fileAddress = CacheFileManageUtil.getFileAddress(mContext,
                            rp.getResource());
                    map.put(rp.getResourceId(), fileAddress);

                    List<SmallHomework> smallResultHomeWork = rp.getSmallHomeworks();
                    for (SmallHomework r : smallResultHomeWork) {
                        bindData(r, null, 1);
                    }
                }
            } else if ("horizontal".equals(typeId) || "vertical".equals(typeId)) {
                for (int i = 0; i < smallHomeworkList.size(); i++) {
                    ReleasePreRead rp = smallHomeworkList.get(i);
                    if (i < 1) {
                        teachingContentId = rp.getId();
                    }
                    File coverImage = null;
                    if (taskType.equals("learn")) {
                        if (!TextUtils.isEmpty(rp.getResource())) {
                            String fileAddress = CacheFileManageUtil.getFileAddress(mContext,
                                    rp.getResource());
                            map.put(rp.getResourceId(), fileAddress);
                        }
                        if (rp.getFileSources() != null) {
                            for (FileSource fileSource : rp.getFileSources()) {
                                String resourceAddress = fileSource.getResourceAddress();
                                if (!TextUtils.isEmpty(resourceAddress)) {
                                    String fileAddress = CacheFileManageUtil.getFileAddress(mContext, resourceAddress);
                                    map.put(fileSource.getResourceId(), fileAddress);
                                }
                            }
                        }
                    }

                    String fileAddress = CacheFileManageUtil.getFileAddress(mContext,
                            rp.getCover());
                    coverImage = new File(fileAddress);
                    List<SmallHomework> smallResultHomeWork = rp.getSmallHomeworks();
                    for (SmallHomework r : smallResultHomeWork) {
                        bindData(r, coverImage, 0);
                    }
                }
            }

        }
    }

    /**
     * Inflates one page for a sub-item and appends the item to smallResultHomeWorkList and the
     * page to curViewList in the same order. Because check runs for each item here, currentId and
     * countNo end up describing the last page built until initView calls check on the first item.
     */
    private void bindData(final SmallHomework smallResultHomeWork, File coverImage, int indexId) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.preview_release, null);
        ImageView cover_img = (ImageView) contentView.findViewById(R.id.cover_img);
        TextView english_name = (TextView) contentView.findViewById(R.id.english_name);
        english_name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Muli-Bold.ttf"));
        TextView transtor_info = (TextView) contentView.findViewById(R.id.transtor_info);

        if (visTranslate) {
            transtor_info.setVisibility(View.VISIBLE);
        } else {
            transtor_info.setVisibility(View.GONE);
        }

        smallResultHomeWorkList.add(smallResultHomeWork);

        english_name.setText(smallResultHomeWork.getOriginalText());
        // In dubbing, tapping the text stops any recording playback and replays the segment on the
        // shared video, or rebuilds the player if it was released.
        english_name.setOnClickListener(v -> {
            playOriginalVoice();

            if (simpleExoplayer != null) {
                simpleExoplayer.seekTo(playTime);
                simpleExoplayer.setPlayWhenReady(true);
                if (curView != null) {
                    changeColor(true);
                }
                handler.sendEmptyMessage(3003);
            } else {
                initPlay(video);
            }
        });

        if (typeId == null || typeId.equals("dubbing")) {
            cover_img.setVisibility(View.GONE);

        } else {
            Glide.with(getApplicationContext()).load(coverImage).skipMemoryCache(true).into(cover_img);

            if (taskType.equals("task")) {
                if (!TextUtils.isEmpty(smallResultHomeWork.getResource())) {
                    String fileAddress = CacheFileManageUtil.getFileAddress(mContext, smallResultHomeWork.getResource());
                    map.put(smallResultHomeWork.getResourceId(), fileAddress);
                }
            }

            // Only pages built with indexId below 1 (the non-dubbing modes) look up a record and
            // run check, and a missing record greys the playVoice icon.
            if (indexId < 1) {
                completeBean = realm.where(TaskViewBean.class).equalTo("userid", userId)
                        .equalTo("type", taskType)
                        .equalTo("taskid", currentId).findFirst();
                if (null == completeBean) {

                    playVoice.setTextColor(ContextCompat.getColor(BaseApplication.sContext, R.color.task_view_color));
                }
                check(smallResultHomeWork);
            }

            // This replaces the listener set above, so outside dubbing a tap replays the item's
            // own clip through initPlayVoice.
            english_name.setOnClickListener(v -> {
                playOriginalVoice();
                initPlayVoice(smallResultHomeWork);
            });
        }
        transtor_info.setText(smallResultHomeWork.getTranslator());
        curViewList.add(contentView);
    }


    @BindView(R.id.video_player)
    JiandanPlayer video_player;
    private MediaSource videoSource;
    private SimpleExoPlayer simpleExoplayer;


    /**
     * Creates the shared video player for filePath, seeks to playTime and starts it; stopPlay
     * first releases every player and pending message, so only one instance exists. Message 3003
     * then pauses playback at endStopTime.
     */
    private void initPlay(String filePath) {
        if (animationDrawable != null) {
            animationDrawable.stop();
            playVoice.setVisibility(View.VISIBLE);
            play_anima_img.setVisibility(View.GONE);
            play_anima_img.setImageResource(R.drawable.play_voice3);
        }
        stopPlay();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        //Create LoadControl
        DefaultLoadControl loadControl = new DefaultLoadControl();

        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this,
                        "LitteTalentStudent"),
                bandwidthMeter);

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        videoSource = new ExtractorMediaSource(Uri.parse(filePath), mediaDataSourceFactory, extractorsFactory, null, null);

        simpleExoplayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
        video_player.setPlayer(simpleExoplayer);
        simpleExoplayer.seekTo(playTime);
        simpleExoplayer.prepare(videoSource);
        simpleExoplayer.setPlayWhenReady(true);

        handler.sendEmptyMessage(3003);
        if (curView != null && "dubbing".equals(typeId)) {
            changeColor(true);
        }
        // The controller's play button restarts the current segment from playTime instead of
        // resuming, and pause only stops playback without releasing the player.
        video_player.getController().setPlayInfoListener(new JiandanPlauBackControlView.PlayInfoListener() {
            @Override
            public void onPlay(boolean isPlay) {
                playOriginalVoice();
                simpleExoplayer.seekTo(playTime);
                simpleExoplayer.setPlayWhenReady(true);
                if (curView != null && "dubbing".equals(typeId)) {
                    changeColor(true);
                }
                handler.sendEmptyMessage(3003);
            }

            @Override
            public void onPause(boolean isPlay) {
                simpleExoplayer.setPlayWhenReady(false);
            }
        });


    }


    /**
     * Restyles the submit button as active; in dubbing only once every sub-item has a record (list
     * size equals numRelease), and in the other modes unconditionally.
     */
    private void changeButtonFor() {
        if (null != typeId && typeId.equals("dubbing")) {
            if (list.size() == numRelease) {
                buttonForward.setTextColor(ContextCompat.getColor(BaseApplication.sContext, R.color.white));
                buttonForward.setBackgroundResource(R.drawable.round_botton);
            }
        } else {
            buttonForward.setTextColor(ContextCompat.getColor(BaseApplication.sContext, R.color.white));
            buttonForward.setBackgroundResource(R.drawable.round_botton);
        }
    }

    /**
     * Cancels all pending messages, releases any recording playback and sends 3002 to unlock
     * paging. If the playback animation existed it is reset, and playVoice is tinted active only
     * when the current record's audio file exists.
     */
    private void playOriginalVoice() {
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
            play_anima_img.setImageResource(R.drawable.play_voice3);
            if (completeBean != null) {
                changeButtonFor();
                String path = CacheFileManageUtil.getComplateRelease() + "/" + "msc"
                        + "/" + completeBean.getTaskid();
                boolean exists = CommonUtils.fileIsExists(path);
                if (exists) {

                    playVoice.setTextColor(ContextCompat.getColor(BaseApplication.sContext, R.color.main_color));
                } else {
                    playVoice.setTextColor(ContextCompat.getColor(BaseApplication.sContext, R.color.task_view_color));
                }
            } else {
                playVoice.setTextColor(ContextCompat.getColor(BaseApplication.sContext, R.color.task_view_color));
            }
        }
    }

    SimpleExoPlayer player;//每个小题音频

    /**
     * 播放小题音频
     */
    void initPlayVoice(SmallHomework smallResultHomeWork) {
        // pausePlay releases the previous clip player, so each call builds a fresh
        // SimpleExoPlayer; countNo is recomputed the same way check does.
        pausePlay();
        isFirst = 0;
        if (animationDrawable != null) {
            animationDrawable.stop();
            playVoice.setVisibility(View.VISIBLE);
            play_anima_img.setVisibility(View.GONE);
            play_anima_img.setImageResource(R.drawable.play_voice3);
        }
        if (smallResultHomeWork != null) {
            if (initSortZore) {
                countNo = smallResultHomeWork.getCplSort() + 1;
            } else {
                countNo = smallResultHomeWork.getCplSort();
            }

            String startTime = smallResultHomeWork.getStartTime();
            String endTime = smallResultHomeWork.getEndTime();
            playTime = ReleaseUtil.getStringTime2Int(startTime);
            endStopTime = ReleaseUtil.getStringTime2Int(endTime);

            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            //Create LoadControl
            DefaultLoadControl loadControl = new DefaultLoadControl();

            DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this,
                            "LitteTalentTeacher"));

            DefaultExtractorsFactory extractorsFactory =
                    new DefaultExtractorsFactory();

            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
            // The clip path comes from map by the item's resourceId, which addPage or bindData
            // must have filled.
            String value = map.get(smallResultHomeWork.getResourceId());
            videoSource = new ExtractorMediaSource(Uri.parse(value), mediaDataSourceFactory, extractorsFactory, null, null);
            player.prepare(videoSource);
            player.seekTo(playTime);
            if (curView != null && !"pointreading".equals(typeId)) {
                changeColor(true);
            }
            player.setPlayWhenReady(true);
            // Schedules message 3001 to pause the clip after the segment length; for example,
            // start 2000 and end 5500 pause it 3500 ms later.
            handler.sendEmptyMessageDelayed(3001, endStopTime - playTime);
        }
    }


    /**
     * True while idle and false from recording start until the recording is stopped or saved.
     */
    boolean canStartRecord = true;


    private void answer() {
        if (null != typeId && typeId.equals("dubbing")) {
            if ((list = realm.where(TaskViewBean.class).equalTo("type", taskType)
                    .equalTo("partaskid", StuTaskId).findAll().sort("count", Sort.ASCENDING)).size() != numRelease) {
                Toasty.warning(BaseApplication.sContext, "完成所有题目才能预览哦!").show();
            }
            return;
        } else {
            // Outside dubbing, submitting needs at least one completion record; it then opens the
            // completion screen with canEvaluation 0 and the original release list.
            if (null == list || list.size() <= 0) {
                Toasty.warning(BaseApplication.sContext, "还未答题哦!").show();
                return;
            }
        }
        Intent intent = new Intent(TaskNoEvaluationActivity.this, ComplateReleaseActivity.class);
        intent.putExtra("StuTaskId", StuTaskId);
        intent.putExtra("taskType", taskType);
        intent.putExtra("typeId", typeId);
        intent.putExtra("numRelease", numRelease);
        intent.putExtra("taskReleaseId", taskReleaseId + "");
        intent.putExtra("taskReleaseId", taskReleaseId + "");
        intent.putExtra("canEvaluation", 0);
        intent.putExtra("tasktitle", getIntent().getStringExtra("tasktitle"));
        intent.putExtra("gameFlag", getIntent().getIntExtra("gameFlag", 0));
        intent.putExtra("releasePreReadList", getIntent().getSerializableExtra("releasePreReadList"));
        startActivity(intent);
    }


    /**
     * 评分Dialog
     */
    private void showEvaluate() {
        // The dialog is created once and reused; each call sizes it to a third of the screen width
        // and a fifth of its height, for example 360 x 384 on 1080 x 1920, centred, and shows it
        // only if the activity is not finishing.
        if (evaluateDialog == null) {
            evaluateDialog = new EvaluateDialog(mContext);
        }

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth = 0;
        int screenHeight = 0;

        screenHeight = dm.heightPixels / 5;

        screenWidth = dm.widthPixels / 3;


        WindowManager.LayoutParams attributes
                = evaluateDialog.mDialog.getWindow().getAttributes();
        attributes.height = screenHeight;
        attributes.width = screenWidth;
        attributes.gravity = Gravity.CENTER;
        evaluateDialog.mDialog.getWindow().setAttributes(attributes);
        if (!isFinishing()) {
            evaluateDialog.show();
        }

    }

    /**
     * Makes result the current item by updating startTime, endTime, countNo and currentId, and on
     * pointreading pages its texts. It then looks up the record with taskid userId + StuTaskId +
     * currentId + ".aac", for example "u1t9c3.aac", and sets the score icon, submit button and
     * playVoice tint. With a null result the lookup uses the previous currentId.
     */
    private void check(SmallHomework result) {
        if (result != null) {
            startTime = result.getStartTime();
            endTime = result.getEndTime();
            if (initSortZore) {
                countNo = result.getCplSort() + 1;
            } else {
                countNo = result.getCplSort();
            }
            currentId = result.getId();
            if (curView != null) {
                if (typeId.equals("pointreading")) {
                    TextView transtor_info = (TextView) curView.findViewById(R.id.transtor_info);
                    TextView english_name = (TextView) curView.findViewById(R.id.english_name);
                    if (transtor_info != null) {
                        transtor_info.setText(result.getTranslator() + "");
                    }
                    if (english_name != null) {
                        english_name.setText(result.getOriginalText() + "");
                    }

                }
            }
        }
        completeBean = realm.where(TaskViewBean.class).equalTo("userid", userId)
                .equalTo("type", taskType)
                .equalTo("taskid", userId + StuTaskId + currentId + ".aac").findFirst();
        if (completeBean != null) {
            noscore.setImageResource(R.drawable.no_evaluation);
            changeButtonFor();
            String path = CacheFileManageUtil.getComplateRelease() + "/" + "msc"
                    + "/" + completeBean.getTaskid();
            boolean exists = CommonUtils.fileIsExists(path);
            if (exists) {
                playVoice.setTextColor(ContextCompat.getColor(BaseApplication.sContext, R.color.main_color));
            } else {
                playVoice.setTextColor(ContextCompat.getColor(BaseApplication.sContext, R.color.task_view_color));
            }

        } else {
            noscore.setImageResource(R.drawable.no_score);
            playVoice.setTextColor(ContextCompat.getColor(BaseApplication.sContext, R.color.task_view_color));
        }

    }

    /**
     * Stops clips, then plays the file at path asynchronously with the playback animation; when it
     * finishes it restores the record button and re-enables recording. A missing file only shows a
     * "record first" warning.
     */
    private void voicePlay(String path) {
        pausePlay();
        boolean exists = CommonUtils.fileIsExists(path);
        playVoice.setTextColor(ContextCompat.getColor(BaseApplication.sContext, R.color.task_view_color));
        if (exists) {
            try {
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    playVoice.setVisibility(View.VISIBLE);
                    play_anima_img.setVisibility(View.GONE);
                    play_anima_img.setImageResource(R.drawable.play_voice3);
                }
                playVoice.setVisibility(View.GONE);
                play_anima_img.setVisibility(View.VISIBLE);
                play_anima_img.setImageResource(R.drawable.voice_play_animation);
                animationDrawable = (AnimationDrawable) play_anima_img.getDrawable();
                animationDrawable.start();
                // reset returns the MediaPlayer to its idle state, which setDataSource requires.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(player -> {
                    player.start();
                });

                mMediaPlayer.setOnCompletionListener(mp -> {
                    playVoice.setTextColor(ContextCompat.getColor(BaseApplication.sContext, R.color.main_color));
                    playVoice.setVisibility(View.VISIBLE);
                    play_anima_img.setVisibility(View.GONE);
                    play_anima_img.setImageResource(R.drawable.play_voice3);
                    if (!"dubbing".equals(typeId)) {
                        if (null != voiceoverAnimDrawable) {
                            voiceoverAnimDrawable.stop();
                        }
                        voice_record_ani.setVisibility(View.GONE);
                        getVoice.setVisibility(View.VISIBLE);

                    }
                    getVoice.setImageResource(R.drawable.getvoice);
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    canStartRecord = true;
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            Toasty.warning(BaseApplication.sContext, "请先录音哦!").show();
        }
    }

    /**
     * Releases all three players and clears every pending message; unlike pausePlay it also
     * destroys the shared video player, so later dubbing playback goes through initPlay.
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
        if (null != simpleExoplayer) {
            simpleExoplayer.setPlayWhenReady(false);
            simpleExoplayer.stop();
            simpleExoplayer.release();//销毁播放器
            simpleExoplayer = null;
        }
        if (null != player) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();//销毁播放器
            player = null;
        }
    }

    /**
     * Created during construction on the main thread, so messages run on the UI thread. Every
     * message first refreshes the progress title and submit button when any record exists.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (list.size() > 0) {
                textTitle.setText("已完成 " + list.size() + "/" + numRelease);
                changeButtonFor();
            }
            switch (msg.what) {
                // Pauses the per-item clip when its segment ends and returns the text colour on
                // non-pointreading pages.
                case 3001://小录音
                    if (null != player) {
                        player.setPlayWhenReady(false);
                        if (curView != null && !"pointreading".equals(typeId)) {
                            changeColor(false);
                        }
                    }

                    break;
                case 3002:
                    // Ends the recording lock: swiping and arrows work again, and outside dubbing
                    // the record button replaces the indicator.
                    release_view_pager.setNoScroll(false);
                    READCLICK_STATUS = true;
                    if (!"dubbing".equals(typeId)) {
                        if (null != voiceoverAnimDrawable) {
                            voiceoverAnimDrawable.stop();
                        }

                        voice_record_ani.setVisibility(View.GONE);
                        getVoice.setVisibility(View.VISIBLE);

                    }
                    break;
                case 3003://吟诵播放
                    // Polls every 1 ms until the video position reaches endStopTime, then pauses
                    // it; for example, with endStopTime 5500 the loop stops once the position
                    // reads 5500 or more.
                    if (simpleExoplayer != null) {
                        long currentPosition = simpleExoplayer.getCurrentPosition();
                        if (currentPosition >= endStopTime) {
                            simpleExoplayer.setPlayWhenReady(false);
                            if (curView != null && "dubbing".equals(typeId)) {
                                changeColor(false);
                            }
                        } else {
                            handler.sendEmptyMessageDelayed(3003, 1);
                        }
                    }
                    break;

                case 3004:
                    voicePlay(CacheFileManageUtil.getComplateRelease() + "/" + "msc"
                            + "/" + userId + StuTaskId + currentId + ".aac");
                    break;

                case 3015:

                    // Automatic stop once the recording has lasted the segment length plus 5000
                    // ms; for example, a 3500 ms segment stops after 8500 ms. Until then it
                    // re-posts itself every 1 ms.
                    if (System.currentTimeMillis() - startRecordTime >= (endStopTime - playTime) + 5000) {
                        showEvaluate();
                        startRecordTime = 0;
                        recordUtil.stopRecord();
                        getVoice.setImageResource(R.drawable.getvoice);
                        noscore.setImageResource(R.drawable.no_evaluation);
                        playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
                        if (!"dubbing".equals(typeId)) {
                            if (null != voiceoverAnimDrawable) {
                                voiceoverAnimDrawable.stop();
                            }
                            voice_record_ani.setVisibility(View.GONE);
                            getVoice.setVisibility(View.VISIBLE);
                        }

                        // Inside one Realm transaction the record is created with id userId +
                        // StuTaskId + currentId and the ".aac" taskid if missing, stamped with
                        // userid and saved by copyToRealmOrUpdate, so repeat recordings update the
                        // same row.
                        realm.executeTransaction(realm -> {
                            completeBean = realm.where(TaskViewBean.class).equalTo("userid", userId)
                                    .equalTo("type", taskType)
                                    .equalTo("taskid", userId + StuTaskId + currentId + ".aac").findFirst();
                            if (null == completeBean) {
                                completeBean = new TaskViewBean();
                                completeBean.setId(userId + StuTaskId + currentId);
                                completeBean.setTeachingContentId(teachingContentId);
                                completeBean.setCurrentid(currentId);
                                completeBean.setTaskid(userId + StuTaskId + currentId + ".aac");
                                completeBean.setPartaskid(StuTaskId);
                                completeBean.setCount(countNo);
                                completeBean.setType(taskType);
                                completeBean.setStartTime(startTime);
                                completeBean.setEndTime(endTime);
                            }
                            completeBean.setUserid(userId);
                            playVoice.setTextColor(ContextCompat.getColor(BaseApplication.sContext, R.color.main_color));
                            realm.copyToRealmOrUpdate(completeBean);
                            if (null != evaluateDialog && !isFinishing()) {
                                evaluateDialog.dismiss();
                            }

                            voicePlay(CacheFileManageUtil.getComplateRelease() + "/" + "msc"
                                    + "/" + userId + StuTaskId + currentId + ".aac");
                        });
                        handler.removeMessages(3015);
                        // Unlocks paging and queues playback of the new recording.
                        handler.sendEmptyMessage(3002);
                        handler.sendEmptyMessage(3004);
                    } else {
                        handler.sendEmptyMessageDelayed(3015, 1);
                    }
                    break;

                case 3017:

                    // Save path for a recording ended by the user or by the dubbing countdown: it
                    // stops the recorder, writes the same record as 3015 and then queues the
                    // unlock and playback messages.
                    startRecordTime = 0;
                    recordUtil.stopRecord();
                    getVoice.setImageResource(R.drawable.getvoice);
                    noscore.setImageResource(R.drawable.no_evaluation);
                    playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
                    if (!"dubbing".equals(typeId)) {
                        if (null != voiceoverAnimDrawable) {
                            voiceoverAnimDrawable.stop();
                        }
                        voice_record_ani.setVisibility(View.GONE);
                        getVoice.setVisibility(View.VISIBLE);
                    }
                    realm.executeTransaction(realm -> {
                        completeBean = realm.where(TaskViewBean.class).equalTo("userid", userId)
                                .equalTo("type", taskType)
                                .equalTo("taskid", userId + StuTaskId + currentId + ".aac").findFirst();
                        if (null == completeBean) {
                            completeBean = new TaskViewBean();
                            completeBean.setId(userId + StuTaskId + currentId);
                            completeBean.setTeachingContentId(teachingContentId);//播放题目ID
                            completeBean.setCurrentid(currentId);
                            completeBean.setTaskid(userId + StuTaskId + currentId + ".aac");
                            completeBean.setPartaskid(StuTaskId);
                            completeBean.setCount(countNo);
                            completeBean.setType(taskType);
                            completeBean.setStartTime(startTime);
                            completeBean.setEndTime(endTime);
                        }
                        completeBean.setUserid(userId);
                        playVoice.setTextColor(ContextCompat.getColor(BaseApplication.sContext, R.color.main_color));
                        realm.copyToRealmOrUpdate(completeBean);
                        if (null != evaluateDialog && !isFinishing()) {
                            evaluateDialog.dismiss();
                        }
                        voicePlay(CacheFileManageUtil.getComplateRelease() + "/" + "msc"
                                + "/" + userId + StuTaskId + currentId + ".aac");


                        handler.removeMessages(3017);
                        handler.removeMessages(3015);
                        handler.sendEmptyMessage(3002);
                        handler.sendEmptyMessage(3004);
                    });


                    break;
            }
        }
    };

    /**
     * 暂停吟诵\翻页暂停
     */

    private void pausePlay() {
        // Stops the recording playback and per-item clip but only pauses the shared video, so a
        // dubbing page change can seek it; the clip is moved to its end before release. All
        // pending messages, including recording timeouts, are cleared.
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
        if (null != player) {
            player.seekTo(player.getDuration());
            player.setPlayWhenReady(false);
            player.stop();
            player.release();//销毁播放器
            player = null;
        }
    }

    /**
     * Returns true when RECORD_AUDIO is not granted on Android 6.0 or later, after showing a toast
     * asking the user to enable it in settings; no permission prompt is launched, and any
     * exception leaves the result false.
     */
    public boolean requestAUDIOPermissions() {
        boolean isError = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    Toasty.warning(BaseApplication.sContext, "请在设置中开启录音权限").show();
                    isError = true;
                }
            }
        } catch (Exception e) {

        }

        return isError;
    }


    /**
     * 重写系统返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back button's logic, including result 5002 for dubbing screens
        // opened from the video page, and returns false after finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击返回按钮时的操作
            stopPlay();
            String fromVideoPage = getIntent().getStringExtra("fromVideoPage");//是否跳转吟诵进入
            if (typeId != null && typeId.equals("dubbing")) {
                if (fromVideoPage != null && fromVideoPage.equals("yes")) {
                    Intent intent = new Intent();
                    intent.putExtra("curPlayTime", getIntent().getLongExtra("startTime", 0));
                    setResult(5002, intent);
                }
                finish();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
