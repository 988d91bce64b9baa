/*
 * Runs a picture-based read-along exercise: each pager page shows a cover image with tappable
 * rectangles, and each rectangle is one small homework item with an audio clip and a text to read.
 * Selecting an item, whether by tapping a rectangle, using the previous/next arrows or swiping
 * pages, goes through check (load the item and its saved result from Realm), then initPlayVoice
 * (play the item's clip from its start time to its end time with ExoPlayer), then changeVisible
 * (update the arrows). Recording starts the SpeechEvaluator with the item's cleaned text, writing
 * to a file named from userId, StuTaskId and currentId, and the matching ".aac" name is the key
 * for both playback and the stored TaskViewBean. The fields countNo, curPageNo, prePageNo, flag
 * and isFirst are shared by the navigation code and must stay consistent with the pager position.
 * A Handler serialises the timed clip stop, the end-of-recording UI reset and the refresh of the
 * completed count shown in the title.
 */
package com.jallemex.seven.task;

import android.Manifest;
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
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.jallemex.seven.task.fragment.ReadClickTranslatorDialog;
import com.jallemex.seven.wxapi.ShareWeixinListener;
import com.jallemex.seven.wxapi.WeiXinUtil;
import com.jallemex.util.CacheFileManageUtil;
import com.jallemex.util.CommonUtils;
import com.jallemex.util.ReleaseUtil;
import com.jallemex.view.DrawRectangles;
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

/**
 * Pages come from the Serializable "releasePreReadList" intent extra. Completed items are the
 * TaskViewBean rows for this user, task type and parent task, and submitting hands both to
 * ComplateReleaseActivity.
 */
public class TaskViewReadClickedActivity extends BaseActivity {
    @BindView(R.id.play_anima_img)
    ImageView play_anima_img;//播放录音的动画
    @BindView(R.id.voice_record_ani)
    ImageView voice_record_ani;//录音的动画

    @BindView(R.id.next_release)
    ImageView next_release;

    @BindView(R.id.pre_release)
    ImageView pre_release;

    @BindView(R.id.getVoice)
    ImageView getVoice;

    @BindView(R.id.playVoice)
    IconFontTextView playVoice;

    @BindView(R.id.buttonBackward)
    IconFontTextView buttonBackward;

