/*
 * 替身：ExoPlayer 2（r2.x API）的 SimpleExoPlayer。
 * 用 android.media.MediaPlayer 播放 ExtractorMediaSource 的 Uri（prepareAsync），
 * 状态变化与错误在主线程 Looper 上报告给 EventListener；release 后不再报告。
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {
  private static final long TIME_UNSET = Long.MIN_VALUE + 1; // 同 C.TIME_UNSET

  private final Context context;
  /**
   * Listeners are always called on the main looper here, whereas ExoPlayer calls them on the
   * looper of the thread that created the player, falling back to the main one.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
  private MediaPlayer mediaPlayer;
  private SurfaceHolder surfaceHolder;
  private boolean prepared;
  private boolean playWhenReady;
  private int playbackState = STATE_IDLE;
  private long startPositionMs; // 准备完成前 seekTo 的位置

  SimpleExoPlayer(Context context) {
    this.context = context.getApplicationContext();
  }

  public void setVideoSurfaceView(SurfaceView surfaceView) {
    surfaceHolder = surfaceView.getHolder();
    surfaceHolder.addCallback(new SurfaceHolder.Callback() {
      @Override
      public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
          mediaPlayer.setDisplay(holder);
        }
      }

      @Override
      public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      }

      @Override
      public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
          mediaPlayer.setDisplay(null);
        }
      }
    });
    if (mediaPlayer != null && hasSurface()) {
      mediaPlayer.setDisplay(surfaceHolder);
    }
  }

  @Override
  public void addListener(EventListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(EventListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void prepare(MediaSource mediaSource) {
    releaseMediaPlayer();
    MediaPlayer mp = new MediaPlayer();
    mediaPlayer = mp;
    if (surfaceHolder != null && hasSurface()) {
      mp.setDisplay(surfaceHolder);
    }
    mp.setOnPreparedListener(p -> {
      prepared = true;
      if (startPositionMs > 0) {
        p.seekTo((int) startPositionMs); // 完成后在 onSeekComplete 里进入 READY
      } else {
        setState(STATE_READY);
      }
      startPositionMs = 0;
    });
    mp.setOnSeekCompleteListener(p -> {
      if (playbackState == STATE_BUFFERING) {
        setState(STATE_READY);
      }
      handler.post(() -> {
        for (EventListener listener : listeners) {
          listener.onPositionDiscontinuity();
        }
      });
    });
    mp.setOnInfoListener((p, what, extra) -> {
      if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
        setState(STATE_BUFFERING);
      } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
        setState(STATE_READY);
      }
      return false;
    });
    mp.setOnCompletionListener(p -> setState(STATE_ENDED));
    mp.setOnErrorListener((p, what, extra) -> {
      onError(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra, null));
      return true;
    });
    setState(STATE_BUFFERING);
    try {
      // Any source other than ExtractorMediaSource throws ClassCastException here, while ExoPlayer
      // accepts every MediaSource.
      mp.setDataSource(context, ((ExtractorMediaSource) mediaSource).getUri());
      mp.prepareAsync();
    } catch (IOException | IllegalArgumentException e) {
      onError(new ExoPlaybackException(e.getMessage(), e));
    }
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    if (this.playWhenReady != playWhenReady) {
      this.playWhenReady = playWhenReady;
      updatePlaying();
      for (EventListener listener : listeners) {
        listener.onPlayerStateChanged(playWhenReady, playbackState);
      }
    }
  }

  @Override
  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  @Override
  public void seekTo(long positionMs) {
    if (!prepared) {
      startPositionMs = positionMs;
      return;
    }
    setState(STATE_BUFFERING);
    mediaPlayer.seekTo((int) positionMs);
  }

  @Override
  public void seekTo(int windowIndex, long positionMs) {
    seekTo(positionMs); // 只有一个窗口
  }

  @Override
  public void stop() {
    releaseMediaPlayer();
    setState(STATE_IDLE);
  }

  @Override
  public void release() {
    releaseMediaPlayer();
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public long getDuration() {
    return prepared ? mediaPlayer.getDuration() : TIME_UNSET;
  }

  @Override
  public long getCurrentPosition() {
    return prepared ? mediaPlayer.getCurrentPosition() : Math.max(startPositionMs, 0);
  }

  private void setState(int state) {
    if (playbackState == state) {
      return;
    }
    playbackState = state;
    updatePlaying();
    handler.post(() -> {
      for (EventListener listener : listeners) {
        listener.onPlayerStateChanged(playWhenReady, state);
      }
    });
  }

  // playWhenReady 为 false 时暂停；为 true 且 READY 时播放（缓冲、跳转中不暂停 MediaPlayer）
  private void updatePlaying() {
    if (!prepared) {
      return;
    }
    if (!playWhenReady) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
      }
    } else if (playbackState == STATE_READY) {
      mediaPlayer.start();
    }
  }

  private void onError(ExoPlaybackException error) {
    releaseMediaPlayer();
    setState(STATE_IDLE);
    handler.post(() -> {
      for (EventListener listener : listeners) {
        listener.onPlayerError(error);
      }
    });
  }

  // Surface 创建后才能交给 MediaPlayer（Robolectric 的 SurfaceHolder 没有 Surface）
  private boolean hasSurface() {
    Surface surface = surfaceHolder.getSurface();
    return surface != null && surface.isValid();
  }

  private void releaseMediaPlayer() {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    prepared = false;
  }
}
