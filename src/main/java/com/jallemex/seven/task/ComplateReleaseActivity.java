/*
 * Shows an answer sheet for a student's recorded answers to one task or lesson, then uploads the
 * answers and recordings and moves the student on to the next screen. initView reads the intent
 * extras. For "complete" it shows a read-only copy of the scores it was passed. Otherwise it loads
 * the saved TaskViewBean rows from Realm, averages their scores and wires the submit button to
 * submitRelease ("task") or submit ("learn"). A successful upload deletes the local recordings and
 * Realm rows and opens task detail. For "learn" it may first play a coin animation and then go
 * through checkTurn, which can fetch the next chapter, its content list and storage credentials,
 * queue the missing media downloads on a worker thread, and open the matching task screen when
 * downloadListner sees every download finish. The submit paths share taskViewBeanList, numRelease,
 * aver and fileList; the chapter, download and listener paths share chapterId, typeId, cover,
 * count and list.
 */
package com.jallemex.seven.task;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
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
import com.jallemex.bean.RecommendDayChapter;
import com.jallemex.bean.Result;
import com.jallemex.bean.SmallHomework;
import com.jallemex.bean.TaskViewBean;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.MainActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.ffmpeg.utils.FileUtil;
import com.jallemex.seven.game.GamePicGuessActivity;
import com.jallemex.seven.game.GetCoinDialog;
import com.jallemex.seven.task.adapter.AnswerGridViewAdapter;
import com.jallemex.seven.task.bean.ReleasePreRead;
import com.jallemex.util.CacheFileManageUtil;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.DownProgressDialog;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.SubmitProgressDialog;
import com.jallemex.view.music.widget.Toasty;
import com.jallemex.view.video.JiandanPlauBackControlView;
import com.jallemex.view.video.JiandanPlayer;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Views are injected by ButterKnife in onCreate, so every bound field below is null until bind has
 * run.
 */
public class ComplateReleaseActivity extends BaseActivity {
    @BindView(R.id.back)
            IconFontTextView back;
    @BindView(R.id.text_title)
            TextView textTitle;
    @BindView(R.id.button_forward)
    IconFontTextView buttonForward;
    @BindView(R.id.self_comment)
    EditText self_comment;
    @BindView(R.id.answer_gridview)
    GridView answer_gridview;

    @BindView(R.id.sys_score)
    TextView sys_score;
    @BindView(R.id.answer_sort)
    TextView answer_sort;
    @BindView(R.id.go_detail)
    Button go_detail;
    @BindView(R.id.av_score)
    TextView av_score;
    @BindView(R.id.notice_set)
    Switch notice_set;

    @BindView(R.id.lin_forward)
    LinearLayout lin_forward;
    @BindView(R.id.lin_scoreinfo)
    LinearLayout lin_scoreinfo;
    @BindView(R.id.lin_skill)
    LinearLayout lin_skill;
    @BindView(R.id.show_content)
    LinearLayout show_content;
    @BindView(R.id.videoplayer)
    JiandanPlayer videoplayer;
    @BindView(R.id.answearid)
    LinearLayout answearid;

    /**
     * SoundPool that plays the coin sound in toShow; yeahID is the id returned when that sound was
     * loaded in initSound.
     */
    private SoundPool soundPool;
    private int yeahID;
    /**
     * Default Realm instance, opened when the activity object is constructed; initView and
     * deleteCache use it to read and delete the saved answer rows.
     */
    Realm realm = Realm.getDefaultInstance();
    /**
     * Content list for the current task; goTask and toActivityParam pass it on, and
     * downloadingFile replaces it with the next chapter's contents.
     */
    ArrayList<ReleasePreRead> preReadList;
    RecommendDayChapter chapter;

    private String chapterId;
    private String chapterName;
    private String cover;
    /**
     * Boxed, so checkTurn's comparison with 1 unboxes it; getNewChapter overwrites it with the
     * next chapter's flag.
     */
    private Integer gameFlag;
    String userId;
    AnswerGridViewAdapter answerGridViewAdapter;
    GetCoinDialog getCoinDialog;
    /**
     * Parent task id; it keys the Realm query and deleteCache, and the dubbing folder that
     * deleteFile removes.
     */
    String StuTaskId = null;
    String taskType = null;
    String typeId = null;
    SubmitProgressDialog progressDialog = null;
    /**
     * For "complete" it holds copied beans; otherwise initView replaces it with a live, sorted
     * Realm result.
     */
    List<TaskViewBean> taskViewBeanList = new ArrayList<TaskViewBean>();
    /**
     * Path or URI of the combined dubbing video; the player plays it and both submit methods
     * attach it as the single upload file for dubbing.
     */
    String combineVideo = "";
    /**
     * Rounded mean of all answer scores, computed in initView and sent as combinedScore.
     */
    private int aver = 0;
    /**
     * Number of questions the task expects; a submit goes ahead only when the answer list has
     * exactly this many entries.
     */
    private int numRelease = 0;
    /**
     * Set to false by submitRelease and to true by submit on success; it is passed to the detail
     * screen, and onBackPressed uses it to choose between opening MainActivity and finishing.
     */
    private boolean flag = false;  // 用来标识是否都完成
    private int canEvaluation = 0;
    /**
     * Returned by the progress dialog's back-listener, so while it is false during a request the
     * dialog is told that going back is not allowed.
     */
    boolean isCanBack = true;
    /**
     * Local paths of the files attached to uploads; each submission appends to it, and deleteFile
     * removes every path in it after a successful upload.
     */
    List<String> fileList = new ArrayList<>();
    /**
     * Object keys already queued for download in the current pass, used to skip duplicates; it is
     * cleared before each pass and when the download dialog is closed.
     */
    List<String> list = new ArrayList<>();
    /**
     * Number of finished downloads counted by downloadListner, compared with the manager's task
     * count.
     */
    int count = 0;
    /**
     * downloadListner builds the next-screen intent only while this is 1, the value it starts
     * with.
     */
    int flags = 1;
    /**
     * Stays 0 until downloadListner launches the next screen, so a pass launches it at most once.
     */
    private int complateCount = 0;
    /**
     * Created on the worker thread in downloadingFile; the download dialog's close listener sets
     * it back to null.
     */
    DownloadOssManager mDownloadManager;
    SimpleExoPlayer simpleExoplayer;
    MediaSource videoSource;
    /**
     * The "trackSource" preference. It picks the branch in checkTurn and is sent as "type" by
     * submit.
     */
    boolean source;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and ButterKnife bound before initView, because initView writes to
        // the bound views straight away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_sheet);
        ButterKnife.bind(ComplateReleaseActivity.this);
        initView();

