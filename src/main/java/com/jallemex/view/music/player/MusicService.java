/*
 * Background player that owns one MediaPlayer and a playlist, driven by calls arriving through
 * ServiceStub. playAt is the central step: it resets the player, starts asynchronous preparation,
 * broadcasts the change and fetches lyrics; onPrepared then starts playback, and onCompletion
 * moves on according to the play mode. mPrepared and mPreparing track the player's state, and each
 * query or seek that touches MediaPlayer checks mPrepared first. Changes go out as bare broadcast
 * actions with no extras, except track errors, which carry a message.
 */
package com.jallemex.view.music.player;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;

import com.jallemex.seven.GrindEarMusic;
import com.jallemex.seven.IJianDanServer;
import com.jallemex.view.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 磨耳朵后台播放服务：用 MediaPlayer 播放列表，状态变化以广播通知界面，并下载歌词
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Broadcast actions; receivers have to register for these exact strings to hear about changes.
     */
    private static final String PLAYSTATE_CHANGED = "com.chaoji.jiandanstudent.playstatechanged";
    private static final String PICBOOK_CHANGED = "com.chaoji.jiandanstudent.picbookchanged";
    private static final String PLAYLIST_CHANGED = "com.chaoji.jiandanstudent.playlistchanged";
    private static final String TRACK_ERROR = "com.chaoji.jiandanstudent.trackerror";
    private static final String LRC_DOWNLOADED = "com.chaoji.jiandanstudent.lrcdownloaded";
    private static final String LRC_ERROR = "com.chaoji.jiandanstudent.lrcerror";

    // 播放模式：随机 / 单曲循环 / 列表循环
    public static final int MODE_RANDOM = 201;
    public static final int MODE_SINGLE = 202;
    public static final int MODE_LIST_LOOP = 203;

    /**
     * Every onBind returns this one stub, so all clients share the same player and playlist.
     */
    private final IBinder mBinder = new ServiceStub();
    private final Random mRandom = new Random();
    private final OkHttpClient mHttpClient = new OkHttpClient();
    private MediaPlayer mPlayer;
    private List<GrindEarMusic> mPlayList = new ArrayList<>();
    /**
     * -1 until a playlist is started, and afterwards the index of the current track.
     */
    private int mPlayPos = -1;
    private int mPlayMode = MODE_LIST_LOOP;
    /**
     * True only from onPrepared until the next reset or error; it guards each MediaPlayer call
     * that needs a prepared player.
     */
    private boolean mPrepared;
    /**
     * True while prepareAsync is pending, which lets playOrPause abandon a slow load.
     */
    private boolean mPreparing;
    /**
     * Last buffering percentage reported by MediaPlayer, reset to 0 for each new track.
     */
    private int mBufferPercent;

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Flags are cleared and a state broadcast is sent after release, so listening screens stop
        // showing playback.
        mPlayer.release();
        mPrepared = false;
        mPreparing = false;
        notifyChange(PLAYSTATE_CHANGED);
        super.onDestroy();
    }

    private void notifyChange(String action) {
        sendBroadcast(new Intent(action));
    }

    public void setPlayListAndPlayAt(List<GrindEarMusic> list, int position) {
        // Copies the caller's list, so later changes to that list do not alter the queue.
        mPlayList = new ArrayList<>(list);
        notifyChange(PLAYLIST_CHANGED);
        playAt(position);
    }

    private void playAt(int position) {
        // Out-of-range positions do nothing, including -1 before any playlist exists and any index
        // on an empty list.
        if (position < 0 || position >= mPlayList.size()) {
            return;
        }
        mPlayPos = position;
        GrindEarMusic music = mPlayList.get(position);
        // reset is needed before setDataSource on a player that has already played or failed.
        mPlayer.reset();
        mPrepared = false;
        mBufferPercent = 0;
        try {
            mPlayer.setDataSource(music.getResource());
            mPlayer.prepareAsync();
            // Set only after prepareAsync is accepted; if setDataSource or prepareAsync throws,
            // the flag stays false and a track error is broadcast.
            mPreparing = true;
        } catch (IOException | RuntimeException e) {
            mPreparing = false;
            trackError("播放失败：" + music.getTitle());
        }
        // Both broadcasts go out even when preparation failed, so screens still switch to the
        // newly selected track.
        notifyChange(PICBOOK_CHANGED);
        notifyChange(PLAYSTATE_CHANGED);
        // Lyrics are fetched for the new track whether or not playback could start.
        downloadLrc(music);
    }

    private void trackError(String info) {
        sendBroadcast(new Intent(TRACK_ERROR).putExtra("trackerrorinfo", info));
    }

    public void playOrPause() {
        // Cases are checked in order: playing pauses; prepared but paused resumes; still preparing
        // abandons the load; otherwise the current track is reloaded from scratch.
        if (isPlaying()) {
            mPlayer.pause();
        } else if (mPrepared) {
            mPlayer.start();
        } else if (mPreparing) {
            // 缓冲中暂停：放弃本次准备
            mPlayer.reset();
            mPreparing = false;
        } else {
            // playAt sends its own broadcasts, so this branch returns early instead of
            // broadcasting a second time.
            playAt(mPlayPos);
            return;
        }
        notifyChange(PLAYSTATE_CHANGED);
    }

    public void next() {
        if (mPlayList.isEmpty()) {
            return;
        }
        // Random mode can pick the current track again.
        if (mPlayMode == MODE_RANDOM) {
            playAt(mRandom.nextInt(mPlayList.size()));
        } else {
            // Wraps to the start: with 5 tracks, position 4 goes to 0, and from -1 it also goes to
            // 0.
            playAt((mPlayPos + 1) % mPlayList.size());
        }
    }

    public void prev() {
        if (mPlayList.isEmpty()) {
            return;
        }
        if (mPlayMode == MODE_RANDOM) {
            playAt(mRandom.nextInt(mPlayList.size()));
        } else {
            // Adds size before the modulo so that position 0 wraps to the last track: with 5
            // tracks, (0-1+5)%5 = 4.
            playAt((mPlayPos - 1 + mPlayList.size()) % mPlayList.size());
        }
    }

    public void seekTo(int position) {
        if (mPrepared) {
            mPlayer.seekTo(position);
        }
    }

    public GrindEarMusic getCurrentMusic() {
        return mPlayPos >= 0 && mPlayPos < mPlayList.size() ? mPlayList.get(mPlayPos) : null;
    }

    public int getPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : -1;
    }

    // 已缓冲到的位置（毫秒）
    public int getSecondPosition() {
        // Converts the buffer percentage to milliseconds: 60% of a 200000 ms track gives 120000.
        return mPrepared ? mPlayer.getDuration() * mBufferPercent / 100 : 0;
    }

    public boolean isPlaying() {
        // Checks mPrepared first, so a reset or failed player reports that it is not playing.
        return mPrepared && mPlayer.isPlaying();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPreparing = false;
        mPrepared = true;
        // Playback starts as soon as preparation finishes, with no separate play call.
        mp.start();
        notifyChange(PLAYSTATE_CHANGED);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Single mode replays the same track through a full reload; the other modes advance with
        // next, which picks randomly or wraps.
        if (mPlayMode == MODE_SINGLE) {
            playAt(mPlayPos);
        } else {
            next();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mPreparing = false;
        mPrepared = false;
        GrindEarMusic music = getCurrentMusic();
        trackError("播放失败：" + (music == null ? "" : music.getTitle()));
        notifyChange(PLAYSTATE_CHANGED);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and skip ahead.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPercent = percent;
    }

    // 歌词保存为 FileUtils.getLrcDir() + id + ".lrc"，PicBookMusicActivity 收到 lrcdownloaded 后从这里读取
    private void downloadLrc(GrindEarMusic music) {
        // One cached file per track id; if that file already exists it is reused with no network
        // call.
        final File file = new File(FileUtils.getLrcDir() + music.getId() + ".lrc");
        if (file.exists()) {
            notifyChange(LRC_DOWNLOADED);
            return;
        }
        // A track without a lyrics URL reports failure at once.
        if (TextUtils.isEmpty(music.getLrc())) {
            notifyChange(LRC_ERROR);
            return;
        }
        // enqueue runs the request on an OkHttp worker thread, so both callbacks below run off the
        // main thread.
        mHttpClient.newCall(new Request.Builder().url(music.getLrc()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyChange(LRC_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    notifyChange(LRC_ERROR);
                    return;
                }
                // Creates the lyrics directory on the first download.
                file.getParentFile().mkdirs();
                // Writes to a .tmp file and renames it at the end, so an interrupted download
                // cannot leave a partial .lrc that the exists check would later accept.
                File tmp = new File(file.getPath() + ".tmp");
                // try-with-resources closes and flushes the sink before the rename.
                try (BufferedSink sink = Okio.buffer(Okio.sink(tmp))) {
                    sink.writeAll(response.body().source());
                }
                response.close();
                // renameTo returns false when it fails, and that is reported as a lyrics error.
                if (tmp.renameTo(file)) {
                    notifyChange(LRC_DOWNLOADED);
                } else {
                    notifyChange(LRC_ERROR);
                }
            }
        });
    }

    // 同进程绑定时 MusicClient 直接拿到这个 Stub，调用在主线程执行
    private class ServiceStub extends IJianDanServer.Stub {

        @Override
        public void setPlayListAndPlayAt(List<GrindEarMusic> list, int position) {
            MusicService.this.setPlayListAndPlayAt(list, position);
        }

        @Override
        public void playOrPause() {
            MusicService.this.playOrPause();
        }

        @Override
        public void next() {
            MusicService.this.next();
        }

        @Override
        public void prev() {
            MusicService.this.prev();
        }

        @Override
        public void seekTo(int position) {
            MusicService.this.seekTo(position);
        }

        @Override
        public void setPlayMode(int mode) {
            // Only stored here; the new mode takes effect at the next completion or the next
            // next/prev call.
            mPlayMode = mode;
        }

        @Override
        public int getPlayMode() {
            return mPlayMode;
        }

        @Override
        public GrindEarMusic getCurrentMusic() {
            return MusicService.this.getCurrentMusic();
        }

        @Override
        public int getNowPlayingPosition() {
            // Raw index, -1 before any playlist has been started.
            return mPlayPos;
        }

        @Override
        public int getPosition() {
            return MusicService.this.getPosition();
        }

        @Override
        public int getSecondPosition() {
            return MusicService.this.getSecondPosition();
        }

        @Override
        public int getDuration() {
            return MusicService.this.getDuration();
        }

        @Override
        public boolean isPlaying() {
            return MusicService.this.isPlaying();
        }

        @Override
        public boolean isPreparing() {
            return mPreparing;
        }

        @Override
        public List<GrindEarMusic> getPlayList() {
            return mPlayList;
        }
    }
}
