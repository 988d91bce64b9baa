/*
 * Full-screen video screen that plays the address passed in its intent with ExoPlayer, starting at
 * a given time, and returns the stop position to its caller as an activity result. onCreate reads
 * the extras, and initView calls changePlay. changePlay builds the player once through initPlay
 * and after that only swaps the media source. A player listener picks what happens when a clip
 * ends: loop it, restart it, or, for VIP users, move on through BaseApplication.videoList. The
 * title back button, the back key and the player's full-screen toggle all leave through
 * turnToMain, which releases the player and sets result code 5002.
 */
package com.jallemex.seven;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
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
import com.jallemex.BaseApplication;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.books.bean.Chapter;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.video.JiandanPlauBackControlView;
import com.jallemex.view.video.JiandanPlayer;

import java.util.List;

public class FullScreenPlayerActivity extends AppCompatActivity {

    private Context context;

    /**
     * Player parts are built once in initPlay. The bandwidth meter is shared by the adaptive track
     * selection and the data source factory, and changePlay later reuses both factories for new
     * sources.
     */
    DefaultBandwidthMeter bandwidthMeter;
    DataSource.Factory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    MediaSource videoSource;
    TrackSelection.Factory videoTrackSelectionFactory;
    TrackSelector trackSelector;
    LoadControl loadControl;
    SimpleExoPlayer simpleExoplayer;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.button_backward)
    IconFontTextView buttonBackward;
    @BindView(R.id.button_forward)
    TextView buttonForward;
    @BindView(R.id.layout_titlebar)
    RelativeLayout layout_titlebar;
    /**
     * Stays null until autoChangeVideoPlay picks a chapter, so turnToMain returns null here if
     * playback never advanced.
     */
    private Chapter chapter;
    /**
     * Assigned only after initView has started playback; it is read only when a clip ends, so the
     * late assignment does not affect the first clip.
     */
    private List<Chapter> videoList;
    @BindView(R.id.video_player)
    JiandanPlayer jiandanPlayer;
    /**
     * Intent extras: startTime is a millisecond offset passed to seekTo (default 0), rePlay picks
     * the end-of-clip behaviour, and position is the index of the current entry in videoList.
     */
    String releaseName;
    String playAddress;
    long startTime;
    /**
     * Set by the controller's seek dispatcher and cleared at the next STATE_READY, where it turns
     * playback back on after a user seek.
     */
    boolean isSeek = false;
    boolean rePlay;
    int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requesting a window feature must happen before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        // From API 21 the layout draws under the system bars and the status bar colour can be set.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        setContentView(R.layout.answer_sheet_horizontal);
        // Binding must follow setContentView and come before the controller calls and initView
        // below, which use the bound views.
        ButterKnife.bind(this);
        playAddress = getIntent().getStringExtra("playAddress");
        releaseName = getIntent().getStringExtra("releaseName");
        startTime = getIntent().getLongExtra("startTime", 0);
        rePlay = getIntent().getBooleanExtra("rePlay", false);
        position = getIntent().getIntExtra("position", 0);
        jiandanPlayer.getController().setFullScreenButtonImg(this, R.mipmap.pingmusuoxiao);
        jiandanPlayer.getController().setFullScreenVisisable(View.VISIBLE);

        initView();
        videoList = BaseApplication.videoList;

    }

    private void initView(){
        // Same exit path as the back key and the full-screen toggle, so the caller always gets a
        // result.
        buttonBackward.setOnClickListener(view -> {
            turnToMain();
        });
        textTitle.setText(releaseName);
        textTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        changePlay();
    }

    /**
     * With a live player it prepares a new source for playAddress, plays and then seeks to
     * startTime. With no player yet it builds one through initPlay.
     */
    private void changePlay(){

        if (simpleExoplayer != null) {
            videoSource = new ExtractorMediaSource(Uri.parse(playAddress),
                    dataSourceFactory, extractorsFactory, null, null);
            simpleExoplayer.prepare(videoSource);
            simpleExoplayer.setPlayWhenReady(true);
            simpleExoplayer.seekTo(startTime);
        }else{
            initPlay();
        }

    }

    private void initPlay(){

        // The track selector and data source factory both take bandwidthMeter, and the player
        // needs trackSelector and loadControl, so these are created first.
        bandwidthMeter = new DefaultBandwidthMeter();
        videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        loadControl = new DefaultLoadControl();

        // Util.getUserAgent builds the HTTP user agent from the given app label plus platform
        // details.
        dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context,
                        "LitteTalent"), bandwidthMeter);
        extractorsFactory = new DefaultExtractorsFactory();
        videoSource = new ExtractorMediaSource(Uri.parse(playAddress),
                dataSourceFactory, extractorsFactory, null, null);

        simpleExoplayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl);
        jiandanPlayer.setPlayer(simpleExoplayer);

        // The controller's play and pause buttons only toggle playWhenReady; the player keeps its
        // position.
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
                // Only READY and ENDED act; BUFFERING and IDLE are ignored.
                switch (playbackState){
                    case ExoPlayer.STATE_BUFFERING:
                        break;
                    case ExoPlayer.STATE_READY:
                        // After a dispatched seek, READY turns playWhenReady back on once, then
                        // clears the flag so later READY states leave a pause alone.
                        if(isSeek) {
                            simpleExoplayer.setPlayWhenReady(true);
                            isSeek = false;
                        }
                        break;
                    // With rePlay, a VIP user moves on to the next entry of videoList and other
                    // users restart the same address from 0. Without rePlay, the clip loops: it
                    // seeks to 0 and keeps playWhenReady on.
                    case ExoPlayer.STATE_ENDED:
                        if (rePlay) {
                            if(CommonUtils.isVipUser()) {
                                autoChangeVideoPlay();
                            }else{
                                startTime = 0;
                                changePlay();
                            }
                        }else {
                            simpleExoplayer.setPlayWhenReady(true);
                            simpleExoplayer.seekTo(0);
                        }
                        break;
                    case ExoPlayer.STATE_IDLE:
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

        // Does the seek itself and returns true, setting isSeek so the listener resumes playback
        // once the new position is ready.
        jiandanPlayer.getController().setSeekDispatcher((player, windowIndex, positionMs) -> {
            player.seekTo(windowIndex, positionMs);
            isSeek = true;
            return true;
        });

        // Seeks to startTime before preparing, while changePlay prepares first and then seeks.
        simpleExoplayer.seekTo(startTime);
        simpleExoplayer.prepare(videoSource);
        simpleExoplayer.setPlayWhenReady(true);

        FullScreenPlayerActivity activity = this;
        // The lambda calls turnToMain through the captured activity reference.
        jiandanPlayer.setFullScreenListener(() ->{
            activity.turnToMain();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Leaves through turnToMain and consumes the event, so the result is set before the screen
        // finishes.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            turnToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void autoChangeVideoPlay(){
        // Moves position forward by one and wraps to 0 past the end. With three entries and
        // position 2, the test 2 + 1 < 3 fails, so entry 0 plays and position becomes 0. A null or
        // empty list does nothing, so the ended clip stays stopped.
        if (videoList != null && videoList.size() > 0) {
            if (position + 1 < videoList.size()) {
                chapter = videoList.get(position + 1);
                position += 1;
            } else {
                chapter = videoList.get(0);
                position = 0;
            }

            // Starts the chapter's resource from 0, then broadcasts "changeCurrentPlay" and stores
            // the chapter id under "currentVideoId" in shared preferences.
            if (chapter != null) {
                playAddress = chapter.getResource();
                textTitle.setText(chapter.getName() + "");
                startTime = 0;
                changePlay();
                sendBroadcast(new Intent("changeCurrentPlay"));
                SharedPreferencesUtils.setParam(BaseApplication.sContext, "currentVideoId",chapter.getId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // turnToMain may have already released the player and set it to null; the check keeps the
        // release from running twice.
        if(simpleExoplayer!=null){
            simpleExoplayer.setPlayWhenReady(false);
            simpleExoplayer.stop();
            simpleExoplayer.release();
            simpleExoplayer=null;
        }
        super.onDestroy();
    }

    private void turnToMain(){
        // Stays 0 if the player is already gone.
        long curPlayPos = 0;
        if(simpleExoplayer!=null){
            // The position is read first, while the player is still live.
            curPlayPos = simpleExoplayer.getCurrentPosition();
            simpleExoplayer.setPlayWhenReady(false);
            simpleExoplayer.stop();
            simpleExoplayer.release();
            simpleExoplayer=null;
        }
        // Result extras: curPlayTime in milliseconds, the current list index, the last address
        // played, and the chapter if one was picked automatically.
        Intent result = new Intent();
        result.putExtra("curPlayTime", curPlayPos);
        result.putExtra("position", position);
        result.putExtra("videoFile", playAddress);
        result.putExtra("chapter", chapter);
        // These fields are cleared only after being copied into the result intent.
        playAddress = "";
        position = 0;
        setResult(5002, result);
        finish();
    }
}