    @BindView(R.id.buttonForward)
    IconFontTextView buttonForward;

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.release_view_pager)
    MyViewPager release_view_pager;//图片分页

    @BindView(R.id.now_score)
    TextView now_score;//当前得分

    @BindView(R.id.auto_play)
    ImageView auto_play;//自动连播

    @BindView(R.id.score)
    IconFontTextView score;//分数

    @BindView(R.id.score_detail_switch)
    SwitchCompat score_detail_switch;//翻译的开关

    /**
     * Sample handle returned by SoundPool.load in initSound and replayed by playSoundPool when a
     * recording starts.
     */
    private int soundID;
    private SoundPool soundPool;
    AnimationDrawable animationDrawable;//播放录音的动画

    private static final String PREFER_NAME = "ise_settings";

    final Random random = new Random();

    private String typeId = null;//作业类型，点阅读或跟读
    private boolean visTranslate;

    private SpeechEvaluator mIse;
    /**
     * Cleared to null just before each evaluation starts, so a value left from an earlier
     * recording does not carry over.
     */
    String mLastResult;

    /**
     * Set by check from the item's evaluate text, with every character other than an ASCII letter
     * or apostrophe turned into a space. Passed to startEvaluating.
     */
    String evaText = ""; //评测的文本

    /**
     * Id of the selected small homework. It is part of both the recording file name and the Realm
     * "taskid" key, userId + StuTaskId + currentId + ".aac".
     */
    String currentId = "";

    SimpleExoPlayer player;
    /**
     * The Realm row for the selected item, or null when the item has no saved result. check
     * reloads it on every selection.
     */
    TaskViewBean completeBean;//答题数据

    /**
     * One inflated page view per ReleasePreRead, in list order. The pager adapter shows these, and
     * curView is taken from here by position.
     */
    private List<View> curViewList = new ArrayList<>();//图片的集合

    String StuTaskId = null;//大作业

    private String taskReleaseId = null;


    String teachingContentId = "";//教学内容ID

    int finalScore;//最后得分


    String taskType = null;//任务类型，task、作业，learn，学习
    /**
     * Realm query results ordered by "count". Their size is used throughout as the number of items
     * already answered.
     */
    private List<TaskViewBean> list;

    Context mContext;


    SmallHomework curSmallHomeWork;//需要评测的对象
    private ArrayList<ReleasePreRead> releasePreReadList;
    AnimationDrawable voicerecordAnimDeawable;
    private int numRelease = 0; //小作业的数量
    private View curView;
    private MediaSource videoSource;

    private int playTime = 0;//开始播放的时间
    private int endStopTime = 0;//播放器结束的时间
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Derived from the item's cplSort, with one added when isInitZore is true, so it is 1-based
     * across all pages. For example, cplSort 4 on zero-based data gives countNo 5.
     */
    int countNo = 1; //当前小作业在所有小作业中的顺序号
    /**
     * Set in onPageSelected to the size of the selected page's item list. nextContent compares
     * curPageNo + prePageNo with countNo to tell whether the current item is the last one on its
     * page.
     */
    private int curPageNo = 0;//当前页小作业的数量
    private int prePageNo = 0;//当前页之前各页小作业的总数量
    /**
     * Set to 1 after a forward page change or by addPage, and reset to 0 by initPlayVoice. When it
     * is 1, the previous arrow goes straight to the preceding page instead of stepping within the
     * page.
     */
    private int isFirst = 0;

    private int viewPicType; //图片的类型，1时使用竖版自动播放

    String startTime = "";
    String endTime = "";


    private WeiXinUtil weixinUtil;

    Realm realm = null;
    String userId = "";


    /**
     * Maps a resource id to its local cached file address. It is filled in addPage and read by
     * initPlayVoice to find an item's audio.
     */
    private Map<String, String> map = new HashMap<>();//资源映射

    /**
     * Set to false while recording. In that state rectangle taps and both arrows are ignored;
     * handler message 3002 sets it back to true.
     */
    boolean READCLICK_STATUS = true;  //点击阅读的状态，是不是可以切换
    private boolean isInitZore = false;//是不是从0开始排的，false不是，true是

    /**
     * Registered in onCreate for the "finishTask" action. The receiving context is cast to this
     * activity and finished, so an app-wide broadcast with that action closes this screen.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            TaskViewReadClickedActivity taskViewTools = (TaskViewReadClickedActivity) context;

            taskViewTools.finish();


        }
    };

    /**
     * Runs on the main thread. Before looking at msg.what, every message refreshes the "completed
     * n/total" title from list.size(), so senders such as check and voicePlay post 3012 only to
     * get this refresh and then fall to default.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (list.size() > 0) {
                textTitle.setText("已完成 " + (list.size()) + "/" + numRelease + "");
                // For "dubbing" the submit button turns active only when every item is answered,
                // for example 9 of 9. For other types a single answered item is enough.
                if (typeId != null && typeId.equals("dubbing")) {
                    if (list.size() == numRelease) {
                        buttonForward.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        buttonForward.setBackgroundResource(R.drawable.round_botton);
                    }
                } else {
                    buttonForward.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    buttonForward.setBackgroundResource(R.drawable.round_botton);
                }
            }
            switch (msg.what) {
                // Posted by initPlayVoice with a delay equal to the clip length. It pauses
                // ExoPlayer at the item's end time and drops any other pending work on this
                // handler.
                case 3001:
                    if (player != null) {
                        player.setPlayWhenReady(false);
                        handler.removeCallbacksAndMessages(null);//清除所有的延时和消息
                    }
                    break;
                // Ends the recording state: it stops the record animation, shows the record button
                // again and unlocks paging and rectangle taps.
                case 3002:
                    if (voicerecordAnimDeawable != null) {
                        voicerecordAnimDeawable.stop();
                    }
                    voice_record_ani.setVisibility(View.GONE);
                    getVoice.setVisibility(View.VISIBLE);
                    release_view_pager.setNoScroll(false);
                    READCLICK_STATUS = true;
                    break;
                case 3004:
                    // Plays back the user's saved recording for the currently selected item.
                    voicePlay(CacheFileManageUtil.getComplateRelease() + "/msc/" + userId + StuTaskId + "" + currentId + ".aac");
                    break;

                default:
                    break;
            }
        }

    };

    ReadClickTranslatorDialog readClickTranstorDialog = null;

    /**
     * Direction of the last page change caused by the arrows. 0 means forward, so onPageSelected
     * picks the new page's first item; 2 means backward, so it picks the last item. Only
     * nextContent sets it back to 0.
     */
    int flag = 0;//0向前移动，2 向后移动

    /**
     * One DrawRectangles overlay per page, at the same index as curViewList and
     * releasePreReadList.
     */
    List<DrawRectangles> drawRectanglesArrayList = new ArrayList<>();

    /**
     * True when a press on the record button should start a recording. It is false while a
     * recording is running, and a press in that state stops the recording and shows the evaluation
     * dialog.
     */
    boolean canRecord = true;//是不是能够录音


    /**
     * Uses SoundPool.Builder on Lollipop and later and the older constructor, with up to 10
     * streams on the music stream, on earlier versions. The cue sound loads asynchronously here so
     * it is ready before the first recording.
     */
    private void initSound() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            soundPool = new SoundPool.Builder().build();

        } else soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);

        soundID = soundPool.load(this, R.raw.startvoice, 1); // 在初始化的时候加载音频

    }


    private void playSoundPool() {

        // Plays at full left and right volume, priority 0, no loop, normal rate.
        soundPool.play(soundID, 1, 1, 0, 0, 1); // 执行播放逻辑 ...
    }

    /**
     * Frees the SoundPool. It is called from onDestroy, and the pool is not recreated afterwards.
     */
    public void release() {

        if (soundPool != null) soundPool.release();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags must be set before super.onCreate and setContentView,
        // because requestWindowFeature is rejected once content has been added. The full-screen
        // setup is skipped on devices that CommonUtils.isHeteromorphism reports true for.
        if (!CommonUtils.isHeteromorphism(this)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        }
        super.onCreate(savedInstanceState);//调用父类的方法
        mContext = this;
        setContentView(R.layout.task_release_activity);//初始化布局
        // Must come before initView, which reads the bound views, and before realm is used there.
        ButterKnife.bind(this);//绑定事件
        realm = Realm.getDefaultInstance();//获取realm对象


        initSound();
        initView();
        /**
         * 获取评测对象
         */
        mIse = SpeechEvaluator.createEvaluator(this, null);



        // The receiver must be unregistered in onDestroy, which happens there after a null check.
        IntentFilter filter = new IntentFilter();

        filter.addAction("finishTask");


        registerReceiver(broadcastReceiver, filter);//注册广播


        // Registers WeChat share callbacks. onDestroy unregisters them again with
        // unregisterReceiverWeixin.
        weixinUtil = new WeiXinUtil(this);//创建微信相关的工具类
        weixinUtil.registerReceiverWeiXin();

        onListener();//创建监听

    }

    /**
     * Installs share callbacks whose bodies are empty, so share results cause no change on this
     * screen.
     */
    private void onListener() {

        /***分享内容成功和失败的监听*/
        weixinUtil.setShareWeixinListener(new ShareWeixinListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String message) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onBackApp() {

            }

            @Override
            public void onStayWeixin() {

            }
        });

    }


    @Override
    protected void onDestroy() {
        // Teardown order: first stop timers and receivers, then detach drawables from the views,
        // then drop the data lists, then release both players and the SoundPool, and finally
        // detach animation frame callbacks and the dialog.
        playTime = 0;
        endStopTime = 0;
        weixinUtil.unregisterReceiverWeixin();
        handler.removeCallbacksAndMessages(null);
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }

        /**清除翻译手势*/
        if (drawRectanglesArrayList.size() > 0) {
            // Detaches drawable callbacks on each overlay so the drawables stop referring to views
            // of this activity.
            for (View view : drawRectanglesArrayList) {
                unbindDrawables(view);

            }
        }

        drawRectanglesArrayList.clear();
        drawRectanglesArrayList = null;


        /**清除布局中的图片*/

        if (curViewList.size() > 0) {
            for (View view : curViewList) {
                unbindDrawables(view);

            }
        }
        curViewList.clear();
        curViewList = null;

        releasePreReadList.clear();
        releasePreReadList = null;

        map.clear();
        map = null;

        curSmallHomeWork = null;
        completeBean = null;

        stopPlay();
        release();
        /**清理动画*/
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Each animation frame gets its callback cleared one by one, and then the animation
            // itself, so no frame keeps the ImageView alive.
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                Drawable frame = animationDrawable.getFrame(i);
                frame.setCallback(null);
            }
            animationDrawable.setCallback(null);

        }


        if (evaluateDialog != null) {
            evaluateDialog.dismiss();
            evaluateDialog = null;
        }


        super.onDestroy();
    }


    /**
     * 解除所有的绑定
     *
     * @param view
     */

    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // Walks the tree depth-first and clears each background's callback before removing the
        // children. AdapterView is skipped because it does not support removeAllViews.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the clip timer and all playback before finishing. Returning false after
        // finish() means the default back handling does not run again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            playTime = 0;
            endStopTime = 0;
            handler.removeCallbacksAndMessages(null);
            stopPlay();
            finish();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }


    private void initView() {


        // When the stored "visTranslate" flag is false, pages hide the English and translation
        // text and the translation dialog is not opened.
        visTranslate = (boolean) SharedPreferencesUtils.getParam(mContext, "visTranslate", false);

        MusicClient.ServiceToken token = BaseApplication.getInstance().getmToken();
        // If the shared music service is bound and has a current track, it is unbound and the
        // token cleared so it does not play over the item audio.
        if (token != null) {//每次點開一個頁面之前都先把音樂關閉
            if (MusicClient.getCurrentMusic() != null) {
                MusicClient.unbindFromService(token);
                BaseApplication.getInstance().setmToken(null);
            }
        }


        voice_record_ani.setVisibility(View.GONE);//录音的动画不显示


        userId = (String) SharedPreferencesUtils.getParam(this, "userId", "");


        release_view_pager.setNoScroll(false);


        typeId = getIntent().getStringExtra("typeId");
        getIntent().getIntExtra("canEvaluation", 0);
        getIntent().getIntExtra("gameFlag", 0);
        StuTaskId = getIntent().getStringExtra("StuTaskId");
        taskType = getIntent().getStringExtra("taskType");//task,learn


        // The query filters on userid, type and partaskid. Records added later for the same query
        // count towards list.size(), and that size is what the title and answer() use.
        list = realm.where(TaskViewBean.class).equalTo("userid", userId).equalTo("type", taskType).equalTo("partaskid", StuTaskId).findAll().sort("count", Sort.ASCENDING);

        releasePreReadList = (ArrayList<ReleasePreRead>) getIntent().getSerializableExtra("releasePreReadList");

        taskReleaseId = getIntent().getStringExtra("taskReleaseId");


        buttonForward.setText("提交");

        // Submitting first stops the playback animation and all players so nothing keeps playing
        // behind the result screen.
        buttonForward.setOnClickListener(view -> {

            if (play_anima_img.isShown()) {
                playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
                play_anima_img.setVisibility(View.GONE);
                playVoice.setVisibility(View.VISIBLE);

            }

            stopPlay();
            answer();

        });


        buttonBackward.setOnClickListener(view -> {

            stopPlay();
            finish();

        });


        auto_play.setOnClickListener(view -> {

            stopPlay();
            autoPlay();

        });


        // Arrow listeners are attached only for the "pointreading" type. setClick calls
        // typeId.equals, so the "typeId" extra must be present.
        setClick();


        /**
         * 获取所有的小作业的总数量
         */
        if (releasePreReadList != null && releasePreReadList.size() > 0) {
            viewPicType = releasePreReadList.get(0).getViewPictype();
            for (ReleasePreRead releasePreRead : releasePreReadList) {

                List<SmallHomework> smallHomeworks = releasePreRead.getSmallHomeworks();
                if (smallHomeworks != null) {
                    numRelease += smallHomeworks.size();
                }

            }
        }

        textTitle.setTypeface(BaseApplication.typeface);
        textTitle.setText("已完成 " + (list.size()) + "/" + numRelease + "");

        // Must run before the adapter is built, because it fills curViewList,
        // drawRectanglesArrayList and the resource map.
        addPage(releasePreReadList);


        // With one page and fewer than two items there is nothing to move to, so the next arrow
        // starts hidden. The previous arrow is hidden a few lines below because the pager starts
        // at page 0.
        if (curViewList != null && curViewList.size() == 1) {//获取分页页面图片的总数
            if (numRelease < 2) {
                next_release.setVisibility(View.INVISIBLE);
            }
        }

        PreReleasePagerAdapter preReviewPagerAdapter = new PreReleasePagerAdapter(curViewList);
        release_view_pager.setAdapter(preReviewPagerAdapter);
        release_view_pager.setCurrentItem(0);
        pre_release.setVisibility(View.INVISIBLE);
        if (releasePreReadList != null && releasePreReadList.size() > 0 && releasePreReadList.get(0).getSmallHomeworks() != null && releasePreReadList.get(0).getSmallHomeworks().size() > 0) {
            SmallHomework smallHomeWork2 = releasePreReadList.get(0).getSmallHomeworks().get(0);
            int cplSort = smallHomeWork2.getCplSort();
            // The first item's cplSort decides whether all sorts are zero-based. When it is 0,
            // check and initPlayVoice add one so that countNo stays 1-based.
            isInitZore = cplSort == 0;

            // Selects the first item of page 0: check sets countNo and currentId, then
            // initPlayVoice starts its clip. curView is still null at this point, so check does
            // not set the page text, which addPage has already set.
            check(smallHomeWork2);
            curView = curViewList.get(0);
            initPlayVoice(smallHomeWork2);


        }
        release_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                stopPlay();
                curView = curViewList.get(position);


                if (animationDrawable != null) {
                    animationDrawable.stop();
                    playVoice.setVisibility(View.VISIBLE);
                    play_anima_img.setVisibility(View.GONE);
                    play_anima_img.setImageResource(R.drawable.play_voice3);

                }
                if (releasePreReadList.get(position).getSmallHomeworks() != null && releasePreReadList.get(position).getSmallHomeworks().size() > 0) {
                    curPageNo = releasePreReadList.get(position).getSmallHomeworks().size();


                    /**
                     * 每次切换页面计算之前各页小作业的总数量
                     */
                    if (position != 0) {
                        prePageNo = 0;
                        for (int i = 0; i < position; i++) {
                            prePageNo += releasePreReadList.get(i).getSmallHomeworks().size();
                        }

                    } else prePageNo = 0;

                    SmallHomework smallHomeWork;
                    // Arriving forward shows the page's first item, and arriving backward shows
                    // its last one, at index curPageNo - 1.
                    if (flag == 0) {
                        smallHomeWork = releasePreReadList.get(position).getSmallHomeworks().get(0);

                    } else {
                        smallHomeWork = releasePreReadList.get(position).getSmallHomeworks().get(curPageNo - 1);
                        flag = 2;
                    }

                    drawRectanglesArrayList.get(position).setCurrentHomeWork(smallHomeWork);

                    teachingContentId = releasePreReadList.get(position).getId();


                    check(smallHomeWork);//切换页面数据，获取小作业

                    initPlayVoice(smallHomeWork);


                    changeVisible(position);

                    /**不是点击左划的第一位*/
                    if (flag != 2)
                        isFirst = 1;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        readClickTranstorDialog = new ReadClickTranslatorDialog();


        // Turning the switch on opens the translation dialog with the current item and its saved
        // result, but only when visTranslate is set. In every case the score is hidden while the
        // switch is on and shown again when it is off.
        score_detail_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (visTranslate) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("smallHomework", curSmallHomeWork);
                    bundle.putSerializable("completeBean", realm.where(TaskViewBean.class).equalTo("userid", userId).equalTo("type", taskType).equalTo("taskid", userId + StuTaskId + currentId + ".aac").findFirst());
                    readClickTranstorDialog.setArguments(bundle);
                    readClickTranstorDialog.show(getSupportFragmentManager(), "readClickTranstorDialog");
                }
                now_score.setVisibility(View.GONE);
            } else {
                if (visTranslate && (readClickTranstorDialog != null && !isFinishing())) {
                    readClickTranstorDialog.dismiss();
                }
                now_score.setVisibility(View.VISIBLE);
            }
        });


        // Closing the dialog turns the switch back off, which also makes the score visible again.
        readClickTranstorDialog.setOnTranslatorDismissListener(dialog -> {
            score_detail_switch.setChecked(false);
            if (dialog != null && !isFinishing())
                dialog.dismiss();
        });

    }

    private void autoPlay() {
        Intent wxEntryActivity = null;
        // Picks the auto-play screen from the first page's viewPicType. Value 1 opens
        // TaskAutoPlayActivity and any other value opens TaskVAutoPlayActivity.
        if (viewPicType == 1) {
            wxEntryActivity = new Intent(this, TaskAutoPlayActivity.class);
        } else wxEntryActivity = new Intent(this, TaskVAutoPlayActivity.class);

        wxEntryActivity.putExtra("typeId", getIntent().getStringExtra("typeId"));
        wxEntryActivity.putExtra("StuTaskId", getIntent().getStringExtra("StuTaskId"));
        wxEntryActivity.putExtra("taskType", getIntent().getStringExtra("taskType"));
        wxEntryActivity.putExtra("StuTaskId", getIntent().getStringExtra("StuTaskId"));
        wxEntryActivity.putExtra("releasePreReadList", getIntent().getSerializableExtra("releasePreReadList"));

        // For "learn" tasks the StuTaskId is passed as the chapter id. Other types forward the
        // caller's "chapterId" extra.
        if (taskType.equals("learn")) {
            wxEntryActivity.putExtra("chapterId", StuTaskId);
        } else
            wxEntryActivity.putExtra("chapterId", getIntent().getStringExtra("chapterId"));
        wxEntryActivity.putExtra("cover", getIntent().getStringExtra("cover"));
        wxEntryActivity.putExtra("flag", 1);
        startActivity(wxEntryActivity);
    }


    /**
     * 切换图片之前，或者点击左右两边之前先停止播放和录音
     */
    private void setClick() {

        // The previous arrow ignores presses while a recording runs. A page with a single item
        // goes straight to the preceding page with flag 2, so that page opens on its last item.
        if (typeId.equals("pointreading")) {

            pre_release.setOnClickListener(view -> {

                List<SmallHomework> smallHomeworks1 = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks();
                if (READCLICK_STATUS) {
                    stopPlay();
                    if (smallHomeworks1.size() > 1) {
                        if (isFirst == 1 && countNo <= numRelease) {
                            flag = 2;
                            release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() - 1);
                        } else {

                            SmallHomework smallHomeWork1;
                            /**
                             * countNo是当前小作业的总序号，prePageNo是之前各页小作业的总数量
                             *
                             * 题数相等表示的是换页码的问题
                             */
                            if ((prePageNo + 1) == countNo) {
                                // The current item is the first on its page, which happens when
                                // prePageNo + 1 equals countNo, for example 6 after 5 earlier
                                // items. The pager is moved back and the last item of the
                                // now-current page is selected.
                                release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() - 1);
                                int size = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().size();
                                smallHomeWork1 = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().get(size - 1);
                            } else
                                smallHomeWork1 = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().get(((countNo - prePageNo) - 2));
                            drawRectanglesArrayList.get(release_view_pager.getCurrentItem()).setCurrentHomeWork(smallHomeWork1);
                            teachingContentId = releasePreReadList.get(release_view_pager.getCurrentItem()).getId();
                            check(smallHomeWork1);
                            initPlayVoice(smallHomeWork1);
                            changeVisible(release_view_pager.getCurrentItem());
                        }
                    } else {
                        flag = 2;

                        release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() - 1);

                    }


                }

            });


            next_release.setOnClickListener(view -> {

                nextContent();

            });

        }
    }


    /**
     * 改变两个图标是不是可见
     *
     * @param position
     */
    private void changeVisible(int position) {
        // Depends only on countNo: next shows while countNo is below the total, and previous shows
        // from item 2 onward. For example, with 9 items both arrows show at countNo 5.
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
    }


    /**
     * 添加分页，每个页面的所需要展示的小作业的集合不一样
     *
     * @param releasePreReadList
     */

    public void addPage(List<ReleasePreRead> releasePreReadList) {

        // Builds one pager view per ReleasePreRead and records the first page's id as
        // teachingContentId. Page, file-source and, for "task" type, item resource ids are mapped
        // to local addresses for initPlayVoice.
        if (releasePreReadList != null && releasePreReadList.size() > 0) {

            int preNo = releasePreReadList.size();


            int count = 0;
            for (int i = 0; i < preNo; i++) {
                ReleasePreRead ReleasePreRead = releasePreReadList.get(i);
                if (i < 1) {
                    teachingContentId = ReleasePreRead.getId();
                    isFirst = 1;

                }
                /**
                 * 获取映射的资源文件
                 */
                if (!TextUtils.isEmpty(ReleasePreRead.getResource())) {
                    String s = CacheFileManageUtil.getFileAddress(mContext, ReleasePreRead.getResource());
                    map.put(ReleasePreRead.getResourceId(), s);
                }


                if (ReleasePreRead.getFileSources() != null) {
                    for (FileSource fileSource : ReleasePreRead.getFileSources()) {
                        if (!TextUtils.isEmpty(fileSource.getResourceAddress())) {
                            String s = CacheFileManageUtil.getFileAddress(mContext, fileSource.getResourceAddress());
                            map.put(fileSource.getResourceId(), s);
                        }

                    }

                }


                /**
                 * 每次添加页面的时候都将小作业放到各自的图片的集合中
                 */
                View bitmapView = LayoutInflater.from(TaskViewReadClickedActivity.this).inflate(R.layout.clickread_item, null);
                ImageView clickread_img = (ImageView) bitmapView.findViewById(R.id.clickread_img);

                FrameLayout fragemnt_ll = (FrameLayout) bitmapView.findViewById(R.id.fragemnt_ll);


                TextView englishName = (TextView) bitmapView.findViewById(R.id.english_name);
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Muli-Bold.ttf");
                englishName.setTypeface(typeface);

                TextView transtorName = (TextView) bitmapView.findViewById(R.id.transtor_info);
                transtorName.setTypeface(typeface);

                if (visTranslate) {
                    englishName.setVisibility(View.VISIBLE);
                    transtorName.setVisibility(View.VISIBLE);
                } else {
                    englishName.setVisibility(View.GONE);
                    transtorName.setVisibility(View.GONE);
                }

                List<SmallHomework> smallHomeworks = ReleasePreRead.getSmallHomeworks();

                if (smallHomeworks != null && smallHomeworks.size() > 0) {
                    for (SmallHomework smallHomeWork : smallHomeworks) {

                        // count makes only the first item of the first non-empty page set
                        // currentId and curPageNo. Later pages leave them alone until
                        // onPageSelected updates them.
                        if (count < 1) {
                            currentId = smallHomeWork.getId();
                            curPageNo = smallHomeworks.size();
                            count++;
                        }

                        if (taskType.equals("task") && !TextUtils.isEmpty(smallHomeWork.getResource())) {
                            String s = CacheFileManageUtil.getFileAddress(mContext, smallHomeWork.getResource());
                            map.put(smallHomeWork.getResourceId(), s);
                        }


                    }

                }

                String bitMapName = CacheFileManageUtil.getFileAddress(mContext, ReleasePreRead.getCover());
                File file = new File(bitMapName);
                /**获取图片的宽高*/
                int imageWidthHeight[] = ReleaseUtil.getImageWidthHeight(bitMapName);

                DrawRectangles drawRectangles = new DrawRectangles(TaskViewReadClickedActivity.this, smallHomeworks, imageWidthHeight[0], imageWidthHeight[1]);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                // The overlay and the image get the same 80-pixel left and right margins, so
                // rectangles stay lined up with the picture. Changing one without the other would
                // misplace the tap areas.
                layoutParams.setMargins(80, 0, 80, 0);//左、上、右、下

                drawRectangles.setLayoutParams(layoutParams);


                FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(clickread_img.getLayoutParams());

                imageLayoutParams.setMargins(80, 0, 80, 0);//左、上、右、下

                clickread_img.setLayoutParams(imageLayoutParams);

                // Loaded with the application context, and memory caching is skipped for these
                // cover images.
                Glide.with(getApplicationContext()).load(file).skipMemoryCache(true).into(clickread_img);


                fragemnt_ll.addView(drawRectangles);//添加点读区域

                drawRectanglesArrayList.add(drawRectangles);


                if (smallHomeworks != null && smallHomeworks.size() > 0) {
                    drawRectangles.setCurrentHomeWork(smallHomeworks.get(0));
                    englishName.setText(smallHomeworks.get(0).getOriginalText() + "");
                    transtorName.setText(smallHomeworks.get(0).getTranslator() + "");
                }



                // A rectangle tap is ignored while recording. Otherwise it updates this page's
                // texts and highlight and then runs initPlayVoice before check, so initPlayVoice's
                // saved-result lookup still uses the previously selected item's id.
                drawRectangles.setOnClickRectangleListener((smallHomeWork, index) -> {

                    if (READCLICK_STATUS) {
                        transtorName.setText(smallHomeWork.getTranslator() + "");
                        englishName.setText(smallHomeWork.getOriginalText() + "");
                        drawRectangles.setCurrentHomeWork(smallHomeWork);
                        initPlayVoice(smallHomeWork);
                        check(smallHomeWork);//判断是不是做过

                        changeVisible(release_view_pager.getCurrentItem());

                    }
                });


                curViewList.add(bitmapView);

            }
        }
    }


    /**
     * 初始化播放的开始时间、结束时间
     *
     * @param smallHomeWork
     */
    private void initStartEndTime(SmallHomework smallHomeWork) {
        // These locals shadow the startTime and endTime fields, which check sets. Here only the
        // integer values used for playback are stored.
        String startTime = smallHomeWork.getStartTime();

        String endTime = smallHomeWork.getEndTime();

        playTime = ReleaseUtil.getStringTime2Int(startTime);
        endStopTime = ReleaseUtil.getStringTime2Int(endTime);
    }


    /**
     * 初始播放小作业的音频片段
     */

    void initPlayVoice(SmallHomework smallHomeWork) {

        // Every selection stops and releases the previous players first. That also clears all
        // handler messages, including a pending 3001.
        stopPlay();


        if (smallHomeWork == null) return;
        isFirst = 0;
        // Same 1-based rule as in check. For example, cplSort 0 on zero-based data gives countNo
        // 1.
        if (isInitZore) {
            countNo = smallHomeWork.getCplSort() + 1;
        } else
            countNo = smallHomeWork.getCplSort();


        if (animationDrawable != null) {
            animationDrawable.stop();
            if (realm.where(TaskViewBean.class).equalTo("userid", userId).equalTo("type", taskType).equalTo("taskid", userId + StuTaskId + currentId + ".aac").findFirst() != null) {
                playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
            }


            playVoice.setVisibility(View.VISIBLE);
            play_anima_img.setVisibility(View.GONE);
            play_anima_img.setImageResource(R.drawable.play_voice3);
        }

        initStartEndTime(smallHomeWork);


        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        DefaultLoadControl defaultLoadControl = new DefaultLoadControl();


        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "LitteTalentTeacher"));
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // A new ExoPlayer is built for each selection. stopPlay released the previous one.
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, defaultLoadControl);


        String address = map.get(smallHomeWork.getResourceId());


        // Addresses of 10 characters or fewer are treated as missing, so the item stays silent but
        // remains selected.
        if (address != null && address.length() > 10) {//大于10就是可以使用的
            if (videoSource != null)
                videoSource.releaseSource();

            videoSource = new ExtractorMediaSource(Uri.parse(address),
                    dataSourceFactory, extractorsFactory, null, null);

            player.setPlayWhenReady(true);
            player.prepare(videoSource);
            // playTime and endStopTime are used as milliseconds. For example, a clip from 2000 to
            // 5500 starts at 2 s, and message 3001 is posted 3500 ms later to pause it at 5.5 s.
            player.seekTo(playTime);//开始播放的时间


            handler.removeMessages(3001);//移除之前的停止消息
            handler.sendEmptyMessageDelayed(3001, (endStopTime - playTime));//到结束时间后停止播放

        }
    }


    /**
     * 最后的结算（做答）记录答案，跳转到答题完成页面,
     */
    private void answer() {
        // Submitting needs at least one saved answer. The result screen receives the task ids, the
        // type, numRelease and the original page list extra.
        if (CommonUtils.isFastCheckedClick()) return;//防止快速重复点击
        if (list != null && list.size() > 0) {


            stopPlay();


            Intent readBookLevelActivity = new Intent(this, ComplateReleaseActivity.class);

            readBookLevelActivity.putExtra("StuTaskId", StuTaskId);//作业Id

            readBookLevelActivity.putExtra("taskType", taskType);//作业类型，是课时、任务
            readBookLevelActivity.putExtra("typeId", typeId);//作业类型，点阅读（pointreading）、跟读（dubbing）
            readBookLevelActivity.putExtra("numRelease", numRelease); //小作业总数量

            readBookLevelActivity.putExtra("taskReleaseId", "" + taskReleaseId);
            readBookLevelActivity.putExtra("canEvaluation", 1);
            readBookLevelActivity.putExtra("tasktitle", getIntent().getStringExtra("tasktitle"));

            readBookLevelActivity.putExtra("gameFlag", getIntent().getIntExtra("gameFlag", 0));


            readBookLevelActivity.putExtra("releasePreReadList", getIntent().getSerializableExtra("releasePreReadList"));

            startActivity(readBookLevelActivity);

        } else {
            Toasty.warning(BaseApplication.sContext, "小朋友你还没有答题哦!").show();
        }
    }

    /**
     * 录音权限检查，没有权限时返回true
     */

    public boolean requestAUDIOPermissions() {


        // Returns true when recording is not allowed. On Android 6 and later it checks
        // RECORD_AUDIO and shows a hint, but it does not request the permission. Any exception
        // gives false.
        boolean permissions = false;
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    Toasty.warning(BaseApplication.sContext, "请在设置中开启录音权限").show();
                    permissions = true;
                }
            }
        } catch (Exception e) {

        }
        return permissions;

    }


    @OnClick({R.id.getVoice, R.id.playVoice})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.getVoice://录音

                if (requestAUDIOPermissions())
                    return;
                if (CommonUtils.isFastCheckedClick()) return;//防止快速重复点击
                // When canRecord is true a recording starts: the cue sound plays, the animated
                // view becomes the stop button, paging and rectangle taps are locked, and any
                // playback is stopped.
                if (canRecord) {
                    playSoundPool();
                    voice_record_ani.setVisibility(View.VISIBLE);
                    voice_record_ani.setClickable(true);
                    voice_record_ani.setFocusable(true);
                    voice_record_ani.requestFocus();
                    // Pressing the animation stops the evaluation and restores the record button
                    // and canRecord. Paging and READCLICK_STATUS are restored when handler message
                    // 3002 arrives.
                    voice_record_ani.setOnClickListener(view1 -> {

                        if (CommonUtils.isFastCheckedClick()) return;
                        getVoice.setImageResource(R.drawable.getvoice);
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
                    //播放时，录音的时候停止播放
                    if (player != null && player.getPlayWhenReady()) {
                        player.setPlayWhenReady(false);
                    }
                    release_view_pager.setNoScroll(true);
                    READCLICK_STATUS = false;
                    // stopPlay clears every handler callback, so the delayed startEvaluating below
                    // must be posted after this call or it would be removed.
                    stopPlay();

                    canRecord = false;

                    if (mIse == null) {//录音的条件
                        if (voicerecordAnimDeawable != null) {
                            voicerecordAnimDeawable.stop();
                        }
                        voice_record_ani.setVisibility(View.GONE);

                        getVoice.setVisibility(View.VISIBLE);
                        return;
                    }

                    mLastResult = null;

                    // The evaluator writes its audio under the same base name, userId + StuTaskId
                    // + currentId, that playback and the Realm key use.
                    setParams(userId + StuTaskId + currentId);

                    // The evaluation starts 180 ms later on the handler, after the cue sound has
                    // begun.
                    handler.postDelayed(() -> mIse.startEvaluating(evaText, null, mEvaluatorListener), 180);

                } else {

                    // A press while already recording shows the evaluation dialog and stops the
                    // evaluation the same way the animation tap does.
                    showEvaluate();


                    getVoice.setImageResource(R.drawable.getvoice);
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
            case R.id.playVoice:
                // Plays this item's saved recording, or shows a hint when no file exists yet.
                voicePlay(CacheFileManageUtil.getComplateRelease() + "/msc/" + userId + StuTaskId + "" + currentId + ".aac");
                break;
            default:
                break;
        }

    }


    EvaluateDialog evaluateDialog = null;

    /**
     * 弹出评测对话框
     */
    final void showEvaluate() {
        // The dialog is created once and reused. It is centred each time and not shown once the
        // activity is finishing.
        if (evaluateDialog == null) {
            evaluateDialog = new EvaluateDialog(mContext);
        }

        WindowManager.LayoutParams layoutParams = evaluateDialog.mDialog.getWindow().getAttributes();
        Window window = evaluateDialog.mDialog.getWindow();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        if (!isFinishing()) {
            evaluateDialog.show();
        }
    }


    /**
     * 判断小作业有没有做过
     */

    private void check(SmallHomework smallHomeWork) {
        // Records the item as current: its times, countNo, evaluation text, id and the text on the
        // current page view. A null item skips all of this but still runs the lookup below with
        // the old currentId.
        if (smallHomeWork != null) {
            startTime = smallHomeWork.getStartTime();
            endTime = smallHomeWork.getEndTime();
            curSmallHomeWork = smallHomeWork;
            if (isInitZore) {
                countNo = smallHomeWork.getCplSort() + 1;
            } else
                countNo = smallHomeWork.getCplSort();


            // For example, "Hello, Tom!" becomes "Hello  Tom ", because the comma, the space and
            // the "!" each turn into a space.
            evaText = smallHomeWork.getEvaluateText().replaceAll("[^a-zA-Z']", " ");

            currentId = smallHomeWork.getId();


            if (curView != null) {
                TextView transtor_info = (TextView) curView.findViewById(R.id.transtor_info);
                TextView english_name = (TextView) curView.findViewById(R.id.english_name);


                if (transtor_info != null)
                    transtor_info.setText(smallHomeWork.getTranslator() + "");
                if (english_name != null)
                    english_name.setText(smallHomeWork.getOriginalText() + "");


            }

        }

        // Looks up the saved result by the composite "taskid" key. A match means the item has been
        // answered.
        completeBean = realm.where(TaskViewBean.class).equalTo("userid", userId).equalTo("type", taskType).equalTo("taskid", userId + StuTaskId + currentId + ".aac").findFirst();

        // An answered item shows its stored score, the translation switch (turned off) and an
        // active submit button. The play icon gets the main colour only if the recording file is
        // still on disk.
        if (completeBean != null) {

            if (animationDrawable != null) {
                animationDrawable.stop();
                playVoice.setVisibility(View.VISIBLE);
                play_anima_img.setVisibility(View.GONE);
            }

            now_score.setText(completeBean.getScore() + "");
            score.setVisibility(View.GONE);
            // Only refreshes the completed count in the title, because the handler's switch has no
            // case for 3012.
            handler.sendEmptyMessage(3012);//通知刷新完成数量
            score_detail_switch.setVisibility(View.VISIBLE);
            score_detail_switch.setChecked(false);
            now_score.setVisibility(View.VISIBLE);
            buttonForward.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            buttonForward.setBackgroundResource(R.drawable.round_botton);

            if (CommonUtils.fileIsExists(CacheFileManageUtil.getComplateRelease() + "/msc/" + completeBean.getTaskid())) {
                playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
            } else {
                playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.task_view_color));
            }

        } else {

            // An unanswered item shows the "no score" badge, a dimmed play icon and no translation
            // switch.
            playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.task_view_color));
            score.setText("");
            score.setBackgroundResource(R.mipmap.no_score);
            score.setVisibility(View.VISIBLE);

            score_detail_switch.setVisibility(View.GONE);


            if (animationDrawable != null) {
                animationDrawable.stop();
                playVoice.setVisibility(View.VISIBLE);
                play_anima_img.setVisibility(View.GONE);
            }

            now_score.setVisibility(View.GONE);

        }
    }


    /**
     * 停止播放
     */
    private void stopPlay() {

        // Removes every pending message and runnable, including the clip stop (3001) and a delayed
        // evaluator start.
        handler.removeCallbacksAndMessages(null);

        if (mMediaPlayer != null) {

            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }

            // The MediaPlayer is released and set to null, and voicePlay creates a new one. Any
            // code that reads mMediaPlayer must allow for null.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (player != null) {

            // Seeks to the end before pausing and releasing, so the clip does not keep sounding
            // while the player shuts down.
            player.seekTo(player.getDuration());

            player.setPlayWhenReady(false);

            player.stop();

            player.release();

            player = null;


        }
    }


    /**
     * 播放录音文件
     *
     * @param path
     */
    private void voicePlay(String path) {

        // With no recording file, only a hint is shown and playback is left unchanged.
        if (CommonUtils.fileIsExists(path)) {//判断文件是不是存在
            stopPlay();

            playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.task_view_color));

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
                // Refreshes the completed count in the title, then swaps the play icon for the
                // playing animation.
                handler.sendEmptyMessage(3012);
                playVoice.setVisibility(View.GONE);
                play_anima_img.setVisibility(View.VISIBLE);
                play_anima_img.setImageResource(R.drawable.voice_play_animation);

                animationDrawable = (AnimationDrawable) play_anima_img.getDrawable();

                animationDrawable.start();

                mMediaPlayer.reset();

                mMediaPlayer.setDataSource(path);

                // Preparation is asynchronous. The listeners set right after start playback, or
                // reset the icons, once the player reports back.
                mMediaPlayer.prepareAsync();

                mMediaPlayer.setOnPreparedListener(mp -> {

                    // Unchecking the switch dismisses any open translation dialog and shows the
                    // score while the recording plays.
                    score_detail_switch.setChecked(false);

                    mp.start();

                });
                // When playback finishes, the play icon and record button come back and canRecord
                // is set back to true.
                mMediaPlayer.setOnCompletionListener(mp -> {

                    playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
                    playVoice.setVisibility(View.VISIBLE);
                    play_anima_img.setVisibility(View.GONE);
                    play_anima_img.setImageResource(R.drawable.play_voice3);

                    if (voicerecordAnimDeawable != null) {
                        voicerecordAnimDeawable.stop();
                    }
                    voice_record_ani.setVisibility(View.GONE);

                    getVoice.setVisibility(View.VISIBLE);
                    getVoice.setImageResource(R.drawable.getvoice);
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    canRecord = true;
                });


            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            Toasty.warning(BaseApplication.sContext, "请先录音进行测评哦!").show();
        }

    }


    /**
     * 下一页内容
     * countNo小作业的序号，flag点击左右划的键是向左还是向右滑动，当点击左滑时设置向前滑动
     */


    final void nextContent() {
        // Once the number of answered items equals numRelease, the next arrow does nothing at all.
        if (list.size() == numRelease) {//已全部答完
            return;
        }

        if (releasePreReadList != null && releasePreReadList.size() > (release_view_pager.getCurrentItem())) {

            List<SmallHomework> smallHomeworks1 = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks();
            if (READCLICK_STATUS) {
                stopPlay();
                if (smallHomeworks1.size() > 1) {
                    /**
                     * countNo是当前小作业的总序号，prePageNo是之前各页小作业的总数量
                     *
                     * 题数相等表示的是换页码的问题
                     */
                    if (((curPageNo + prePageNo) > countNo) && countNo < numRelease) {
                        pre_release.setVisibility(View.VISIBLE);
                        SmallHomework smallHomeWork1 = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().get(((countNo - prePageNo)));
                        drawRectanglesArrayList.get(release_view_pager.getCurrentItem()).setCurrentHomeWork(smallHomeWork1);
                        teachingContentId = releasePreReadList.get(release_view_pager.getCurrentItem()).getId();
                        check(smallHomeWork1);
                        initPlayVoice(smallHomeWork1);
                        changeVisible(release_view_pager.getCurrentItem());

                    } else {
                        // Otherwise the pager moves forward with flag 0, so onPageSelected opens
                        // the next page's first item.
                        flag = 0;
                        release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() + 1);
                    }

                } else {
                    flag = 0;
                    release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() + 1);

                }


            }
        }
    }


    /**
     * 评测结果的监听
     */

    private final EvaluatorListener mEvaluatorListener = new TaskViewReadClickedEvaluatorListener(this);

    /**
     * 参数设置
     */

    private void setParams(String filename) {


        // Each setting comes from the "ise_settings" preferences, with the default given in each
        // call.
        SharedPreferences pref = getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
        // 设置评测语言
        String language = pref.getString("language", "en_us");
        // 设置需要评测的类型
        String category = pref.getString("category", "read_sentence");
        // 设置结果等级
        String result_level = pref.getString("result_level", "complete");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        String vad_bos = pref.getString("vad_bos", endStopTime - playTime + 5000 + "");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入
        String vad_eos = pref.getString("vad_eos", endStopTime - playTime + 5000 + "");
        // 语音输入超时时间，即用户最多可以连续说多长时间；
        String speech_timeout = pref.getString("speech_timeout", "-1");
        mIse.setParameter("language", language);
        mIse.setParameter("category", category);
        // The recording is saved as ".pcm" under the same "/msc/" folder that playback reads
        // ".aac" files from.
        mIse.setParameter("ise_audio_path", CacheFileManageUtil.getComplateRelease() + "/msc/" + filename + ".pcm");// 音频存储路径
        mIse.setParameter("text_encoding", "utf-8");
        mIse.setParameter("vad_bos", vad_bos);
        mIse.setParameter("vad_eos", vad_eos);
        mIse.setParameter("speech_timeout", speech_timeout);
        mIse.setParameter("result_level", result_level);
        // 设置音频格式
        mIse.setParameter("audio_format", "pcm");

    }


}
