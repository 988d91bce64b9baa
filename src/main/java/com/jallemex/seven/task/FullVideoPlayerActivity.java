/*
 * Plays one video full screen with ExoPlayer and lets the user either leave or upload that video
 * as a task submission. onCreate reads the path, task ids and flag from the launching Intent,
 * binds the views through ButterKnife and calls initView, which wires the two buttons and starts
 * playback through changePlay and initPlay. The player, its track selector and source factories
 * live in fields, so the seek dispatcher, the state listener and onDestroy all act on the same
 * instance. isSeek is set by a controller seek and cleared when the player next becomes ready.
 * Leaving deletes the local file unless flag is "1", and a successful upload deletes it before
 * opening the task detail screen.
 */
package com.jallemex.seven.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.seven.R;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.SubmitProgressDialog;
import com.jallemex.view.music.widget.Toasty;
import com.jallemex.view.video.JiandanPlauBackControlView;
import com.jallemex.view.video.JiandanPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 播放全屏视频
 */
public class FullVideoPlayerActivity extends AppCompatActivity {


    /**
     * Filled by ButterKnife.bind in onCreate through FullVideoPlayerActivity_ViewBinding, which
     * writes these fields directly, so they must stay non-private and must not be used before that
     * call.
     */
    ImageView buttonBackward;
    TextView buttonForward;
    JiandanPlayer jiandanPlayer;

    /**
     * Created in initPlay and set back to null in onDestroy after release; changePlay uses its
     * nullness to choose between rebuilding only the source and building the whole player.
     */
    SimpleExoPlayer simpleExoplayer;//使用SimpleExoPlayer
    LoadControl loadControl;
    TrackSelector trackSelector;
    /**
     * Read from the "playAddress" extra and used both as the Uri to play and as the local file
     * path that is uploaded and passed to CommonUtils.deleteFile.
     */
    String playAddress;

