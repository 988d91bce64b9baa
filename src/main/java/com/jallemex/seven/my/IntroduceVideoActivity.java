/*
 * Plays one of two introduction videos in a player view at the top of the screen: onCreate binds
 * the two thumbnails, builds a single ExoPlayer, and each thumbnail click loads its video into
 * that player and starts it. The player is paused in onPause and stopped and released in
 * onDestroy.
 */
package com.jallemex.seven.my;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.view.video.JiandanPlayer;

/**
 * 新手介绍视频：点击下方的两个视频之一，在顶部播放器中播放
 */
public class IntroduceVideoActivity extends BaseActivity {

    /**
     * Both constants are remote video addresses, parsed into a Uri only at play time.
     */
    private static final String VIDEO_APP = "https://media-bucket.example/basesource/introduce_app.mp4";
    private static final String VIDEO_LEARN = "https://media-bucket.example/basesource/introduce_learn.mp4";

    @BindView(R.id.go_play)
    ImageView go_play;
    @BindView(R.id.go_play2)
    ImageView go_play2;

    private JiandanPlayer jiandanPlayer;
    private SimpleExoPlayer simpleExoplayer;
    private DefaultDataSourceFactory dataSourceFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this activity is in the foreground, so video is not cut by
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_introduce_video);
        ButterKnife.bind(this);
        jiandanPlayer = findViewById(R.id.video_player);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // initPlayer must run before the click listeners can fire, since play uses simpleExoplayer
        // and dataSourceFactory.
        initPlayer();
        go_play.setOnClickListener(v -> play(VIDEO_APP));
        go_play2.setOnClickListener(v -> play(VIDEO_LEARN));
    }

    private void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        simpleExoplayer = ExoPlayerFactory.newSimpleInstance(this,
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter)), new DefaultLoadControl());
        // The same bandwidth meter feeds both adaptive track selection and the data source, so
        // download speed measured while loading guides track choice.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "LitteTalent"), bandwidthMeter);
        jiandanPlayer.setPlayer(simpleExoplayer);
    }

    private void play(String url) {
        // Preparing with a new media source discards the current one, so one player serves both
        // videos; null handler and listener mean no load events are reported.
        simpleExoplayer.prepare(new ExtractorMediaSource(Uri.parse(url), dataSourceFactory,
                new DefaultExtractorsFactory(), null, null));
        simpleExoplayer.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses playback; the player keeps its loaded source and position.
        simpleExoplayer.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        // stop comes before release; after release the player cannot be used, so nothing may call
        // play afterwards.
        simpleExoplayer.stop();
        simpleExoplayer.release();
        super.onDestroy();
    }
}
