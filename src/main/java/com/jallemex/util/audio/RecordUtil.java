/*
 * Records microphone audio on a background thread into a raw PCM file and reports level and
 * elapsed time to the listener on the main thread. It then converts the PCM to AAC with FFmpegKit
 * and deletes it. stopRecord clears the volatile flag and joins the thread, so the caller waits
 * for transcoding, and onStop is posted only on a zero FFmpeg result.
 */
package com.jallemex.util.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.jallemex.seven.ffmpeg.FFmpegKit;
import com.jallemex.seven.ffmpeg.ffmpegCentre.ffmpegCommandCentre;
import com.jallemex.util.CacheFileManageUtil;
import com.jallemex.util.CommonUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音工具：AudioRecord 录制 16k 单声道 PCM，停止时转码为 release/msc/文件名.aac（与测评录音同一位置）
 */
public class RecordUtil {
    private static final int SAMPLE_RATE = 16000;
    /**
     * 16-bit mono samples take 2 bytes each, so one second is 32,000 bytes.
     */
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean recording;
    private Thread thread;
    private OnAudioRecordListener onAudioRecordListener;

    public interface OnAudioRecordListener {
        /**
         * @param db   当前音量分贝
         * @param time 已录时长（毫秒）
         */
        void onUpdate(double db, long time);

        /**
         * @param fName 录音文件（aac）路径
         */
        void onStop(String fName);
    }

    public void setOnAudioRecordListener(OnAudioRecordListener listener) {
        this.onAudioRecordListener = listener;
    }

    public void startRecord(String fileName) {
        String dir = CacheFileManageUtil.getComplateRelease() + "/msc";
        CommonUtils.makeRootDirectory(dir);
        String pcmPath = dir + "/" + fileName + ".pcm";
        String aacPath = dir + "/" + fileName + ".aac";
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioRecord.startRecording();
        recording = true;
        thread = new Thread(() -> {
            byte[] buffer = new byte[bufferSize];
            long start = System.currentTimeMillis();
            long total = 0;
            try (FileOutputStream out = new FileOutputStream(pcmPath)) {
                while (recording) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    total += read;
                    double db = getDb(buffer, read);
                    // Elapsed time comes from bytes written, not the clock: 64,000 bytes give
                    // 2,000 ms.
                    long time = total * 1000 / BYTES_PER_SECOND;
                    handler.post(() -> {
                        if (onAudioRecordListener != null) {
                            onAudioRecordListener.onUpdate(db, time);
                        }
                    });
                    // read 不阻塞时（无声卡环境）按实际时间节流
                    long ahead = time - (System.currentTimeMillis() - start);
                    // If 3,200 bytes arrive at once with no wall time passed, time is 100 and the
                    // thread sleeps 100 ms; a zero read sleeps 20 ms so the loop does not spin.
                    if (ahead > 0 || read == 0) {
                        Thread.sleep(Math.max(ahead, 20));
                    }
                }
            } catch (IOException | InterruptedException e) {
                // An I/O error or an interrupt ends the loop; the recorder is still stopped and
                // whatever PCM was written is still converted.
                e.printStackTrace();
            }
            audioRecord.stop();
            audioRecord.release();
            // 转码在录音线程里同步完成：stopRecord 返回时 aac 已经写好
            FFmpegKit.execute(ffmpegCommandCentre.transVoice(pcmPath, aacPath), new FFmpegKit.KitInterface() {
                public void onStart() {
                }

                public void onProgress(int progress) {
                }

                public void onEnd(int result) {
                    if (result == 0) {
                        handler.post(() -> {
                            if (onAudioRecordListener != null) {
                                onAudioRecordListener.onStop(aacPath);
                            }
                        });
                    }
                }
            });
            // Runs after execute returns, so the PCM is removed once conversion has used it.
            CommonUtils.deleteFile(pcmPath);
        });
        thread.start();
    }

    /**
     * 停止录音，等录音线程写完并转码为 aac 后返回
     */
    public void stopRecord() {
        // Calling this on the main thread blocks it until conversion finishes; the posted onStop
        // then runs after this returns.
        recording = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * 16位PCM的分贝值（以均方根计）
     */
    private static double getDb(byte[] data, int length) {
        double sum = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            // Little-endian: the low byte is masked to unsigned and the signed high byte sets the
            // sign, so bytes 0x00, 0x01 give 256.
            int sample = (data[i] & 0xff) | (data[i + 1] << 8);
            sum += sample * sample;
        }
        // An odd trailing byte is ignored; an RMS of 1000 gives 60 dB, and an RMS of 1 or less
        // reports 0, which avoids the log of zero.
        double rms = length < 2 ? 0 : Math.sqrt(sum / (length / 2));
        return rms > 1 ? 20 * Math.log10(rms) : 0;
    }
}
