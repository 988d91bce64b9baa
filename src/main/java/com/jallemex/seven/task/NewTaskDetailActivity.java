/*
 * Shows one student's completed task: a detail request fills a list header with the cover, title,
 * a styled count of finished picture books, share and cover actions, and a grid of recommended
 * chapters. For the definedvideo type code, the header's embedded ExoPlayer is set up to play the
 * task video. Tapping the cover either opens a full-screen player (dubbing and definedvideo) or
 * fetches the task's read list. It then gets temporary OSS credentials and downloads every
 * distinct cover and resource before opening the completion view. The activity's fields are shared
 * between the network callbacks, the download listener and the main-thread handler. The header
 * views and the player exist only after getData succeeds and the handler's message runs.
 */
package com.jallemex.seven.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.bumptech.glide.Glide;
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
import com.jallemex.bean.Result;
import com.jallemex.bean.SmallHomework;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.FullScreenPlayerActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.books.BooksmainActivity;
import com.jallemex.seven.task.adapter.SearchChapterOssAdapter;
import com.jallemex.seven.task.bean.ComplateDetailEntity;
import com.jallemex.seven.task.bean.ReleasePreRead;
import com.jallemex.seven.task.bean.SearchChapterContent;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.DownProgressDialog;
import com.jallemex.view.GlideRoundTransform;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.LoadingProgressDialog;
import com.jallemex.view.ShareChooseDialog;
import com.jallemex.view.music.widget.Toasty;
import com.jallemex.view.video.JiandanPlauBackControlView;
import com.jallemex.view.video.JiandanPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 任务详情 (已读绘本列表、任务视频、分享)
 */