    DefaultBandwidthMeter bandwidthMeter;// 网速
    DataSource.Factory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    MediaSource videoSource;
    TrackSelection.Factory videoTrackSelectionFactory;
    private Context context;
    /**
     * These start empty but are overwritten in onCreate by getStringExtra, which yields null when
     * the extra is absent; they go into the upload parameters unchecked.
     */
    private String StuTaskId = "";// 学生任务id
    private String taskReleaseId = "";// 任务id
    /**
     * Only the value "1" changes behaviour: it hides the submit button and keeps the video file
     * when the screen closes.
     */
    String flag;
    SubmitProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        // setStatusBarColor exists only from API 21, so older devices skip the layout flags and
        // black status bar and rely on FLAG_FULLSCREEN below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.full_video_play);
        // The lines after this dereference jiandanPlayer and the buttons, so the bind call must
        // stay ahead of them.
        ButterKnife.bind(this);
        playAddress = getIntent().getStringExtra("playAddress");
        StuTaskId = getIntent().getStringExtra("StuTaskId");
        taskReleaseId = getIntent().getStringExtra("taskReleaseId");
        flag = getIntent().getStringExtra("flag");
        jiandanPlayer.getController().setFullScreenButtonImg(this, R.mipmap.pingmusuoxiao);
        initView();
    }

    private void initView() {
        // In the flag "1" mode only leaving is offered, so the submit button is removed from the
        // layout rather than just disabled.
        if(flag != null && flag.equals("1"))buttonForward.setVisibility(View.GONE);
        buttonBackward.setOnClickListener((View v) -> {
            close();
        });
        buttonForward.setOnClickListener((View v) -> {
            submitRelease(playAddress);
        });
        changePlay();
    }

    /**
     * When a player already exists, only a new ExtractorMediaSource is built from the current
     * playAddress and prepared, reusing the factories initPlay stored. On the first call from
     * initView the player is still null, so initPlay builds everything.
     */
    private void changePlay() {
        if (simpleExoplayer != null) {
            videoSource = new ExtractorMediaSource(Uri.parse(playAddress), dataSourceFactory, extractorsFactory, null, null);
            simpleExoplayer.prepare(videoSource);
            simpleExoplayer.setPlayWhenReady(true);
            simpleExoplayer.seekTo(startTime);
        }else {
            initPlay();
        }
    }

    /**
     * Uploads the video as a file request carrying the file itself, a JSON list describing it, and
     * the task release and student task ids.
     */
    private void submitRelease(final String videoPath){
        List<File> files = new ArrayList();
        List releaseInfos = new ArrayList();
        // A path of four characters or fewer is skipped, leaving both lists empty; the request is
        // still sent, with "[]" as the description and no file.
        if (videoPath != null && videoPath.length() > 4) {
            Map<String, String> param = new HashMap<>();
            param.put("sort", "1");//sort代表第几个文件上传
            // Takes the text after the last slash, e.g. "/sdcard/rec/a.mp4" gives "a.mp4"; with no
            // slash lastIndexOf returns -1, so +1 gives 0 and the whole path is kept.
            param.put("releaseFileName", videoPath.substring(videoPath.lastIndexOf("/") + 1));//文件名
            releaseInfos.add(param);
            files.add(new File(videoPath));
        }
        Gson gson = CommonUtils.createGson();
        Map<String, Object> paramters = new HashMap<>();
        // The file descriptions travel as one JSON string parameter, not as separate form fields.
        paramters.put("complateReleaseInfos", gson.toJson(releaseInfos));
        paramters.put("taskReleaseId", taskReleaseId);
        paramters.put("taskStudentId", StuTaskId);
        HttpManager.getInstance().doFile(FullVideoPlayerActivity.this, "https://app.example/app/api/ican/sumbitRelease", paramters,
                "TASK_OPE_ALL_SUMBITREALSE", files, new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                // The dialog is created once and reused, so repeated submits reshow the same
                // instance.
                if (progressDialog == null) {
                    progressDialog = new SubmitProgressDialog(FullVideoPlayerActivity.this);
                }
                progressDialog.show();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Failure, error and success all dismiss the dialog; failure and error show no
                // message.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(Response response, Result result) {
                // Only a result code of 0 counts as success; any other code shows the failure
                // toast and leaves the file and this screen in place.
                if (result.getCode() == 0) {
                    Toasty.info(FullVideoPlayerActivity.this,"提交成功!").show();
                    // finish only schedules the close, so the deletion, the "finishTask" broadcast
                    // and the new activity below still run. The detail screen is started in a new
                    // task kept out of recents and receives the student task id.
                    finish();
                    CommonUtils.deleteFile(videoPath);
                    sendBroadcast(new Intent().setAction("finishTask"));
                    Intent intent = new Intent(FullVideoPlayerActivity.this, NewTaskDetailActivity.class);
                    intent.putExtra("taskStudentId", StuTaskId);
                    intent.putExtra("typeCode", "definedvideo");
                    intent.putExtra("flag",true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                } else {
                    Toasty.error(FullVideoPlayerActivity.this,"提交失败!").show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the playback pipeline. One bandwidth meter feeds both adaptive track selection and
     * the data source factory, so bitrate choices use the throughput measured while loading. The
     * factories are kept in fields so changePlay can reuse them.
     */
    private void initPlay() {
        bandwidthMeter = new DefaultBandwidthMeter();
        videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        loadControl = new DefaultLoadControl();
        dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "LitteTalent"), bandwidthMeter);
        extractorsFactory = new DefaultExtractorsFactory();
        videoSource = new ExtractorMediaSource(Uri.parse(playAddress), dataSourceFactory, extractorsFactory, null, null);
        simpleExoplayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl);
        jiandanPlayer.setPlayer(simpleExoplayer);
        // The controller's play and pause buttons only toggle playWhenReady; the isPlay argument
        // is ignored.
        jiandanPlayer.getController().setPlayInfoListener(new JiandanPlauBackControlView.PlayInfoListener() {
            @Override
            public void onPlay(boolean isPlay) {
                simpleExoplayer.setPlayWhenReady(true);
            }

            @Override
            public void onPause(boolean isPlay) {
                simpleExoplayer.setPlayWhenReady(false);
            }
        });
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
                    // After a controller seek sets isSeek, the next READY state resumes playback
                    // even if it was paused, then clears the flag so later READY states leave
                    // playWhenReady alone.
                    case ExoPlayer.STATE_READY:
                        // 拖动进度后就绪时继续播放
                        if (isSeek == true) {
                            simpleExoplayer.setPlayWhenReady(true);
                            isSeek = false;
                        }
                        break;
                    // At the end playback is paused and rewound to 0, so pressing play again
                    // starts from the beginning.
                    case ExoPlayer.STATE_ENDED:
                        simpleExoplayer.setPlayWhenReady(false);
                        simpleExoplayer.seekTo(0);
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
        // Performs the seek itself and returns true to report it handled, marking isSeek for the
        // READY handler above.
        jiandanPlayer.getController().setSeekDispatcher((player, windowIndex, positionMs) -> {
            player.seekTo(windowIndex, positionMs);
            isSeek = true;
            return true;
        });
        // startTime, a long field that is 0 unless assigned, is set before prepare so playback
        // begins from that position.
        simpleExoplayer.seekTo(startTime);
        simpleExoplayer.prepare(videoSource);
        simpleExoplayer.setPlayWhenReady(true);
    }

    long startTime;
    boolean isSeek = false;
    /**
     * Shared exit path for both the back button and the back key.
     */
    private void close() {
        if(flag == null || !flag.equals("1"))CommonUtils.deleteFile(playAddress);// 删除文件
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not finish the
        // activity without close deciding about the file.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stopping and releasing frees the player's resources; nulling the field makes any later
        // changePlay rebuild it through initPlay.
        if (simpleExoplayer != null) {
            simpleExoplayer.setPlayWhenReady(false);
            simpleExoplayer.stop();
            simpleExoplayer.release();
            simpleExoplayer = null;
        }
        super.onDestroy();
    }
}
