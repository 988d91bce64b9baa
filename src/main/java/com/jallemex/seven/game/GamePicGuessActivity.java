/*
 * Runs a picture-matching quiz: a clip from one small homework item plays, and the user picks the
 * matching cover from four images in a two-column grid. analyzingData turns the preread list from
 * the intent into a map from resource id to cached file path and a flat list of items, each tagged
 * with its parent's cover path. initPlayVoice plays the item's clip segment and changePic builds
 * the four choices. The adapter's success and fail callbacks update counters shared with the
 * main-thread handler. next drops each answered item until the round ends, then giveGoldCoin leads
 * to toShow and showComplete. Leaving with flag "toRead" chains getNewChapter, downloadingFile and
 * downloadListner to fetch the next chapter's media and open a task screen chosen by canEvaluation
 * and typeId.
 */
package com.jallemex.seven.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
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
import com.jallemex.bean.RecommendDayChapter;
import com.jallemex.bean.Result;
import com.jallemex.bean.SmallHomework;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.game.adapter.ChoosePicAdapter;
import com.jallemex.seven.game.bean.PicGuessBean;
import com.jallemex.seven.game.util.GameUtils;
import com.jallemex.seven.task.TaskNoEvaluationActivity;
import com.jallemex.seven.task.TaskViewDubbingActivity;
import com.jallemex.seven.task.TaskViewListenerActivity;
import com.jallemex.seven.task.TaskViewReadClickedActivity;
import com.jallemex.seven.task.bean.ReleasePreRead;
import com.jallemex.util.CacheFileManageUtil;
import com.jallemex.util.CommonUtils;
import com.jallemex.util.ReleaseUtil;
import com.jallemex.view.DownProgressDialog;
import com.jallemex.view.music.player.MusicClient;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds all quiz state in fields that the two handlers, the adapter callbacks and the HTTP
 * callbacks read and write, so each step depends on the values left by the one before it.
 */
public class GamePicGuessActivity extends BaseActivity {

    @BindView(R.id.close) ImageView close;
    @BindView(R.id.textTitle) TextView textTitle;
    /**
     * Shows the four choices from picBeanList; with the two-span grid set in initView this is a
     * 2x2 layout.
     */
    @BindView(R.id.pic_list) RecyclerView pic_list;
    @BindView(R.id.play_voice) ImageView play_voice;
    @BindView(R.id.play_anima_img) AppCompatImageView play_anima_img;
    /**
     * Displays wrongNo; the handler rewrites it on every message it receives.
     */
    @BindView(R.id.unco_no) TextView unco_no;

    private final Random random = new Random();
    private ChoosePicAdapter choosePicAdapter;

    /**
     * Shared with choosePicAdapter. changePic clears and refills it in place, so it always holds
     * the current question's choices.
     */
    private final List<PicGuessBean> picBeanList = new ArrayList<>();
    /**
     * Maps a resource id to its cached local path. initPlayVoice looks clips up here by
     * SmallHomework resource id, and a later put with the same id replaces the earlier path.
     */
    private final Map<String, String> voiceMap = new HashMap<>();
    /**
     * Holds one cover path per preread, in input order, and serves as the pool that distractor
     * images are drawn from.
     */
    private final List<String> allPicList = new ArrayList<>();
    /**
     * Keeps a copy of every item in the round, used to refill lastSmallList when the user chooses
     * to play again.
     */
    private final List<SmallHomework> allSmallList = new ArrayList<>();
    /**
     * Holds the items not yet answered. analyzingData makes it the same list object as its local
     * tempList, and next removes each item once it is answered correctly.
     */
    private List<SmallHomework> lastSmallList =  new ArrayList<>();

    private SimpleExoPlayer player;
    private MediaSource videoSource;
    AnimationDrawable animDeawable;

    CompleteDialog chooseDialog;
    ExcellentDialog excellentDialog;