public class NewTaskDetailActivity extends BaseActivity {
    @BindView(R.id.back)
    IconFontTextView back;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.button_otherlistener)
    IconFontTextView buttonForward;
    @BindView(R.id.more_like_rv)
    RecyclerView more_like_rv;
    private ArrayList<ReleasePreRead> preReadList;
    private SearchChapterOssAdapter searchChapterOssAdapter;
    private SimpleExoPlayer simpleExoplayer;
    private String taskStudentId = null,tasktitle = "";
    private String typeId = "",taskType="";
    private String taskVideo="";//视频配音地址
    private boolean flag = false;//是否能返回
    MediaSource videoSource;
    private List<SearchChapterContent> searchChapterContentList = new ArrayList<>();

    /**
     * Closes this screen when a "finishTask" broadcast arrives. The receiver is registered on this
     * activity in onCreate, so the context it receives is cast back to the activity. It is
     * unregistered in onDestroy.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            NewTaskDetailActivity aty= (NewTaskDetailActivity) context;
            aty.finish();
        }
    };
    /**
     * Review flag copied from the detail response. It gates the answer button together with status
     * and is passed on to the completion view.
     */
    int canEvaluation = 0;
    /**
     * Task status from the detail response; 1 is marked in the code as awaiting review.
     */
    int status;
    /**
     * Read from the launching intent inside the detail callback, not from the response.
     * "definedvideo" switches the header to video mode and starts the player.
     */
    String typeCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_task_detail);
        ButterKnife.bind(this);
        // taskStudentId is replaced later by the id in the detail response. flag decides whether
        // back navigation may relaunch the books home screen.
        taskStudentId = getIntent().getStringExtra("taskStudentId");
        flag = getIntent().getBooleanExtra("flag",false);
        taskType = getIntent().getStringExtra("taskType");
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Three-column grid for the recommended chapters. The adapter starts on the initially
        // empty list, and its data is replaced once the detail response arrives.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        more_like_rv.setLayoutManager(gridLayoutManager);
        searchChapterOssAdapter = new SearchChapterOssAdapter(this, R.layout.search_chapter_items, searchChapterContentList, getSupportFragmentManager());
        more_like_rv.setAdapter(searchChapterOssAdapter);
        // Loads the detail first; the header views, initViews and the player are all set up from
        // its success callback.
        getData();

        IntentFilter filter = new IntentFilter();
        filter.addAction("finishTask");
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    View headView;
    JiandanPlayer jiandanPlayer;
    /**
     * Called from the handler only after the detail response is applied. By then status,
     * canEvaluation and typeId hold response values that the answer-button check reads.
     */
    private void initViews(){
        buttonForward.setVisibility(View.GONE);
        buttonForward.setBackgroundResource(R.mipmap.datika);
        // Pauses any playing video first. Quick repeat taps are ignored when
        // CommonUtils.isFastCheckedClick() returns true.
        buttonForward.setOnClickListener(view -> {
            if(simpleExoplayer!=null){
                simpleExoplayer.setPlayWhenReady(false);
            }
            if(!CommonUtils.isFastCheckedClick()){
                // Opening the answers is refused in two cases: status 1 with canEvaluation 0, and
                // a dubbing task whose status is anything but 2. For example, status 1 with
                // canEvaluation 1 on a non-dubbing task reaches goTaskDetail.
                if(status == 1 && canEvaluation == 0){
                    Toasty.warning(NewTaskDetailActivity.this, "该作业尚未批改!").show();
                }else if(status != 2 && typeId.equals("dubbing")){
                    Toasty.warning(NewTaskDetailActivity.this, "该作业尚未批改!").show();
                }else{
                    goTaskDetail();
                }

            }
        });
        back.setOnClickListener(view -> onBackPressed());
        textTitle.setText("作业详情");

    }
    /**
     * 任务详情
     */
    public void goTaskDetail() {
        // Passes typeId, the release type taken from the response, under the extra name
        // "tasktype".
        Intent intent = new Intent(this, NewTaskAnswerActivity.class);
        intent.putExtra("taskStudentId", taskStudentId);
        intent.putExtra("tasktype", typeId);
        startActivity(intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Routes the hardware back key through onBackPressed so that the player is stopped and
        // released before the super call runs.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        // Stops and releases the player and nulls the field, so later code that checks for null
        // treats playback as gone.
        if(simpleExoplayer!=null){
            simpleExoplayer.setPlayWhenReady(false);
            simpleExoplayer.stop();
            simpleExoplayer.release();
            simpleExoplayer =null;
        }
        // Only when the launcher set flag and the task type is "learn": sends a rank refresh
        // broadcast, then restarts BooksmainActivity. The series values come from shared
        // preferences, and the activity is started in a new, cleared task. In every case this
        // screen then finishes.
        if(flag){
            if(taskType!=null && taskType.equals("learn")){
                sendBroadcast(new Intent("rank.frush.broadcast.action"));
                String seriesName = (String) SharedPreferencesUtils.getParam(BaseApplication.sContext,"seriesName", "");
                String seriesId = (String) SharedPreferencesUtils.getParam(BaseApplication.sContext,"seriesId", "");
                String originId = (String) SharedPreferencesUtils.getParam(BaseApplication.sContext,"originId", "");
                String description=(String) SharedPreferencesUtils.getParam(BaseApplication.sContext, "description", "");
                Intent intent=new Intent(NewTaskDetailActivity.this, BooksmainActivity.class);
                intent.putExtra("seriesNmae",seriesName);
                intent.putExtra("seriesId",seriesId);
                intent.putExtra("originId",originId);
                intent.putExtra("description",description);
                intent.putExtra("source","toMain");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        finish();
    }

    private void goTaskCom() {
        // For dubbing and definedvideo the recorded task video is played directly from position 0,
        // so no download is needed. Every other type, including a null typeId, goes through
        // getDownData.
        if(typeId!=null && (typeId.equals("dubbing")||typeId.equals("definedvideo"))){
            //视频配音直接进入播放
            Intent intent = new Intent(NewTaskDetailActivity.this, FullScreenPlayerActivity.class);
            intent.putExtra("playAddress", taskVideo);
            intent.putExtra("releaseName", tasktitle);
            intent.putExtra("starttime",0);
            startActivity(intent);
        }else{
            getDownData();
        }
    }

    /**
     * Uses the same endpoint and tag as getData but with flag "2". The response is parsed as a
     * list of read items rather than a single detail object. The tag lets onDestroy cancel either
     * request.
     */
    private void getDownData(){
        Map<String, Object> params = new HashMap<>();
        params.put("taskStudentId",taskStudentId);
        params.put("flag","2");
        HttpManager.getInstance().doHeaderTokenPost(this, "https://api.readingapp.example/app/api/ican/taskCompateViewNew", params, "TASK_DETAIL_ALL_TASKCOMPATEVIEW", new TsHttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (downProgressDialog != null) {
                    downProgressDialog.dismiss();
                }
            }
            @Override
            public void onBeforeRequest(okhttp3.Request request) {
                // The download dialog is created once and kept centred. It is reused afterwards by
                // downLoadData and the download listener, which dismiss it on each failure path.
                if(downProgressDialog == null){
                    downProgressDialog = new DownProgressDialog(NewTaskDetailActivity.this);
                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager windowManager = getWindowManager();
                    Display d = windowManager.getDefaultDisplay();
                    d.getMetrics(dm);
                    WindowManager.LayoutParams lp = downProgressDialog.mDialog.getWindow().getAttributes();
                    lp.gravity = Gravity.CENTER;
                    downProgressDialog.mDialog.getWindow().setAttributes(lp);
                }
                downProgressDialog.show();
            }
            @Override
            public void onError(okhttp3.Response response, String msg) {
                if (downProgressDialog != null) {
                    downProgressDialog.dismiss();
                }
            }
            @Override
            public void onSuccess(okhttp3.Response response, Result result) {
                if(result != null) {
                    if (result.getCode() == 0) {
                        Gson gson = CommonUtils.createGson();
                        // result.getObj() is serialised back to JSON and parsed again with a
                        // TypeToken, which turns the generic object into a typed ReleasePreRead
                        // list.
                        String taskCompate = gson.toJson(result.getObj());
                        preReadList = gson.fromJson(taskCompate, new TypeToken<List<ReleasePreRead>>() {
                        }.getType());
                        // The dialog stays open here because downLoadData keeps showing progress
                        // on it until the files finish or fail.
                        downLoadData();
                    } else {
                        if (downProgressDialog != null) {
                            downProgressDialog.dismiss();
                        }
                        Toasty.error(BaseApplication.sContext, result.getMsg()).show();
                    }
                }else{
                    if (downProgressDialog != null) {
                        downProgressDialog.dismiss();
                    }
                    Toasty.error(BaseApplication.sContext, "").show();
                }
            }
        });

    }

    DownProgressDialog downProgressDialog=null;
    private DownloadOssManager mDownloadManager;
    /**
     * Object keys already queued in this download pass. It stops the same cover or resource from
     * being added twice when several items share it.
     */
    List<String> list = new ArrayList<>();
    /**
     * count is the number of onFinished calls in the current pass. complateCount limits navigation
     * to the completion view to once per pass.
     */
    int count = 0;
    int complateCount = 0;
    /**
     * Requests temporary OSS credentials, then on a background thread builds an OSSClient and
     * queues every distinct file from preReadList on the shared DownloadOssManager. The listener
     * below moves on to the completion view when the last one finishes.
     */
    private void downLoadData() {
        TsHttpCallback downTsHttpCallback = new TsHttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (downProgressDialog != null) {
                    downProgressDialog.dismiss();
                }
            }
            @Override
            public void onSuccess(okhttp3.Response response, final Result result) {
                if (result.getCode() == 0) {
                    new Thread(() -> {

                        Gson gson = CommonUtils.createGson();
                        // The credential response is converted the same way as the other
                        // responses, into AliyOssConfig. Its three values feed an STS token
                        // provider for the OSS client.
                        AliyOssConfig aliyOssConfig = gson.fromJson(gson.toJson(result.getObj()), AliyOssConfig.class);
                        String accessKeyId = aliyOssConfig.getAccessKeyId();
                        String accessKeySecret = aliyOssConfig.getAccessKeySecret();
                        String securityToken = aliyOssConfig.getSecurityToken();
                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);

                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15000); // 连接超时
                        conf.setSocketTimeout(15000); // socket超时
                        conf.setMaxConcurrentRequest(8); // 最大并发请求数
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数
                        OSSClient oss = new OSSClient(NewTaskDetailActivity.this, "https://oss-cn-shenzhen.aliyuncs.com", credentialProvider, conf);
                        mDownloadManager = DownloadOssManager.getInstance(NewTaskDetailActivity.this, oss);
                        // Resets the key list and both counters before queuing, so a repeated tap
                        // starts a fresh pass.
                        list.clear();
                        count = 0;
                        complateCount = 0;
                        if(preReadList!=null && preReadList.size()>0){
                            for (ReleasePreRead item : preReadList) {
                                if (!TextUtils.isEmpty(item.getCover())){
                                    // Strips the fixed bucket URL prefix, which leaves only the
                                    // object key used for the download. A URL without that prefix
                                    // is passed through unchanged.
                                    String cover = item.getCover().replace("https://media-bucket.example/","");
                                    if (!list.contains(cover)){
                                        mDownloadManager.add(cover, downloadListner);
                                        list.add(cover);
                                    }
                                }
                                if (!TextUtils.isEmpty(item.getResource())){
                                    String resource = item.getResource().replace("https://media-bucket.example/","");

                                    if (!list.contains(resource)) {
                                        mDownloadManager.add(resource, downloadListner);
                                        list.add(resource);
                                    }
                                }
                                // Besides each item's cover and main resource, the resource of
                                // every small homework is queued too, with empty values skipped.
                                List<SmallHomework> smallHomeworks = item.getSmallHomeworks();
                                for (int i = 0; i < smallHomeworks.size(); i++) {
                                    String homeResource = smallHomeworks.get(i).getResource();
                                    if (!TextUtils.isEmpty(homeResource)){
                                        String smaHomework = homeResource.replace("https://media-bucket.example/","");
                                        if (!list.contains(smaHomework)) {
                                            mDownloadManager.add(smaHomework, downloadListner);
                                            list.add(smaHomework);
                                        }
                                    }
                                }

                            }
                        }
                        // Closing the progress dialog pauses the manager if tasks remain, drops
                        // the manager reference, clears the keys and leaves the screen through
                        // onBackPressed.
                        downProgressDialog.setOnCloseDownLoadingListener(() -> {
                            if(mDownloadManager.getmDownloadTasks().size() != 0){
                                mDownloadManager.setPause(true);
                            }
                            count = 0;
                            downProgressDialog.dismiss();
                            mDownloadManager = null;
                            list.clear();
                            onBackPressed();
                        });

                        // If nothing was queued (for example, every item lacked files), no
                        // onFinished call will ever come, so the completion view is opened right
                        // away.
                        if(mDownloadManager.getmDownloadTasks().size() == 0 ){
                            turnToComView();
                            downProgressDialog.dismiss();
                        }
                    }).start();
                } else if (downProgressDialog != null) {
                    downProgressDialog.dismiss();
                }
            }
            @Override
            public void onError(okhttp3.Response response, String msg) {
                if (downProgressDialog != null) {
                    downProgressDialog.dismiss();
                }
            }
            @Override
            public void onBeforeRequest(okhttp3.Request request) {
            }
        };
        HashMap<String, Object> paramhashMap = new HashMap<>();
        // Sent with an empty body and tagged TASK_DETAIL_OSS so onDestroy can cancel it.
        HttpManager.getInstance().doPost(this, "https://api.readingapp.example/app/api/checkedOssSecurity", paramhashMap, "TASK_DETAIL_OSS", downTsHttpCallback);

    }

    DownloadOssListner downloadListner = new DownloadOssListner() {
        @Override
        public void onFinished() {
            // Fires once per finished file. When count equals the manager's task list size on the
            // first such match, it dismisses the dialog and opens the completion view. For
            // example, with 3 tasks the third call navigates.
            count++;
            if(mDownloadManager != null && count == mDownloadManager.getmDownloadTasks().size() && complateCount == 0){
                // Raised before navigating so that extra onFinished calls in the same pass cannot
                // open the completion view a second time.
                complateCount++;
                if(downProgressDialog.isShowing()){
                    downProgressDialog.dismiss();
                }
                count = 0;
                turnToComView();
            }
        }

        @Override
        public void onProgress(float currentPro) {
            // Scales the current file's progress by the files done so far over the task total. For
            // example, currentPro 0.5 with count 1 and 4 tasks gives (0.5*2)/4*100 = 25.
            int value = (int) ((currentPro*(count+1))/mDownloadManager.getmDownloadTasks().size() *100);
            if(downProgressDialog != null)
                downProgressDialog.getProgressBar().setProgress(value);
        }

        @Override
        public void onCancel() {
            if(downProgressDialog != null)
                downProgressDialog.dismiss();
        }

        @Override
        public void onSourceNotExit() {
            if(downProgressDialog != null)
                downProgressDialog.dismiss();
            new Handler(Looper.getMainLooper()).post(() -> {
                Toasty.error(NewTaskDetailActivity.this, getResources().getString(R.string.tip_source_notexist)).show();
                onBackPressed();
            });
        }

        @Override
        public void onPauseDownload() {
        }
    };

    /**
     * 跳转
     */
    private void turnToComView(){
        Intent intent=new Intent(NewTaskDetailActivity.this, TaskComViewActivity.class);
        intent.putExtra("typeId",typeId);
        intent.putExtra("StuTaskId",taskStudentId);
        intent.putExtra("taskType","complete");
        intent.putExtra("releasePreReadList",preReadList);
        intent.putExtra("canEvaluation",canEvaluation);
        startActivity(intent);
    }

    LoadingProgressDialog progressDialog = null;
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("taskStudentId",taskStudentId);
        params.put("flag","1");
        // Same endpoint as getDownData, with flag "1" to get the single detail object. A null
        // parsed object means the task data no longer exists, and the screen closes.
        HttpManager.getInstance().doHeaderTokenPost(this, "https://api.readingapp.example/app/api/ican/taskCompateViewNew", params, "TASK_DETAIL_ALL_TASKCOMPATEVIEW", new TsHttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onBeforeRequest(okhttp3.Request request) {
                if(progressDialog == null){
                    progressDialog = new LoadingProgressDialog(NewTaskDetailActivity.this);
                }
                progressDialog.show();
            }

            @Override
            public void onError(okhttp3.Response response, String msg) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(okhttp3.Response response, Result result) {
                if(result != null) {
                    if (result.getCode() == 0) {
                        //转换赋值给详情
                        Gson gson = CommonUtils.createGson();
                        String taskCompate = gson.toJson(result.getObj());
                        ComplateDetailEntity responseData = gson.fromJson(taskCompate, ComplateDetailEntity.class);
                        if(responseData == null){
                            Toasty.warning(NewTaskDetailActivity.this,"该作业数据已清除!").show();
                            onBackPressed();
                            return;
                        }
                        // Each successful load builds a fresh header, so any previous one is
                        // removed from the adapter first to avoid stacking two headers.
                        if (headView != null) {//移除旧的头部，重新加载
                            searchChapterOssAdapter.removeHeaderView(headView);
                            headView = null;
                        }
                        //加入header 头部标题信息,重新加载，防止headeView销毁
                        headView = getLayoutInflater().inflate(R.layout.new_task_titledetail, null);
                        TextView read_books_count=headView.findViewById(R.id.read_books_count);
                        ImageView release_cover=headView.findViewById(R.id.release_cover);
                        ImageView imageView = headView.findViewById(R.id.more_like);
                        TextView task_title=headView.findViewById(R.id.task_title);
                        TextView tochoose_teacher=headView.findViewById(R.id.tochoose_teacher);
                        RelativeLayout share_btn=headView.findViewById(R.id.share_btn);
                        CardView video_type=headView.findViewById(R.id.video_type);
                        CardView pic_type=headView.findViewById(R.id.pic_type);
                        jiandanPlayer=headView.findViewById(R.id.video_player);
                        typeCode=getIntent().getStringExtra("typeCode");
                        // Video mode hides the book count, the picture card and the more-like
                        // image, and shows the video card that holds the player.
                        if(typeCode!=null && typeCode.equals("definedvideo")){
                            read_books_count.setVisibility(View.GONE);
                            video_type.setVisibility(View.VISIBLE);
                            pic_type.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                        }
                        //获取点评标识
                        canEvaluation = responseData.getIsevaluate();
                        //推荐图书列表
                        searchChapterContentList = responseData.getMoreLikeList();
                        //已读几本绘本
                        String text = "这是我完成的第"+responseData.getComCount()+"本绘本";
                        // The fixed prefix is 7 characters and the suffix 3, so the count itself
                        // spans [7, length-3). For example, a count of 12 gives a 12-character
                        // text with the number at 7..9, drawn in the main colour, bold and at
                        // 25dp.
                        SpannableStringBuilder builder = new SpannableStringBuilder(text);
                        int color = ContextCompat.getColor(NewTaskDetailActivity.this, R.color.task_complate_text);//获取字体颜色
                        ForegroundColorSpan blackSping = new ForegroundColorSpan(color);
                        builder.setSpan(blackSping, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //ForegroundColorSpan的作用是设置字体的颜色
                        int textcolor = ContextCompat.getColor(BaseApplication.sContext, R.color.main_color);//获取字体颜色
                        ForegroundColorSpan textSping = new ForegroundColorSpan(textcolor);
                        builder.setSpan(textSping, 7, text.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(25,true);
                        // Inclusive at the start, so text inserted at index 7 would also take the
                        // larger size. The colour and bold spans are exclusive at both ends.
                        builder.setSpan(ass, 7, text.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        builder.setSpan(styleSpan, 7, text.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(color), text.length() - 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        read_books_count.setText(builder);
                        //赋值传递数据
                        taskStudentId = responseData.getId();
                        typeId = responseData.getReleaseUserType();
                        tasktitle = responseData.getTaskTitle();
                        String cover = responseData.getCover();
                        status = responseData.getStatus();
                        taskVideo=responseData.getResource();
                        task_title.setText(tasktitle);
                        // Loaded through the application context with a rounded transform and the
                        // memory cache skipped. bg_chapter is shown if loading fails.
                        Glide.with(getApplicationContext()).load(cover).transform(new GlideRoundTransform(getApplicationContext()))
                                .error(R.mipmap.bg_chapter).skipMemoryCache(true).into(release_cover);
                        if (status == 1) {//待评价
                            String correctId = responseData.getCorrectTeacherId();
                            if(taskType!=null && taskType.equals("learn")){
                                //跟读（自学:探索学习带老师:未选老师），其他我的任务-未批复。
                                if(correctId!=null  &&  correctId.length()>=30){//已选老师
                                    tochoose_teacher.setVisibility(View.GONE);
                                }else{//未选老师
                                    String mSchoolId = (String) SharedPreferencesUtils.getParam(NewTaskDetailActivity.this, "schoolid", "");
                                    if(!TextUtils.isEmpty(mSchoolId) && !"null".equals(mSchoolId)){//代表带老师
                                        tochoose_teacher.setVisibility(View.VISIBLE);
                                    }else{//自学,不绑定老师
                                        tochoose_teacher.setVisibility(View.GONE);
                                    }
                                }
                            }else{
                                tochoose_teacher.setVisibility(View.GONE);
                            }
                        } else {
                            tochoose_teacher.setVisibility(View.GONE);
                        }
                        tochoose_teacher.setVisibility(View.GONE);
                        tochoose_teacher.setOnClickListener(v -> {

                        });
                        //点击分享
                        share_btn.setOnClickListener(v -> {
                            // Dubbing tasks cannot be shared. Other types open ShareChooseDialog
                            // with the release type and the student task id.
                            if(responseData.getReleaseUserType()!=null&&responseData.getReleaseUserType().equals("dubbing")){
                                Toasty.warning(NewTaskDetailActivity.this, "配音类型作业不能分享!").show();
                            }else{
                                ShareChooseDialog shareChooseDialog = new ShareChooseDialog();
                                Bundle bd = new Bundle();
                                bd.putString("typeId", typeId);
                                bd.putString("taskStudentId", taskStudentId);
                                shareChooseDialog.setArguments(bd);
                                shareChooseDialog.show(getSupportFragmentManager(), "shareChooseDialog");
                            }

                        });
                        release_cover.setOnClickListener(v -> {
                            if(!CommonUtils.isFastCheckedClick()){
                                goTaskCom();
                            }

                        });
                        //加入头部布局(列表头部)
                        searchChapterOssAdapter.setHeaderView(headView, 0);
                        if (footView == null && typeCode!=null && !typeCode.equals("definedvideo")) {//添加脚布局
                            footView = getLayoutInflater().inflate(R.layout.empty_view, null);
                            searchChapterOssAdapter.setFooterView(footView);
                        }
                        searchChapterOssAdapter.setNewData(searchChapterContentList);
                        // The remaining setup (button handlers, title and, in video mode, the
                        // player) is posted to the handler rather than run inline.
                        handler.sendEmptyMessage(1001);
                    } else {
                        Toasty.error(BaseApplication.sContext, result.getMsg()).show();
                    }
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                }else{
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    Toasty.error(BaseApplication.sContext, "").show();
                }
            }
        });
    }
    /**
     * Start position in milliseconds for a new player; it stays 0 because nothing in this class
     * changes it.
     */
    int startTime=0;
    /**
     * Set by the seek dispatcher so that the next READY state resumes playback after a user seek.
     */
    boolean isSeek=false;
    /**
     * Builds a SimpleExoPlayer for taskVideo with adaptive track selection and default load
     * control, then attaches it to the header's JiandanPlayer. Because it reads jiandanPlayer and
     * taskVideo, it may run only after the detail response has filled both.
     */
    private void initPlay(){
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        // 创建一个默认的 TrackSelector   DefaultTrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        //初始化负载控制
        DefaultLoadControl loadControl = new DefaultLoadControl();
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "LitteTalentStudent"), bandwidthMeter);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        videoSource=new ExtractorMediaSource(Uri.parse(taskVideo),
                defaultDataSourceFactory, extractorsFactory, null, null);
        simpleExoplayer= ExoPlayerFactory.newSimpleInstance(this,trackSelector,loadControl);
        jiandanPlayer.setPlayer(simpleExoplayer);
        // Seeks before prepare so that playback starts at startTime once the source is ready.
        simpleExoplayer.seekTo(startTime);
        //准备播放
        simpleExoplayer.prepare(videoSource);
        simpleExoplayer.setPlayWhenReady(true);
        jiandanPlayer.getController().setFullScreenButtonImg(this,R.mipmap.pingmufangda);
        jiandanPlayer.getController().setFullScreenVisisable(View.VISIBLE);
        //监听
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
                switch (playbackState) {
                    case ExoPlayer.STATE_BUFFERING:
                        break;
                    // At the end of the video the player pauses and rewinds to 0, so the next play
                    // starts from the beginning.
                    case ExoPlayer.STATE_ENDED:
                        simpleExoplayer.setPlayWhenReady(false);
                        simpleExoplayer.seekTo(0);
                        break;
                    case ExoPlayer.STATE_IDLE:

                        break;
                    case ExoPlayer.STATE_READY:
                        if(isSeek){
                            simpleExoplayer.setPlayWhenReady(true);
                            isSeek=false;
                        }
                        break;
                    default:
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
        jiandanPlayer.getController().setPlayInfoListener(new JiandanPlauBackControlView.PlayInfoListener() {
            @Override
            public void onPlay(boolean isPlay) {
                // Resumes from the current position. If onBackPressed has released the player and
                // set it to null, a fresh player is built instead.
                if(simpleExoplayer!=null){
                    simpleExoplayer.seekTo(simpleExoplayer.getCurrentPosition());
                    simpleExoplayer.setPlayWhenReady(true);
                }else{
                    initPlay();
                }
            }
            @Override
            public void onPause(boolean isPlay) {
                simpleExoplayer.setPlayWhenReady(false);
            }
        });
        // Performs the seek on the player the control view passes in and records it, so
        // STATE_READY restarts playback. Returning true reports the seek as dispatched.
        jiandanPlayer.getController().setSeekDispatcher((player, windowIndex, positionMs) -> {
            player.seekTo(windowIndex, positionMs);
            isSeek=true;
            return true;
        });
        // Pauses inline playback and opens FullVideoPlayerActivity with the same address and flag
        // "1". The inline player keeps its position for when the user returns.
        jiandanPlayer.setFullScreenListener(() -> {
            Intent intent=new Intent(this, FullVideoPlayerActivity.class);
            if(simpleExoplayer!=null){
                simpleExoplayer.setPlayWhenReady(false);
            }
            intent.putExtra("playAddress",taskVideo);
            intent.putExtra("flag","1");
            startActivity(intent);
        });

    }
    View footView;
    /**
     * Created on the main thread as an activity field, so message 1001 from the network callback
     * runs initViews and, in video mode, initPlay on the UI thread.
     */
    private final Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1001){
                initViews();
                if(typeCode!=null && typeCode.equals("definedvideo")){
                    initPlay();
                }
            }
        }
    };
    @Override
    protected void onDestroy() {
        // Cleanup mirrors onCreate and the callbacks: release the player, dismiss both dialogs,
        // clear the lists and unregister the receiver. Cancelling both tags also stops pending
        // requests from calling back into this finished activity.
        super.onDestroy();
        headView = null;
        if(simpleExoplayer!=null){
            simpleExoplayer.release();
            simpleExoplayer =null;
        }
        if (downProgressDialog != null)
            downProgressDialog.dismiss();
        if(progressDialog != null)
            progressDialog.dismiss();
        if(preReadList!=null){
            preReadList.clear();
            preReadList = null;
        }
        if(searchChapterContentList!=null){
            searchChapterContentList.clear();
            searchChapterContentList = null;
        }

        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        HttpManager.getInstance().cancelTag("TASK_DETAIL_OSS");
        HttpManager.getInstance().cancelTag("TASK_DETAIL_ALL_TASKCOMPATEVIEW");
    }
}