        initSound();
    }

    private void initView() {
        // Preference values are stored as Object, so each one is cast to the type it was saved
        // with; the defaults are false and an empty string.
        source = (boolean) SharedPreferencesUtils.getParam(ComplateReleaseActivity.this, "trackSource", false);
        userId = (String) SharedPreferencesUtils.getParam(ComplateReleaseActivity.this, "userId", "");
        typeId = getIntent().getStringExtra("typeId");
        taskType = getIntent().getStringExtra("taskType");
        StuTaskId = getIntent().getStringExtra("StuTaskId");
        combineVideo = getIntent().getStringExtra("combineVideo");
        // canEvaluation 0 means no scoring, so the score panel is hidden and the adapter is told
        // not to score.
        canEvaluation = getIntent().getIntExtra("canEvaluation", 0);
        gameFlag = getIntent().getIntExtra("gameFlag", 0);
        if (canEvaluation == 0) {
            lin_scoreinfo.setVisibility(View.GONE);
        }
        preReadList = (ArrayList<ReleasePreRead>) getIntent().getSerializableExtra("releasePreReadList");
        // "complete" is a read-only review: the submit bar, score panel and detail button are
        // hidden and no click listener is attached.
        if (taskType != null && taskType.equals("complete")) {
            lin_forward.setVisibility(View.GONE);
            lin_scoreinfo.setVisibility(View.GONE);
            go_detail.setVisibility(View.GONE);
            // Only score and count are copied into new beans, so the grid in this mode has nothing
            // else to show, and numRelease becomes the list size, leaving no questions open.
            ArrayList<TaskViewBean> taskViewBeans = (ArrayList<TaskViewBean>) getIntent().getSerializableExtra("taskViewBeanList");
            if(taskViewBeans != null && taskViewBeans.size() > 0) {
                for (int i = 0; i < taskViewBeans.size(); i++) {
                    TaskViewBean taskViewBean = new TaskViewBean();
                    taskViewBean.setScore(taskViewBeans.get(i).getScore());
                    taskViewBean.setCount(taskViewBeans.get(i).getCount());
                    taskViewBeanList.add(taskViewBean);
                }
                numRelease = taskViewBeans.size();
            }

        } else {
            // In-progress mode takes the expected question count from the caller and reads the
            // answers saved so far in Realm for this user, task type and parent task.
            numRelease = getIntent().getIntExtra("numRelease", 0);
            taskViewBeanList = realm.where(TaskViewBean.class)
                    .equalTo("userid", userId)
                    .equalTo("type", taskType)
                    .equalTo("partaskid", StuTaskId)
                    .findAll()
                    .sort("count", Sort.ASCENDING);
            buttonForward.setText("提交");
            buttonForward.setTextColor(ContextCompat.getColor(this, R.color.white));
            // The button background shows whether every question is answered; the button stays
            // clickable either way, and the submit methods check again.
            if(taskViewBeanList.size() == numRelease){
                buttonForward.setBackgroundResource(R.drawable.round_botton);
            }else {
                buttonForward.setBackgroundResource(R.drawable.round_edittext);
            }
            // Example: scores 80 and 85 give a sum of 165, and 165 / 2 = 82.5 rounds to 83. The
            // loop variable reuses the name aver, but the field is assigned only after the loop.
            if (taskViewBeanList != null && taskViewBeanList.size() > 0) {
                int sum = 0;
                for (TaskViewBean aver : taskViewBeanList) {
                    sum += aver.getScore();
                }
                aver = Math.round((float) sum / taskViewBeanList.size());
                av_score.setText("- " + aver + " -");
            }
            // Only dubbing tasks have a combined video, so only they build the player and show the
            // content area.
            if(typeId != null && typeId.equals("dubbing")){
                initPlay();
                show_content.setVisibility(View.VISIBLE);
            }
            // Task types other than "task" and "learn" do nothing on click.
            buttonForward.setOnClickListener(v -> {
                if (taskType != null && taskType.equals("task")) {
                    submitRelease();
                } else if (taskType != null && taskType.equals("learn")) {
                    submit();
                }
            });
        }
        textTitle.setTypeface(BaseApplication.typeface);
        textTitle.setText(getIntent().getStringExtra("tasktitle"));
        answer_sort.setText("共 " + numRelease + " 题");
        // Example: numRelease 5 with 3 saved answers gives a remaining count of 2. The skill area
        // is hidden in both branches.
        if (numRelease > taskViewBeanList.size()) {
            lin_skill.setVisibility(View.GONE);
            int countSize = numRelease - taskViewBeanList.size();
            sys_score.setText("还剩" + countSize + "题，全部答完才能提交哦");
        } else {
            sys_score.setText("已全部答完，可以提交了");
            lin_skill.setVisibility(View.GONE);
        }
        // The adapter reads the same list object that the submit methods iterate, so the grid and
        // the upload use the same order.
        answerGridViewAdapter = new AnswerGridViewAdapter(ComplateReleaseActivity.this, R.layout.answer_sheet_item, taskViewBeanList, canEvaluation);
        answer_gridview.setAdapter(answerGridViewAdapter);
    }
    /**
     * Builds an ExoPlayer 2 instance: an adaptive track selector and a default load control feed
     * the factory, and an extractor media source reads combineVideo through a data source factory
     * that carries a user agent built from the app name. The player is then attached to the view,
     * rewound, prepared and set to play.
     */
    private void initPlay() {
        // 1. Create a default TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        // 2. Create a default LoadControl
        DefaultLoadControl loadControl = new DefaultLoadControl();


        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "LitteTalentStudent"), bandwidthMeter);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // The two trailing nulls mean no event handler and no listener for load errors on this
        // source.
        videoSource = new ExtractorMediaSource(Uri.parse(combineVideo), factory, extractorsFactory, null, null);

        simpleExoplayer = ExoPlayerFactory.newSimpleInstance(
                ComplateReleaseActivity.this, trackSelector, loadControl);
        videoplayer.setPlayer(simpleExoplayer);
        simpleExoplayer.seekTo(0);
        simpleExoplayer.prepare(videoSource);
        simpleExoplayer.setPlayWhenReady(true);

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

            // When playback ends the player rewinds and pauses, so the next play starts from the
            // beginning instead of sitting at the end.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == ExoPlayer.STATE_ENDED) {
                    simpleExoplayer.seekTo(0);
                    simpleExoplayer.setPlayWhenReady(false);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity() {

            }
        });

        // Hooks the custom control view's play and pause buttons to the player.
        videoplayer.getController().setPlayInfoListener(new JiandanPlauBackControlView.PlayInfoListener() {
            @Override
            public void onPlay(boolean isPlay) {
                // stopPlayVideo sets the player to null, so a later play tap rebuilds the whole
                // pipeline through initPlay.
                if(simpleExoplayer!=null){
                    // If the position equals the duration measured from the local file, the video
                    // is at its end and is rewound; otherwise it seeks to where it already is and
                    // resumes.
                    if(simpleExoplayer.getCurrentPosition()== CommonUtils.getVoiceDurTimeLocal(combineVideo)){
                        simpleExoplayer.seekTo(0);
                    }else {
                        simpleExoplayer.seekTo(simpleExoplayer.getCurrentPosition());
                    }
                    simpleExoplayer.setPlayWhenReady(true);
                }else {
                    initPlay();
                }
            }

            @Override
            public void onPause(boolean isPlay) {
                simpleExoplayer.setPlayWhenReady(false);
            }
        });
    }

    /**
     * Skipped while the activity is finishing, so the dialog is not dismissed on a window that is
     * going away.
     */
    private void disMiss() {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    // 完成提交录音练习
    private void submitRelease() {
        // The player is stopped and released before building the upload; a later play tap creates
        // it again.
        stopPlayVideo();
        // Submits only when the number of saved answers equals numRelease; otherwise it shows a
        // warning and sends nothing.
        if (taskViewBeanList != null && taskViewBeanList.size() == numRelease) {
            List<Map<String, Object>> recordFiles = new ArrayList<>();
            List<File> upLoadFiles = new ArrayList<>();
            // For dubbing, every entry names the same combined video, but this counter attaches
            // the file only once, on the first entry.
            int dubbing = 0;
            for (TaskViewBean taskViewBean : taskViewBeanList) {
                Map<String, Object> contentMap = new HashMap<>();
                contentMap.put("id", taskViewBean.getCurrentid());
                contentMap.put("sort", taskViewBean.getCount());
                contentMap.put("combinedScore", taskViewBean.getScore());
                contentMap.put("contentDesc", taskViewBean.getSeresult());
                contentMap.put("startTime", taskViewBean.getStartTime());
                contentMap.put("endTime", taskViewBean.getEndTime());
                if(typeId != null && typeId.equals("dubbing")){
                    contentMap.put("releaseFileName", combineVideo);
                    if(dubbing<1){
                        File releaseFile = new File(combineVideo);
                        fileList.add(combineVideo);
                        upLoadFiles.add(releaseFile);
                        dubbing++;
                    }
                }else {
                    // For other types, each answer uploads its own recording, named by its taskid
                    // in the msc folder under the release cache directory.
                    contentMap.put("releaseFileName", taskViewBean.getTaskid());
                    File releaseFile = new File(CacheFileManageUtil.getComplateRelease() + "/msc/" + taskViewBean.getTaskid());
                    fileList.add(CacheFileManageUtil.getComplateRelease() + "/msc/" + taskViewBean.getTaskid());
                    upLoadFiles.add(releaseFile);
                }
                recordFiles.add(contentMap);
            }
            // The per-question entries are sent as one JSON string in a single form field, next to
            // the plain task fields.
            Gson gson = CommonUtils.createGson();
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("taskReleaseId", getIntent().getStringExtra("taskReleaseId"));
            paramMap.put("taskStudentId", StuTaskId);
            paramMap.put("combinedScore", aver);
            paramMap.put("evaluate", canEvaluation);
            // The trimmed self comment is URL-encoded as UTF-8; if encoding fails, the trimmed
            // text is sent as it is.
            String selfComment = self_comment.getText().toString().trim();
            try {
                selfComment = URLEncoder.encode(selfComment, "utf8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            paramMap.put("selfComment", selfComment);
            paramMap.put("complateReleaseInfos", gson.toJson(recordFiles));

            // The request tag lets onDestroy cancel this upload when the activity is destroyed.
            HttpManager.getInstance().doFile(ComplateReleaseActivity.this, "https://api.reading-app.example/app/api/ican/sumbitRelease", paramMap, "URL_ALL_SUMBITREALSE", upLoadFiles, new TsHttpCallback() {
                @Override
                public void onBeforeRequest(Request request) {
                    // A single SubmitProgressDialog is created lazily and reused by later
                    // requests; setting isCanBack to false makes its back-listener refuse to go
                    // back while the upload runs.
                    if (progressDialog == null) {
                        progressDialog = new SubmitProgressDialog(ComplateReleaseActivity.this);
                    }
                    progressDialog.show();
                    isCanBack = false;
                    progressDialog.setOnBackUploadListener(() -> isCanBack);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    disMiss();
                    isCanBack = true;
                }

                @Override
                public void onSuccess(Response call, Result result) {
                    // Code 0 is success. fileList must still hold the uploaded paths when
                    // deleteFile runs. The "finishTask" broadcast goes out before this activity
                    // finishes and the detail screen opens.
                    if (result.getCode() == 0) {
                        flag = false;
                        deleteFile();
                        deleteCache();
                        Toasty.info(BaseApplication.sContext, "提交成功!").show();
                        Intent intent = new Intent(ComplateReleaseActivity.this, NewTaskDetailActivity.class);
                        intent.putExtra("taskStudentId", StuTaskId);
                        intent.putExtra("typecode", typeId);
                        intent.putExtra("flag", flag);
                        intent.putExtra("taskType", taskType);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        ComplateReleaseActivity.this.sendBroadcast(new Intent().setAction("finishTask"));
                        ComplateReleaseActivity.this.finish();
                        SharedPreferencesUtils.setParam(BaseApplication.sContext, "currentVideoId", "");
                        ComplateReleaseActivity.this.startActivity(intent);
                        isCanBack = true;
                        disMiss();
                    } else {
                        isCanBack = true;
                        disMiss();
                    }
                }

                @Override
                public void onError(Response call, String errorMsg) {
                    Toasty.error(BaseApplication.sContext, "提交失败!").show();
                    disMiss();
                    isCanBack = true;
                }
            });

        } else {
            isCanBack = true;
            Toasty.warning(BaseApplication.sContext, "还有题目未完成,请完成后再提交").show();
        }
    }

    //完成课后提交录音练习
    private void submit() {
        stopPlayVideo();
        if (taskViewBeanList != null && taskViewBeanList.size() == numRelease) {
            List<Map<String, Object>> recordFiles = new ArrayList<>();
            List<File> upLoadFiles = new ArrayList<>();
            int dubbing = 0;
            for (TaskViewBean taskViewBean : taskViewBeanList) {
                Map<String, Object> contentMap = new HashMap<>();
                contentMap.put("exerciseId", taskViewBean.getCurrentid());
                // Sort is sent one-based here. Example: an answer with count 0 goes out as sort 1.
                contentMap.put("sort", taskViewBean.getCount() + 1);
                contentMap.put("combinedScore", taskViewBean.getScore());
                contentMap.put("contentDesc", taskViewBean.getSeresult());
                contentMap.put("teachingContentId", taskViewBean.getTeachingContentId());
                contentMap.put("startTime", taskViewBean.getStartTime());
                contentMap.put("endTime", taskViewBean.getEndTime());
                if(typeId != null && typeId.equals("dubbing")){
                    contentMap.put("fileName", combineVideo);
                    if(dubbing<1){
                        File releaseFile = new File(combineVideo);
                        fileList.add(combineVideo);
                        upLoadFiles.add(releaseFile);
                        dubbing++;
                    }
                }else {
                    contentMap.put("fileName", taskViewBean.getTaskid());
                    File releaseFile = new File(CacheFileManageUtil.getComplateRelease() + "/msc/" + taskViewBean.getTaskid());
                    fileList.add(CacheFileManageUtil.getComplateRelease() + "/msc/" + taskViewBean.getTaskid());
                    upLoadFiles.add(releaseFile);
                }
                recordFiles.add(contentMap);
            }
            Gson gson = CommonUtils.createGson();
            Map<String, Object> paramMap = new HashMap<>();
            // The chapter id comes from the StuTaskId extra. typeId goes out as releaseUserType
            // and the source preference as the boolean "type".
            paramMap.put("chapterId", getIntent().getStringExtra("StuTaskId"));
            paramMap.put("releaseUserType", typeId);
            paramMap.put("combinedScore", aver);
            paramMap.put("evaluate", canEvaluation);
            paramMap.put("type", source);
            String selfComment = self_comment.getText().toString().trim();
            try {
                selfComment = URLEncoder.encode(selfComment, "utf8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            paramMap.put("selfComment", selfComment);
            paramMap.put("exerciselist", gson.toJson(recordFiles));

            HttpManager.getInstance().doFile(ComplateReleaseActivity.this, "https://api.reading-app.example/app/api/ican/sumbitSelfRelease", paramMap, "ALL_SUMBISELFRELEASE", upLoadFiles, new TsHttpCallback() {
                @Override
                public void onBeforeRequest(Request request) {
                    if (progressDialog == null) {
                        progressDialog = new SubmitProgressDialog(ComplateReleaseActivity.this);
                    }
                    isCanBack = false;
                    progressDialog.show();
                    progressDialog.setOnBackUploadListener(() -> isCanBack);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    isCanBack = true;
                    disMiss();
                }

                @Override
                public void onSuccess(Response call, Result result) {
                    if (result.getCode() == 0) {
                        // flag becomes true so the detail screen and onBackPressed know the lesson
                        // was submitted.
                        flag = true;
                        deleteFile();
                        deleteCache();
                        String taskId = "";
                        String isShowTurn = "0";//0:隐藏转盘,1:显示转盘
                        // The result object is a string of the form "taskId&&&showFlag". Example:
                        // "t42&&&1" gives taskId "t42" and isShowTurn "1". If it is null, the
                        // defaults are an empty id and "0".
                        String obj = (String) result.getObj();
                        if (obj != null) {
                            String[] split = obj.split("&&&");
                            taskId = split[0];
                            isShowTurn = split[1];
                        }
                        Toasty.info(BaseApplication.sContext, "提交成功!").show();
                        SharedPreferencesUtils.setParam(BaseApplication.sContext, "currentVideoId", "");
                        isCanBack = true;
                        disMiss();
                        // "1" plays the coin animation, and toShow then calls checkTurn; any other
                        // value goes to checkTurn at once.
                        if (isShowTurn.equals("1")) {
                            toShow(taskId);
                        } else {
                            checkTurn(taskId);
                        }
                    } else {
                        Toasty.error(BaseApplication.sContext, "提交失败!").show();
                        isCanBack = true;
                        disMiss();
                    }
                }

                @Override
                public void onError(Response call, String errorMsg) {
                    isCanBack = true;
                    disMiss();
                }
            });
        }else {
            Toasty.warning(BaseApplication.sContext, "还有题目未完成,请完成后再提交").show();
        }
    }

    /**
     * API 21 and newer use SoundPool.Builder; older versions use the deprecated constructor with a
     * limit of 10 streams on the music stream.
     */
    private void initSound() {
        if (Build.VERSION.SDK_INT >= 21) {
            soundPool = new SoundPool.Builder().build();
        } else {
            //最多允许10个音
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }
        // The id returned by load is what play needs later, so it is kept in yeahID.
        yeahID = soundPool.load(this, R.raw.coin, 1);
    }

    /**
     * Shows the coin dialog, creating it once and reusing it, then plays the coin sound and runs
     * checkTurn 2000 ms later, so the animation can be seen before the screen changes.
     */
    private void toShow(final String id) {
        if (getCoinDialog == null) {
            getCoinDialog = new GetCoinDialog();  //动画
        }
        getCoinDialog.show(getSupportFragmentManager(), "getCoinDialog");

        // Arguments: full left and right volume, priority 0, loop 0 (play once), normal rate 1.
        soundPool.play(yeahID, 1, 1, 0, 0, 1);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                checkTurn(id);
            }
        }, 2000);
    }

    /**
     * Broadcasts "finishTask" and a user-info "updateData" refresh, then chooses the next step. If
     * source is false it opens task detail for the returned id. If source is true and gameFlag is
     * 1 it opens the picture-guess game with the current task extras. Otherwise it asks the server
     * for the next chapter.
     */
    private void checkTurn(String taskStudentId) {
        sendBroadcast(new Intent().setAction("finishTask"));
        Intent broadIntent = new Intent("user.info.broadcast.action");
        broadIntent.putExtra("flag", "updateData");
        sendBroadcast(broadIntent);
        if(!source){
            Intent finishIntent = new Intent(this, NewTaskDetailActivity.class);
            finishIntent.putExtra("taskStudentId", taskStudentId);
            finishIntent.putExtra("typecode", typeId);
            finishIntent.putExtra("flag", flag);
            finishIntent.putExtra("taskType", taskType);
            finishIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            this.startActivity(finishIntent);
            this.finish();
        }else {
            if(gameFlag == 1){
                Intent finishIntent = new Intent(this, GamePicGuessActivity.class);
                toActivityParam(finishIntent);
                this.startActivity(finishIntent);
                this.finish();
            }else {
                getNewChapter();
            }
        }


    }

    /**
     * Posts with no parameters. On code 0, the result object is turned into RecommendDayChapter by
     * writing it to JSON and reading it back, and chapterId, typeId, chapterName, cover and
     * gameFlag are replaced with the new chapter's values.
     */
    private void getNewChapter() {
        HashMap<String, Object> paramMap = new HashMap<>();
        HttpManager.getInstance().doHeaderTokenPost(this, "https://api.reading-app.example/app/api/ican/selectNewChapter", paramMap, "HOMEWORK_HOMEPAGE", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                if (progressDialog == null) {
                    progressDialog = new SubmitProgressDialog(ComplateReleaseActivity.this);
                }
                isCanBack = false;
                progressDialog.show();
                progressDialog.setOnBackUploadListener(() -> isCanBack);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                disMiss();
            }

            @Override
            public void onSuccess(Response call, Result result) {
                if(result != null){
                    if (result.getCode() == 0) {
                        Gson gson = CommonUtils.createGson();
                        String json = gson.toJson(result.getObj());
                        chapter = gson.fromJson(json, RecommendDayChapter.class);
                        if (chapter != null) {
                            chapterId = chapter.getChapterId();
                            typeId = chapter.getTypeId();
                            chapterName = chapter.getDayChaterName();
                            cover = chapter.getDayChapterCover();
                            gameFlag = chapter.getGameFlag();
                        }
                        // downloadingFile runs even when the chapter could not be parsed; in that
                        // case it gets the typeId and chapterId held before.
                        disMiss();
                        downloadingFile(ComplateReleaseActivity.this, typeId, chapterId);
                    } else {
                        Toasty.error(BaseApplication.sContext, result.getMsg()).show();
                        disMiss();
                    }
                }else {
                    disMiss();
                }

            }

            @Override
            public void onError(Response call, String errorMsg) {
                disMiss();
            }
        });
    }

    /**
     * Fills an intent with the current lesson's extras for the game screen; the title and cover
     * are empty strings and flag is "toRead".
     */
    private void toActivityParam(Intent intent){
        intent.putExtra("taskType", "learn");
        intent.putExtra("typeId", typeId);
        intent.putExtra("StuTaskId", StuTaskId);
        intent.putExtra("releasePreReadList", preReadList);
        intent.putExtra("tasktitle", "");
        intent.putExtra("cover", "");
        intent.putExtra("flag", "toRead");
        intent.putExtra("canEvaluation", canEvaluation);
    }

    /**
     * ButterKnife binds both views to this one method, and it branches on the view id.
     */
    @OnClick({R.id.back, R.id.go_detail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.go_detail://查看任务
                goTask();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the task view for the current task with its type, id and content list; this activity
     * stays open.
     */
    public void goTask() {
        Intent intent = new Intent(this, TaskComViewActivity.class);
        intent.putExtra("typeId", typeId);
        intent.putExtra("StuTaskId", StuTaskId);
        intent.putExtra("taskType", taskType);
        intent.putExtra("releasePreReadList", preReadList);
        startActivity(intent);
    }

    /**
     * Releases the player first. If a lesson was just submitted (flag true) it starts MainActivity
     * and does not finish; otherwise it only finishes.
     */
    @Override
    public void onBackPressed() {
        if (simpleExoplayer != null) {
            simpleExoplayer.setPlayWhenReady(false);
            simpleExoplayer.stop();
            simpleExoplayer.release();
            simpleExoplayer = null;
        }
        if(flag){
            startActivity(new Intent(this, MainActivity.class));
        }else{
            finish();
        }
    }


    /**
     * The hardware back key is handled here by stopping playback and finishing, without calling
     * super for that key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlayVideo();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The null check makes repeated calls harmless, and it leaves the field null so initPlay can
     * rebuild the player later.
     */
    private void stopPlayVideo(){
        if (simpleExoplayer != null) {
            simpleExoplayer.setPlayWhenReady(false);
            simpleExoplayer.stop();
            simpleExoplayer.release();
            simpleExoplayer = null;
        }
    }

    /**
     * Dismisses any open submit dialog and cancels tagged network requests, including both
     * submission uploads, so their callbacks do not reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        stopPlayVideo();
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        super.onDestroy();
        HttpManager.getInstance().cancelTag("ADD_PROFICIENT");
        HttpManager.getInstance().cancelTag("ALL_SUMBISELFRELEASE");
        HttpManager.getInstance().cancelTag("URL_ALL_SUMBITREALSE");
        HttpManager.getInstance().cancelTag("URL_CHECKED_VIEW_KILLEDTAG");
    }

    /**
     * Deletes every TaskViewBean with this parent task id, not only those for this user and type.
     * The delete runs inside executeTransaction because Realm requires writes to be in a
     * transaction.
     */
    private void deleteCache() {
        RealmResults<TaskViewBean> taskViewBeans = realm.where(TaskViewBean.class).equalTo("partaskid", StuTaskId).findAll();
        if (taskViewBeans.size()>0) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    taskViewBeans.deleteAllFromRealm();
                }
            });
        }
    }

    /**
     * Does nothing if no upload added paths. For dubbing it also removes the per-task folder under
     * FileUtil's path, passing true, before deleting each uploaded path.
     */
    private void deleteFile(){
        if(fileList != null && fileList.size() > 0){
            if(typeId != null && typeId.equals("dubbing")){
                CommonUtils.deleteFolderFile(FileUtil.getPath() + "/" + StuTaskId + "/", true);
            }
            for (String s : fileList) {
                CommonUtils.deleteFile(s);
            }
        }
    }

    /**
     * Runs three chained steps. First it fetches the chapter's content list. Then it fetches
     * temporary storage credentials. Then, on a worker thread, it builds an OSS client and queues
     * every missing media file. The next task screen opens either here, when nothing was queued,
     * or from downloadListner once the downloads finish.
     */
    private void downloadingFile(final Context mContext,  final String typeId, final String contentIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "student");
        params.put("contentIds", contentIds);
        params.put("typeId", typeId);
        HttpManager.getInstance().doHeaderTokenPost(mContext, "https://api.reading-app.example/app/api/teacher/previewPubRelease", params, "RECOMMEND_DWON", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                // The download dialog is created once, centered in the window, and reused by later
                // calls.
                if (downProgressDialog == null) {
                    downProgressDialog = new DownProgressDialog(mContext);
                    WindowManager.LayoutParams lp = downProgressDialog.mDialog.getWindow().getAttributes();
                    lp.gravity = Gravity.CENTER;
                    downProgressDialog.mDialog.getWindow().setAttributes(lp);
                }
                downProgressDialog.show();

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (downProgressDialog != null) {
                    downProgressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(Response call, Result result) {
                if (result.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    // Gson reads untyped JSON numbers as Double, so canEvaluation arrives as, for
                    // example, 1.0 and is narrowed to the int 1.
                    Map<String, Object> receBackMap = gson.fromJson(gson.toJson(result.getObj()), new TypeToken<Map<String, Object>>() {
                    }.getType());
                    if(receBackMap.containsKey("canEvaluation")){
                        Double can = (Double) receBackMap.get("canEvaluation");
                        canEvaluation = can.intValue();
                    }
                    Type releasePreReadLists = new TypeToken<List<ReleasePreRead>>() {}.getType();
                    // The contents entry is written back to JSON and read as a typed
                    // List<ReleasePreRead>, replacing the current content list.
                    preReadList = gson.fromJson(gson.toJson(receBackMap.get("contents")), releasePreReadLists);

                    // An empty content list stops the chain: the dialog closes, a warning shows
                    // and no credentials are requested.
                    if (preReadList.size() == 0) {
                        if(downProgressDialog!=null){
                            downProgressDialog.dismiss();
                        }
                        Toasty.warning(mContext, "暂无资源").show();
                        return;
                    }
                    TsHttpCallback callBack = new TsHttpCallback() {
                        @Override
                        public void onBeforeRequest(Request request) {

                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (downProgressDialog != null) {
                                downProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess(Response call, final Result result) {
                            if (result.getCode() == 0) {
                                // Building the client and queueing the downloads run off the
                                // request callback, on a new thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Gson gson = CommonUtils.createGson();
                                        AliyOssConfig aliyOssConfig = gson.fromJson(gson.toJson(result.getObj()), AliyOssConfig.class);
                                        // The access key, secret and security token from the
                                        // response make up the temporary credentials for the OSS
                                        // client.
                                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(aliyOssConfig.getAccessKeyId(), aliyOssConfig.getAccessKeySecret(), aliyOssConfig.getSecurityToken());
                                        ClientConfiguration conf = new ClientConfiguration();
                                        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
                                        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
                                        conf.setMaxConcurrentRequest(8); // 最大并发请求数
                                        conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                        OSSClient oss = new OSSClient(mContext, "https://oss-cn-shenzhen.aliyuncs.com", credentialProvider, conf);
                                        mDownloadManager = DownloadOssManager.getInstance(mContext, oss);
                                        // Counters and the queued-key list are reset before
                                        // queueing, so a new pass does not add to an earlier
                                        // pass's counts.
                                        list.clear();
                                        complateCount = 0;
                                        count = 0;
                                        // The shared silence clip is queued only when it is not
                                        // already in the app's music directory.
                                        if (!CommonUtils.fileIsExists(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/silence.aac")) {
                                            mDownloadManager.add("basesource/silence.aac", downloadListner);
                                            list.add("basesource/silence.aac");
                                        }
                                        if (cover != null) {
                                            // Full URLs have the bucket URL prefix removed so that
                                            // only the object key is passed to the download
                                            // manager.
                                            mDownloadManager.add(cover.replace("https://media-bucket.example/", ""), downloadListner);
                                            list.add(cover.replace("https://media-bucket.example/", ""));
                                        }
                                        // Numbers small homeworks one after another across all
                                        // contents. Example: two contents with 2 and 3 homeworks
                                        // get 1, 2 and then 3, 4, 5.
                                        int cplSort = 1;
                                        for (ReleasePreRead preRead : preReadList) {
                                            // Each cover, resource, file source and homework
                                            // resource is queued only if it is non-empty and its
                                            // key is not already in list.
                                            if (!TextUtils.isEmpty(preRead.getCover()) && !list.contains(preRead.getCover().replace("https://media-bucket.example/", ""))) {
                                                mDownloadManager.add(preRead.getCover().replace("https://media-bucket.example/", ""), downloadListner);
                                                list.add(preRead.getCover().replace("https://media-bucket.example/", ""));
                                            }
                                            if (!TextUtils.isEmpty(preRead.getResource()) && !list.contains(preRead.getResource().replace("https://media-bucket.example/", ""))) {
                                                mDownloadManager.add(preRead.getResource().replace("https://media-bucket.example/", ""), downloadListner);
                                                list.add(preRead.getResource().replace("https://media-bucket.example/", ""));
                                            }
                                            List<FileSource> fileSources = preRead.getFileSources();
                                            for (FileSource fileSource : fileSources) {
                                                if (!TextUtils.isEmpty(fileSource.getResourceAddress()) && !list.contains(fileSource.getResourceAddress().replace("https://media-bucket.example/", "")) ) {
                                                    mDownloadManager.add(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""), downloadListner);
                                                    list.add(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""));
                                                }
                                            }
                                            List<SmallHomework> smallHomeworks = preRead.getSmallHomeworks();
                                            for (SmallHomework query : smallHomeworks) {
                                                query.setCplSort(cplSort);
                                                cplSort++;
                                                if (!TextUtils.isEmpty(query.getResource()) && !list.contains(query.getResource().replace("https://media-bucket.example/", ""))) {
                                                    mDownloadManager.add(query.getResource().replace("https://media-bucket.example/", ""), downloadListner);
                                                    list.add(query.getResource().replace("https://media-bucket.example/", ""));
                                                }
                                            }
                                        }

                                        // With no download tasks reported, the next screen is
                                        // chosen and opened here, closing the dialog first.
                                        if(mDownloadManager.getmDownloadTasks().size() == 0){
                                            downProgressDialog.dismiss();
                                            if(preReadList.size() > 0){
                                                Intent intent = null;
                                                // Screen choice: canEvaluation 0 opens the
                                                // no-evaluation screen; dubbing or song opens the
                                                // dubbing screen; pointreading opens the
                                                // point-reading screen; any other type opens the
                                                // listening screen. downloadListner uses the same
                                                // choice.
                                                if(canEvaluation == 0){
                                                    intent = new Intent(mContext, TaskNoEvaluationActivity.class);
                                                }else {
                                                    if ("dubbing".equals(typeId) || "song".equals(typeId)) {
                                                        intent = new Intent(mContext, TaskViewDubbingActivity.class);
                                                    } else if("pointreading".equals(typeId)){
                                                        intent = new Intent(mContext, TaskViewReadClickedActivity.class);
                                                    }else {
                                                        intent = new Intent(mContext, TaskViewListenerActivity.class);
                                                    }
                                                }
                                                intent.putExtra("typeId", typeId);
                                                intent.putExtra("taskType", "learn");
                                                intent.putExtra("StuTaskId", chapterId);
                                                intent.putExtra("tasktitle", chapterName);
                                                intent.putExtra("releasePreReadList", preReadList);
                                                intent.putExtra("canEvaluation", canEvaluation);
                                                intent.putExtra("cover", cover);
                                                intent.putExtra("gameFlag", gameFlag);
                                                mContext.startActivity(intent);
                                                finish();
                                            }

                                        }

                                        // Closing the dialog while downloads are pending pauses
                                        // them, resets count, clears list and drops the manager,
                                        // so downloadListner's null check then stops any launch.
                                        if (downProgressDialog != null && downProgressDialog.isShowing()) {
                                            downProgressDialog.setOnCloseDownLoadingListener(new DownProgressDialog.OnCloseDownLoadingListener() {
                                                @Override
                                                public void onCloseDaolog() {
                                                    if (mDownloadManager.getmDownloadTasks().size() != 0) {
                                                        mDownloadManager.setPause(true);
                                                    }
                                                    count = 0;
                                                    downProgressDialog.dismiss();
                                                    mDownloadManager = null;
                                                    list.clear();
                                                }
                                            });
                                        }
                                    }
                                }).start();
                            } else if (downProgressDialog != null) {
                                downProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Response call, String errorMsg) {
                            if (downProgressDialog != null) {
                                downProgressDialog.dismiss();
                            }
                        }
                    };

                    HashMap<String, Object> oss = new HashMap<>();
                    HttpManager.getInstance().doPost(mContext, "https://api.reading-app.example/app/api/checkedOssSecurity", oss, "RECOMMEND_OSS", callBack);
                } else {
                    downProgressDialog.dismiss();
                }
            }

            @Override
            public void onError(Response call, String errorMsg) {
                downProgressDialog.dismiss();
            }
        });
    }

    /**
     * Counts finished downloads. When count reaches the manager's task count and nothing has been
     * launched yet, it opens the next task screen for the new chapter once and finishes. Example:
     * with 4 queued tasks, the fourth onFinished launches, and complateCount blocks a second
     * launch.
     */
    DownloadOssListner downloadListner = new DownloadOssListner() {
        @Override
        public void onFinished() {
            count++;
            if (mDownloadManager != null && count == mDownloadManager.getmDownloadTasks().size() && complateCount == 0) {
                complateCount++;
                Intent intent = null;
                if(flags == 1) {
                    if(canEvaluation == 0){
                        intent = new Intent(ComplateReleaseActivity.this, TaskNoEvaluationActivity.class);
                    }else {
                        if ("dubbing".equals(typeId) || "song".equals(typeId)) {
                            intent = new Intent(ComplateReleaseActivity.this, TaskViewDubbingActivity.class);
                        } else if("pointreading".equals(typeId)){
                            intent = new Intent(ComplateReleaseActivity.this, TaskViewReadClickedActivity.class);
                        }else {
                            intent = new Intent(ComplateReleaseActivity.this, TaskViewListenerActivity.class);
                        }
                    }
                    intent.putExtra("taskType", "learn");
                    intent.putExtra("typeId", typeId);
                    intent.putExtra("StuTaskId", chapterId);
                    intent.putExtra("releasePreReadList", preReadList);
                    intent.putExtra("tasktitle", chapterName);
                    intent.putExtra("cover", cover);
                    intent.putExtra("canEvaluation", canEvaluation);
                    intent.putExtra("gameFlag", gameFlag);
                }
                startActivity(intent);
                downProgressDialog.dismiss();
                count = 0;
                finish();
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onPauseDownload() {

        }

        @Override
        public void onProgress(float fraction) {

        }

        // A missing source closes the download dialog. The error toast is posted to the main
        // looper so it is shown on the UI thread whatever thread called back.
        @Override
        public void onSourceNotExit() {
            if (downProgressDialog != null) {
                downProgressDialog.dismiss();
            }
            new Handler(Looper.getMainLooper()).post(() ->
                    Toasty.error(ComplateReleaseActivity.this, getResources().getString(R.string.tip_source_notexist)).show());
        }
    };

    /**
     * Created lazily in downloadingFile's first onBeforeRequest and shared by all download
     * callbacks and the listener above.
     */
    DownProgressDialog downProgressDialog;

}
