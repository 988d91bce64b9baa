package com.jallemex.view.video;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.jallemex.seven.R;
import com.jallemex.view.WordImageView;

import java.util.Locale;

/**
 * 视频播放控制条：播放/暂停、当前时间、进度条、总时长、全屏按钮
 */
public class JiandanPlauBackControlView extends LinearLayout {

    /** 点击播放/暂停按钮时回调，由页面决定怎样播放 */
    public interface PlayInfoListener {
        void onPlay(boolean isPlay);

        void onPause(boolean isPlay);
    }

    /** 拖动进度条后由页面执行跳转，返回 true 表示已跳转 */
    public interface SeekDispatcher {
        boolean dispatchSeek(ExoPlayer player, int windowIndex, long positionMs);
    }

    private final ImageView playButton;
    private final TextView positionView;
    private final SeekBar timeBar;
    private final TextView durationView;
    private final ImageView fullScreenButton;
    /**
     * One Runnable instance, so removeCallbacks can cancel exactly the refresh that postDelayed
     * queued.
     */
    private final Runnable updateProgressAction = this::updateProgress;
    private final ExoPlayer.EventListener playerListener = new ExoPlayer.EventListener() {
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
            // Play/pause, buffering and end all land here, so the icon follows the player's real
            // state and polling starts again after a resume.
            updateAll();
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity() {
            // A seek moves the position without a state change, so the time and bar are refreshed
            // here as well.
            updateProgress();
        }
    };
    private SimpleExoPlayer player;
    private PlayInfoListener playInfoListener;
    private SeekDispatcher seekDispatcher;
    /**
     * True while the thumb is held, so polling leaves the bar and position text alone and does not
     * pull the thumb back under the finger.
     */
    private boolean dragging;

    public JiandanPlauBackControlView(Context context) {
        this(context, null);
    }

    public JiandanPlauBackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x88000000);
        setPadding(dp(6), 0, dp(6), 0);

        playButton = new ImageView(context);
        playButton.setOnClickListener(v -> togglePlay());
        addView(playButton, new LayoutParams(dp(40), dp(40)));
        positionView = addTimeText(context);
        timeBar = new SeekBar(context);
        timeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags preview the time here; during polling updateProgress writes the
                // text itself.
                if (fromUser) {
                    positionView.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared before seeking, so the updateProgress that follows may write the bar
                // again.
                dragging = false;
                if (player == null) {
                    return;
                }
                if (seekDispatcher == null) {
                    // Progress is in milliseconds because the max is set to the duration in ms;
                    // window 0 is always used.
                    player.seekTo(0, seekBar.getProgress());
                } else if (!seekDispatcher.dispatchSeek(player, 0, seekBar.getProgress())) {
                    // The dispatcher declined the seek, so the bar snaps back to the player's real
                    // position.
                    updateProgress();
                }
            }
        });
        addView(timeBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        durationView = addTimeText(context);
        fullScreenButton = new WordImageView(context, null);
        fullScreenButton.setContentDescription(context.getString(R.string.word_full_screen));
        fullScreenButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        fullScreenButton.setVisibility(GONE);
        addView(fullScreenButton, new LayoutParams(dp(40), dp(40)));
        // With no player yet this shows the play icon and 00:00 and queues no refresh.
        updateAll();
    }

    void setPlayer(SimpleExoPlayer player) {
        if (this.player != null) {
            // Unhook the previous player so it stops driving this view.
            this.player.removeListener(playerListener);
        }
        this.player = player;
        player.addListener(playerListener);
        updateAll();
    }

    void setOnFullScreenClickListener(OnClickListener listener) {
        fullScreenButton.setOnClickListener(listener);
    }

    public void setPlayInfoListener(PlayInfoListener playInfoListener) {
        this.playInfoListener = playInfoListener;
    }

    public void setSeekDispatcher(SeekDispatcher seekDispatcher) {
        this.seekDispatcher = seekDispatcher;
    }

    public void setFullScreenButtonImg(Context context, int resId) {
        fullScreenButton.setImageDrawable(ContextCompat.getDrawable(context, resId));
    }

    public void setFullScreenVisisable(int visibility) {
        fullScreenButton.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending refresh and updateProgress only posts while attached, so
        // polling restarts here.
        updateAll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(updateProgressAction);
    }

    /**
     * With a listener set, the page decides and this view leaves the player alone; the icon
     * follows the player's state, not the tap.
     */
    private void togglePlay() {
        boolean playing = player != null && player.getPlayWhenReady();
        if (playInfoListener != null) {
            if (playing) {
                playInfoListener.onPause(false);
            } else {
                playInfoListener.onPlay(true);
            }
        } else if (player != null) {
            player.setPlayWhenReady(!playing);
        }
        updateAll();
    }

    private void updateAll() {
        boolean playing = player != null && player.getPlayWhenReady();
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        updateProgress();
    }

    // 播放中每秒刷新一次进度
    private void updateProgress() {
        // Dropping any pending refresh first leaves at most one queued, however often this is
        // called.
        removeCallbacks(updateProgressAction);
        // An unknown duration is negative in ExoPlayer, so it is clamped to 0.
        long duration = player == null ? 0 : Math.max(player.getDuration(), 0);
        long position = player == null ? 0 : player.getCurrentPosition();
        durationView.setText(formatTime(duration));
        if (!dragging) {
            positionView.setText(formatTime(position));
            timeBar.setMax((int) duration);
            timeBar.setProgress((int) position);
        }
        // Polls only while playing and attached; a pause stops the loop, and the next state change
        // restarts it.
        if (player != null && player.getPlayWhenReady() && isAttachedToWindow()) {
            postDelayed(updateProgressAction, 1000);
        }
    }

    private TextView addTimeText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, e.g. 40 dp at density 1.5 gives 60 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Minutes are not wrapped into hours: 3,725,000 ms is 3725 s and shows "62:05". Locale.US
     * keeps the digits ASCII.
     */
    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