    private SoundPool soundPool;
    /**
     * Counts wrong picks in the current round; it is shown in unco_no and reset by the replay
     * action.
     */
    private int  wrongNo = 0;
    private float volume = 1.0f;
    private int excellID;
    private int incorrID;
    /**
     * Counts correct answers; next ends the round when it reaches numRelease.
     */
    int completeNo = 0;
    /**
     * playTime and endStopTime come from initStartEndTime and are used as milliseconds by seekTo
     * and the pause delay. For example, 2000 and 5000 pause the clip 3000 ms after it starts.
     */
    int playTime = 0;
    int endStopTime = 0;
    /**
     * Counts correct answers in a row. success increments it and fail resets it to 0; playVoice
     * uses the excellent reward once it exceeds 2.
     */
    int conRight = 0;
    private int yeahID;
    private int coinID;
    private int numRelease = 0;//学习任务的总条数
    private int canEvaluation = 0; //1：可评测0:否
    /**
     * Index into lastSmallList of the item whose clip and picture are currently shown.
     */
    private int curPosition;
    /**
     * Object keys already queued during a download pass, checked so the same file is not queued
     * twice.
     */
    List<String> list = new ArrayList<>();
    /**
     * Counts onFinished calls during a download pass and is compared against the manager's task
     * count.
     */
    int count = 0;
    int flags = 1;
    /**
     * Guards onFinished so the next screen is launched only once per download pass.
     */
    private int complateCount = 0;
    /**
     * typeId, cover, gameFlag and chapter are filled in by getNewChapter and passed on to the next
     * task screen.
     */
    String typeId = null;
    private String cover;
    private Integer gameFlag;
    RecommendDayChapter chapter;
    ArrayList<ReleasePreRead> preReadList, releasePreReadList;

    DownProgressDialog progressDialog;
    /**
     * Set true when a clip starts in initPlayVoice and false when the 3001 pause fires.
     */
    boolean isPlay = false;
    private String flag; //参数toRead，完成后跳转界面
    private String chapterId, chapterName, taskType;

    GetCoinDialog getCoinDialog;
    DownProgressDialog downProgressDialog;
    DownloadOssManager mDownloadManager;
    /**
     * A separate handler, so releasePlay's clearing of the main handler cannot cancel the delayed
     * next after a correct answer or the coin-dialog timeout; onDestroy clears both.
     */
    private final Handler delayHandler = new Handler();

    /**
     * Any message refreshes the score text before the switch runs. That is why success and fail
     * send 3002, which has no case here: it only redraws the counters.
     */
    private final Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Keeps the title from showing more answers than the total.
            if(completeNo <= numRelease) {
                textTitle.setText(completeNo + "/" + numRelease);
            }
            unco_no.setText(wrongNo + "");
            switch (msg.what) {
                // Fires at the end of the clip segment. It pauses rather than releases the player,
                // restores the play icon and calls the adapter's setFlag, as fail does after 800
                // ms.
                case 3001:
                    if(player != null) {
                        isPlay = false;
                        player.setPlayWhenReady(false);
                        choosePicAdapter.setFlag();
                        // Drops every pending message and runnable on this handler, including a
                        // fail callback's delayed setFlag.
                        handler.removeCallbacksAndMessages(null);

                        if(animDeawable != null) animDeawable.stop();
                        play_anima_img.setVisibility(View.GONE);
                        play_voice.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3003:
                    next();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title and fullscreen setup happens before super.onCreate and setContentView,
        // because a window feature has to be requested before content is added.
        if(!CommonUtils.isHeteromorphism(this)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guess_pic_activity);
        // Binding must follow setContentView so the annotated views exist before initView uses
        // them.
        ButterKnife.bind(this);
        initSound();
        initView();
    }

    /**
     * Uses SoundPool.Builder on API 21 and later and the legacy constructor with 10 streams
     * otherwise. Loading is asynchronous, so a play call made before a sample finishes loading may
     * be silent.
     */
    private void initSound() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder()
                    .build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }
        incorrID = soundPool.load(GamePicGuessActivity.this, R.raw.incorret, 1);
        excellID = soundPool.load(GamePicGuessActivity.this, R.raw.excellent, 1);
        yeahID = soundPool.load(GamePicGuessActivity.this, R.raw.yeah, 1);
        coinID = soundPool.load(GamePicGuessActivity.this, R.raw.coin, 1);
    }

    private void initView() {
        // If background music is playing through the app-wide token, it unbinds that service and
        // clears the token so the quiz clips play alone.
        MusicClient.ServiceToken token = BaseApplication.getInstance().getmToken();
        if(token != null) {
            if(MusicClient.getCurrentMusic() != null){  //判断是否有背景音乐播放
                MusicClient.unbindFromService(token);
                BaseApplication.getInstance().setmToken(null);
            }
        }
        // Releases the player before finishing so no clip keeps playing after the screen closes.
        close.setOnClickListener(v->{
            releasePlay();
            finish();
        });

        // Replays the current item's clip. initPlayVoice rebuilds the player, so the clip restarts
        // from its segment start rather than resuming.
        play_voice.setOnClickListener(v->{

            // Stops any running animation first so the restart below begins from the first frame.
            if(animDeawable != null){
                animDeawable.stop();
                play_voice.setVisibility(View.VISIBLE);
                play_anima_img.setVisibility(View.GONE);
                play_anima_img.setImageResource(R.drawable.play_voice3_selec);
            }

            play_voice.setVisibility(View.GONE);
            play_anima_img.setVisibility(View.VISIBLE);
            play_anima_img.setImageResource(R.drawable.play_animation);
            // The cast relies on play_animation being an animation-list drawable.
            animDeawable = (AnimationDrawable) play_anima_img.getDrawable();
            animDeawable.start();
            play_anima_img.setVisibility(View.VISIBLE);

            // Needs lastSmallList to be non-empty, which holds once analyzingData has received at
            // least one item.
            initPlayVoice(lastSmallList.get(curPosition));
        });

        GridLayoutManager  manager = new GridLayoutManager(this, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        pic_list.setLayoutManager(manager);
        choosePicAdapter = new ChoosePicAdapter(this, R.layout.list_pic_items, picBeanList);
        choosePicAdapter.setOnChooseClickListener(new ChoosePicAdapter.OnChooseClickListener() {
            @Override
            public void success() {
                conRight++;
                completeNo++;
                handler.sendEmptyMessageDelayed(3002, 10);
                stopPlay();
                playVoice(true);
                delayHandler.postDelayed(()-> next(), 2000);
            }
            @Override
            public void fail() {
                conRight = 0;
                wrongNo++;
                handler.sendEmptyMessageDelayed(3002, 1);
                stopPlay();
                playVoice(false);
                handler.postDelayed(()-> {
                    choosePicAdapter.setFlag();
                },800);
            }
        });
        pic_list.setAdapter(choosePicAdapter);

        // taskType is dereferenced for every item in analyzingData, so the extra must be present
        // whenever the list has items.
        taskType = getIntent().getStringExtra("taskType");
        flag = getIntent().getStringExtra("flag");
        // StuTaskId becomes chapterId, which giveGoldCoin sends as taskStudentId.
        chapterId = getIntent().getStringExtra("StuTaskId");
        releasePreReadList = (ArrayList<ReleasePreRead>) getIntent().getSerializableExtra("releasePreReadList");
        analyzingData(releasePreReadList);
    }

    /**
     * For each preread it records the preread's own clip and file-source clips in voiceMap and
     * adds its cover to allPicList. Each child item is tagged with that cover as its correct
     * answer, and in "task" mode the item's own clip is mapped too. A null or empty list leaves
     * the screen without a question.
     */
    private void analyzingData(List<ReleasePreRead> list) {

        List<SmallHomework> tempList = new ArrayList<>();
        if(list != null && list.size() > 0 ){
            for (int i = 0; i < list.size(); i++) {
                ReleasePreRead bean = list.get(i);
                if(!TextUtils.isEmpty(bean.getResource())) {
                    String resourcePath = CacheFileManageUtil.getFileAddress(GamePicGuessActivity.this, bean.getResource());
                    voiceMap.put(bean.getResourceId(), resourcePath);
                }

                if (bean.getFileSources() != null) {
                    for (int l = 0; l < bean.getFileSources().size(); l++) {
                        if (!TextUtils.isEmpty(bean.getFileSources().get(l).getResourceAddress())) {
                            String resourcePath = CacheFileManageUtil.getFileAddress(GamePicGuessActivity.this, bean.getFileSources().get(l).getResourceAddress());
                            voiceMap.put(bean.getFileSources().get(l).getResourceId(), resourcePath);
                        }
                    }
                }

                // Covers are added even when equal, so two prereads sharing a cover add the same
                // path twice to the distractor pool.
                String imgPath = CacheFileManageUtil.getFileAddress(GamePicGuessActivity.this, bean.getCover());
                allPicList.add(imgPath);

                List<SmallHomework> smallHomeworks = bean.getSmallHomeworks();
                // The loop iterates getSmallHomeworks directly, so each preread must carry a
                // non-null list.
                for(SmallHomework smallHomework: smallHomeworks){
                    // The originalText field carries the image path that changePic later marks as
                    // the correct choice.
                    smallHomework.setOriginalText(imgPath);
                    tempList.add(smallHomework);

                    if(taskType.equals("task") && !TextUtils.isEmpty(smallHomework.getResource())) {
                        String string = CacheFileManageUtil.getFileAddress(GamePicGuessActivity.this, smallHomework.getResource());
                        voiceMap.put(smallHomework.getResourceId(), string);
                    }
                }
            }
            // The total counts items, not prereads: two prereads with 3 and 2 items give
            // numRelease 5 and a title of "0/5".
            numRelease = tempList.size();
            textTitle.setText(completeNo + "/" + numRelease);
            unco_no.setText(wrongNo + "");

            //每次随机显示一个图片和声音
            curPosition = random.nextInt(numRelease);

            // allSmallList gets a copy, while lastSmallList shares tempList, so removals in next
            // leave the replay source intact.
            allSmallList.addAll(tempList);
            lastSmallList = tempList;

            initPlayVoice(tempList.get(curPosition));
            changePic();
        }
    }

    /**
     * Each call either ends the round or removes the answered item and starts a random remaining
     * one. With 3 items, the first two correct answers shrink the list to 2 and then 1, and the
     * third makes completeNo equal numRelease and calls giveGoldCoin.
     */
    private void next(){
        if(excellentDialog != null && !isFinishing()) excellentDialog.dismiss();
        if(completeNo == numRelease){
            // Skips the reward request once the activity is finishing.
            if(!isFinishing()) {
                giveGoldCoin();
            }
        }else{
            if(lastSmallList.size() > 1){
                lastSmallList.remove(curPosition);
                curPosition = random.nextInt(lastSmallList.size());
                initPlayVoice(lastSmallList.get(curPosition));
                changePic();
            }else {
                giveGoldCoin();
            }
        }
    }

    /**
     * Places the correct image in a random slot 0 to 3 and fills the other three with distinct
     * indices from the pool that GameUtils builds for the correct path. For example, with position
     * 2, slots 0, 1 and 3 take ints[0], ints[1] and ints[2].
     */
    private void changePic(){

        picBeanList.clear();
        // j advances only for distractor slots, so exactly three of the indices are read.
        int position = random.nextInt(4);
        List<String> lastPicList = GameUtils.getLastPicList(allPicList, lastSmallList.get(curPosition).getOriginalText());
        int[] ints = GameUtils.randomCommon(0, lastPicList.size(), 3);
        int j = 0;
        for(int i = 0; i < 4; i++){
            PicGuessBean pic = new PicGuessBean();
            if(position == i){
                pic.setFlag(1);
                pic.setImg(lastSmallList.get(curPosition).getOriginalText());
            }else{
                // If randomCommon returns null, distractor slots get a bean with neither flag nor
                // image set.
                if(ints != null){
                    int index = ints[j];
                    j++;
                    pic.setFlag(0);
                    pic.setImg(lastPicList.get(index));
                }
            }
            picBeanList.add(pic);
        }
        // Passes the same list object that was just refilled, so the adapter shows the four new
        // beans.
        choosePicAdapter.setNewData(picBeanList);
    }

    /*
     * 显示对话框
     */
    private void showComplete(){
        // Reuses one dialog. Its arguments carry the wrong count and flag, and the listener is
        // attached again after each show.
        if (chooseDialog == null) chooseDialog = new CompleteDialog();

        Bundle bundle = new Bundle();
        bundle.putString("uncoNo", wrongNo + "");
        bundle.putString("flag", flag);
        chooseDialog.setArguments(bundle);
        //防止重复弹出
        if (!chooseDialog.isAdded() && !chooseDialog.isVisible() && !chooseDialog.isRemoving())
            chooseDialog.show(getSupportFragmentManager(), "chooseDialog");
        chooseDialog.setOnDialogClickListener(new CompleteDialog.OnDialogClickListener() {
            @Override
            public void play() {
                //再来一遍
                wrongNo = 0;
                completeNo = 0;
                curPosition = random.nextInt(numRelease);
                lastSmallList.clear();
                lastSmallList.addAll(allSmallList);
                initPlayVoice(lastSmallList.get(curPosition));
                changePic();
            }
            @Override
            public void exit() {
                // With flag "toRead", it fetches the next chapter instead of closing; otherwise it
                // stops playback and finishes.
                if(flag != null && flag.equals("toRead")){
                    getNewChapter();
                }else{
                    releasePlay();
                    finish();
                }
            }
        });

    }

    /*
     *读绘本，获取下一章节任务
     */
    private void getNewChapter(){
        // Posts an empty body. The progress dialog shown here stays up on success until
        // downloadingFile dismisses it.
        HashMap<String, Object> map = new HashMap<>();
        HttpManager.getInstance().doHeaderTokenPost(GamePicGuessActivity.this, "https://api.app.example/app/api/ican/selectNewChapter", map, "URL_ALL_NEWCHAPTER", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                if(progressDialog == null)
                    progressDialog = new DownProgressDialog(GamePicGuessActivity.this);
                progressDialog.show();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if(result != null){
                    if(result.getCode() == 0){
                        Gson gson = CommonUtils.createGson();
                        String json = gson.toJson(result.getObj());
                        chapter = gson.fromJson(json, RecommendDayChapter.class);
                        // If the response has no chapter, chapterId keeps the StuTaskId value and
                        // typeId keeps its previous value.
                        if(chapter != null){
                            chapterId = chapter.getChapterId();
                            typeId = chapter.getTypeId();
                            chapterName = chapter.getDayChaterName();
                            cover = chapter.getDayChapterCover();
                            gameFlag = chapter.getGameFlag();
                        }
                        // Broadcasts "updateData" so receivers registered for this action can
                        // refresh.
                        Intent intent = new Intent("user.info.broadcast.action");
                        intent.putExtra("flag", "updateData");
                        sendBroadcast(intent);
                        downloadingFile(GamePicGuessActivity.this, typeId, chapterId);

                    }else{
                        Toasty.error(BaseApplication.sContext, result.getMsg()).show();
                        progressDialog.dismiss();
                    }
                }else{
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Response response, String error) {
                progressDialog.dismiss();
            }
        });
    }

    /*
     * 学习任务完成后调用发放金币
     */
    private void giveGoldCoin(){
        // Closes the reward dialog if it is still showing from the last correct answer.
        if(excellentDialog != null) excellentDialog.dismiss();

        Map<String, Object> map = new HashMap<>();
        map.put("giveAmount", 5);//发放金币的数量
        map.put("type", 3);
        map.put("giveWay", 2);
        map.put("taskStudentId", chapterId);//章节id
        // Requests a reward of 5 coins for chapterId. A non-zero result code only shows a toast,
        // so neither the coin nor the completion dialog appears.
        HttpManager.getInstance().doHeaderTokenPost(GamePicGuessActivity.this, "https://api.app.example/app/api/ican/giveGoldCoin", map,
                "HOMEWORK_HOMEPAGE", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                if(progressDialog == null)
                    progressDialog = new DownProgressDialog(GamePicGuessActivity.this);
                progressDialog.show();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if(result != null ){
                    progressDialog.dismiss();
                    if(result.getCode() == 0){
                        Gson gson = CommonUtils.createGson();
                        String json = gson.toJson(result.getObj());
                        // Re-serializing the untyped obj lets Gson read it as an int: 1 leads to
                        // the coin animation then the completion dialog, and any other value goes
                        // straight to the completion dialog.
                        switch (gson.fromJson(json, int.class)){
                            case 1://有可领金币
                                toShow();
                                break;
                            default://无可领金币
                                showComplete();
                                break;
                        }
                    }else{
                        Toasty.error(BaseApplication.sContext, result.getMsg()).show();
                    }
                }else{
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Response response, String error) {
                progressDialog.dismiss();
            }
        });
    }

    //停止播放
    private void stopPlay() {
        if(player != null){
            player.setPlayWhenReady(false);
        }
        if(animDeawable != null ){
            animDeawable.stop();
        }
        play_anima_img.setVisibility(View.GONE);
        play_voice.setVisibility(View.VISIBLE);
    }

    /**
     * Releases the old player first, which also clears pending handler messages, then builds a new
     * ExoPlayer for the item's cached file, seeks to the segment start and schedules the 3001
     * pause. If the end time is not after the start, the delay is non-positive and the pause
     * arrives at once.
     */
    private void initPlayVoice(SmallHomework smallWork) {
        isPlay = true;
        releasePlay();
        initStartEndTime(smallWork);
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(GamePicGuessActivity.this,
                Util.getUserAgent(GamePicGuessActivity.this, "LitteTalentTeacher"));
        DefaultExtractorsFactory defaultExtractorsFactory = new  DefaultExtractorsFactory();
        player = ExoPlayerFactory.newSimpleInstance(GamePicGuessActivity.this, trackSelector, loadControl);
        String sourcePath = voiceMap.get(smallWork.getResourceId());

        // Releases the previous media source before it is replaced.
        if(videoSource != null) videoSource.releaseSource();
        videoSource = new ExtractorMediaSource(Uri.parse(sourcePath), dataSourceFactory, defaultExtractorsFactory, null, null);
        player.setPlayWhenReady(true);
        player.prepare(videoSource);
        player.seekTo(playTime);
        // Keeps a single pending pause, so an earlier clip's timer cannot stop this one.
        handler.removeMessages(3001);
        handler.sendEmptyMessageDelayed(3001, endStopTime - playTime);//播放到结束时间后暂停
    }

    /**
     * Converts the item's start and end time strings with ReleaseUtil into the values that
     * initPlayVoice uses for seeking and the pause delay.
     */
    private void initStartEndTime(SmallHomework st) {
        String startTime = st.getStartTime();
        String endTime = st.getEndTime();
        playTime = ReleaseUtil.getStringTime2Int(startTime);
        endStopTime = ReleaseUtil.getStringTime2Int(endTime);
    }

    /**
     * 释放播放器
     */
    private void releasePlay(){
        // Clears every message and runnable on the main handler, including any 3001 pause and the
        // fail callback's delayed setFlag.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.seekTo(player.getDuration());
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            // Setting the field to null makes stopPlay and the 3001 handler skip the released
            // player.
            player = null;
        }
    }

    /**
     * A correct pick shows the reward dialog with flag "1" and the excellent sound when the streak
     * exceeds 2, and otherwise flag "0" with the yeah sound; a wrong pick only plays the incorrect
     * sound. For example, three correct picks in a row give yeah, yeah, then excellent.
     */
    private void playVoice(boolean play) {
        if (play) {
            int resultID = 0;
            if (excellentDialog == null)
                excellentDialog = new ExcellentDialog();
            final Bundle bundle = new Bundle();
            if (conRight > 2) {
                resultID = 1;
                bundle.putString("flag", "1");
            } else {
                bundle.putString("flag", "0");
            }
            excellentDialog.setArguments(bundle);
            // The dialog is dismissed by next or giveGoldCoin.
            excellentDialog.show(getSupportFragmentManager(), "excellDialog");

            if (resultID != 0) {
                soundPool.play(excellID, volume, volume, 0, 0, 1);
            } else {
                soundPool.play(yeahID, volume, volume, 0, 0, 1);
            }
        } else {
            soundPool.play(incorrID, volume, volume, 0, 0, 1);
        }
    }

    /**
     * Frees the SoundPool; onDestroy calls it after the player is released.
     */
    public void release() {
        if (soundPool != null)
            soundPool.release();
    }

    @Override
    protected void onDestroy() {
        // Clears both handlers so no delayed next, pause or coin timeout runs after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        releasePlay();
        release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back releases the player and finishes; the event is still passed to super
            // afterwards.
            case KeyEvent.KEYCODE_BACK:
                releasePlay();
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 拉取视频音频数据
     */
    private void downloadingFile(final Context mContext, final String typeId, final String contentIds){
        progressDialog.dismiss();
        Map<String, Object> map = new HashMap<>();
        map.put("flag", "student");
        map.put("contentIds", contentIds);
        map.put("typeId", typeId);

        HttpManager.getInstance().doHeaderTokenPost(mContext,
                "https://api.app.example/app/api/teacher/previewPubRelease", map, "RECOMMEND_DWON", new TsHttpCallback() {
                    @Override
                    public void onBeforeRequest(Request request) {
                        if(downProgressDialog == null){
                            downProgressDialog = new DownProgressDialog(mContext);
                            // Centers the download dialog's window the first time it is created.
                            WindowManager.LayoutParams params = downProgressDialog.mDialog.getWindow().getAttributes();
                            params.gravity = Gravity.CENTER;
                            downProgressDialog.mDialog.getWindow().setAttributes(params);
                        }
                        downProgressDialog.show();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if(downProgressDialog != null){
                            downProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(Response response, Result result) {
                        if(result.getCode() == 0){
                            Gson gson = CommonUtils.createGson();
                            String json = gson.toJson(result.getObj());
                            Map<String,Object> map = gson.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
                            if(map.containsKey("canEvaluation")){
                                // Gson reads numbers in an untyped map as Double, hence the cast
                                // to double before narrowing to int.
                                double p = (double) map.get("canEvaluation");
                                canEvaluation = (int) p;
                            }

                            Type type = new TypeToken<List<ReleasePreRead>>() {}.getType();
                            // Re-serializes the "contents" entry so Gson can turn it into typed
                            // ReleasePreRead objects.
                            preReadList = gson.fromJson(gson.toJson(map.get("contents")), type);
                            if(preReadList.size() == 0){
                                if(downProgressDialog != null) downProgressDialog.dismiss();
                                Toasty.warning(mContext, "暂无资源").show();
                                return;
                            }
                            //去拿用户oss
                            TsHttpCallback callback = new TsHttpCallback() {

                                @Override
                                public void onSuccess(Response response,final Result result) {
                                    if(result.getCode() == 0){
                                        // The storage client setup and queuing run on a new
                                        // thread, off the main thread.
                                        new Thread(()->{
                                            Gson gson = CommonUtils.createGson();
                                            AliyOssConfig config = gson.fromJson(gson.toJson(result.getObj()), AliyOssConfig.class);

                                            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(config.getAccessKeyId(),
                                                    config.getAccessKeySecret(), config.getSecurityToken());
                                            ClientConfiguration conf = new ClientConfiguration();
                                            conf.setConnectionTimeout(15 * 1000); // 连接超时时间
                                            conf.setSocketTimeout(15 * 1000); // socket超时时间
                                            conf.setMaxConcurrentRequest(8); // 最大并发请求数
                                            conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                            // Builds the client with the temporary STS credentials
                                            // from the response and the timeout and retry limits
                                            // above.
                                            OSSClient oss = new OSSClient(mContext, "https://oss-cn-shenzhen.aliyuncs.com", credentialProvider, conf);
                                            mDownloadManager = DownloadOssManager.getInstance(mContext, oss);
                                            // Resets the per-pass state that onFinished relies on
                                            // before any task is added.
                                            list.clear();
                                            complateCount = 0;
                                            count = 0;
                                            // The silence clip is stored under the app's external
                                            // music directory and is queued only when it is not
                                            // already there.
                                            String silenceFilePath = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/silence.aac";
                                            boolean fileIsExists = CommonUtils.fileIsExists(silenceFilePath);
                                            if(!fileIsExists){
                                                mDownloadManager.add("basesource/silence.aac", downloadListner);
                                                list.add("basesource/silence.aac");
                                            }

                                            // Numbers items from 1 across all prereads in order:
                                            // prereads with 2 and 3 items get 1, 2 and then 3, 4,
                                            // 5.
                                            int cplSort = 1;
                                            if(cover != null){
                                                // Removing the bucket URL prefix turns a full
                                                // address into the object key the download manager
                                                // expects; list stores the same key to skip
                                                // duplicates.
                                                mDownloadManager.add(cover.replace("https://media-bucket.example/", ""), downloadListner);
                                                list.add(cover.replace("https://media-bucket.example/", ""));
                                            }
                                            for (ReleasePreRead preRead : preReadList) {

                                                if(!TextUtils.isEmpty(preRead.getCover()) && !list.contains(preRead.getCover().replace("https://media-bucket.example/", ""))) {
                                                    mDownloadManager.add(preRead.getCover().replace("https://media-bucket.example/", ""), downloadListner);
                                                    list.add(preRead.getCover().replace("https://media-bucket.example/", ""));
                                                }

                                                if(!TextUtils.isEmpty(preRead.getResource()) && !list.contains(preRead.getResource().replace("https://media-bucket.example/", ""))) {
                                                    mDownloadManager.add(preRead.getResource().replace("https://media-bucket.example/", ""), downloadListner);
                                                    list.add(preRead.getResource().replace("https://media-bucket.example/", ""));
                                                }

                                                for(FileSource fileSource: preRead.getFileSources()){
                                                    if(!TextUtils.isEmpty(fileSource.getResourceAddress()) && !list.contains(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""))) {
                                                        mDownloadManager.add(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""), downloadListner);
                                                        list.add(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""));
                                                    }
                                                }

                                                List<SmallHomework> smallHomeworks = preRead.getSmallHomeworks();
                                                for (SmallHomework smallHomework: smallHomeworks) {
                                                    smallHomework.setCplSort(cplSort);
                                                    cplSort++;
                                                    if(!TextUtils.isEmpty(smallHomework.getResource()) && !list.contains(smallHomework.getResource().replace("https://media-bucket.example/", ""))) {
                                                        mDownloadManager.add(smallHomework.getResource().replace("https://media-bucket.example/", ""), downloadListner);
                                                        list.add(smallHomework.getResource().replace("https://media-bucket.example/", ""));
                                                    }
                                                }
                                            }

                                            // If the manager holds no tasks, no onFinished call
                                            // will come, so the next screen is opened directly
                                            // from here.
                                            if(mDownloadManager.getmDownloadTasks().size() == 0){
                                                downProgressDialog.dismiss();
                                                if(preReadList.size() > 0){
                                                    Intent intent;
                                                    // Screen choice: canEvaluation 0 opens the
                                                    // no-evaluation screen; otherwise typeId "dubbing"
                                                    // or "song" opens the dubbing screen, "pointreading"
                                                    // the click-reading screen, and any other value the
                                                    // listening screen.
                                                    if(canEvaluation == 0){
                                                        intent = new Intent(mContext, TaskNoEvaluationActivity.class);
                                                    }else {
                                                        //判断任务类型
                                                        if("dubbing".equals(typeId)||
                                                                "song".equals(typeId)){
                                                            //配音类
                                                            intent = new Intent(mContext, TaskViewDubbingActivity.class);
                                                        }else if("pointreading".equals(typeId)){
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
                                            // Closing the dialog pauses unfinished downloads and
                                            // sets the manager to null, so later onFinished calls
                                            // fail the null check and launch nothing.
                                            if(downProgressDialog != null && downProgressDialog.isShowing()){
                                                downProgressDialog.setOnCloseDownLoadingListener(() -> {
                                                    if(mDownloadManager.getmDownloadTasks().size() != 0)
                                                        mDownloadManager.setPause(true);
                                                    count = 0;
                                                    downProgressDialog.dismiss();
                                                    mDownloadManager = null;
                                                    list.clear();
                                                });
                                            }
                                        }).start();
                                    }else{
                                        if(downProgressDialog != null) downProgressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onBeforeRequest(Request request) {

                                }

                                @Override
                                public void onFailure(Call call, IOException e) {
                                    if(downProgressDialog != null) downProgressDialog.dismiss();
                                }

                                @Override
                                public void onError(Response response, String error) {
                                    if(downProgressDialog != null) downProgressDialog.dismiss();
                                }
                            };
                            HashMap<String, Object> httpMap = new HashMap<>();
                            HttpManager.getInstance().doPost(mContext,
                                    "https://api.app.example/app/api/checkedOssSecurity", httpMap, "RECOMMEND_OSS", callback);
                        }else{
                            downProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response response, String error) {
                        downProgressDialog.dismiss();
                    }
                });
    }

    /**
     * Counts completed downloads and opens the next task screen once every queued task has
     * finished.
     */
    DownloadOssListner downloadListner = new DownloadOssListner() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onPauseDownload() {

        }

        @Override
        public void onFinished() {
            count++;
            // Launches when count reaches the manager's task count and nothing has launched yet.
            // With 4 tasks, the fourth onFinished launches and complateCount then blocks repeats.
            if(mDownloadManager != null && count == mDownloadManager.getmDownloadTasks().size() && complateCount == 0 ){
                complateCount++;
                Intent intent = null;
                if(flags == 1){
                    // Uses the same canEvaluation and typeId mapping as the no-download path in
                    // downloadingFile.
                    if(canEvaluation == 0){
                        intent = new Intent(GamePicGuessActivity.this, TaskNoEvaluationActivity.class);
                    }else{
                        //判断任务类型
                        if("dubbing".equals(typeId)||
                                "song".equals(typeId)){
                            //配音类
                            intent = new Intent(GamePicGuessActivity.this, TaskViewDubbingActivity.class);
                        }else if("pointreading".equals(typeId)){
                            intent = new Intent(GamePicGuessActivity.this, TaskViewReadClickedActivity.class);
                        }else {
                            intent = new Intent(GamePicGuessActivity.this, TaskViewListenerActivity.class);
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
                // Resets the counter for any later pass before the activity finishes.
                count = 0;
                GamePicGuessActivity.this.finish();
            }
        }

        @Override
        public void onSourceNotExit() {
            if(downProgressDialog != null) downProgressDialog.dismiss();
            new Handler(Looper.getMainLooper()).post(() ->
                    Toasty.error(GamePicGuessActivity.this, GamePicGuessActivity.this.getResources().getString(R.string.tip_source_notexist)).show());
        }

        @Override
        public void onProgress(float progress) {

        }
    };
    /**
     * 金币奖励,跳转
     */
    private void toShow(){
        if(getCoinDialog == null) getCoinDialog = new GetCoinDialog();
        getCoinDialog.show(getSupportFragmentManager(), "getCoinDialog");
        //播放音频
        soundPool.play(coinID, volume, volume, 0, 0, 1);

        delayHandler.postDelayed(()-> {
            // dismissAllowingStateLoss still works if the activity state was saved during the 3 s
            // delay; the isAdded check skips a dialog that is already gone.
            if (getCoinDialog.isAdded()) {
                getCoinDialog.dismissAllowingStateLoss();
            }
            showComplete();
        }, 3000);
    }
}
