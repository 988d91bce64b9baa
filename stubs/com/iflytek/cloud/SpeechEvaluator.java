// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechEvaluator, ISE). Instead of the cloud
// service it records from the microphone, saves the raw PCM to "ise_audio_path" and scores each word
// of the text from the loudness of the recorded audio, answering in the ISE "xml_result" format.
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SpeechEvaluator {
    private static final int SAMPLE_RATE = 16000;
    /** one frame = 100 ms of 16-bit mono PCM */
    private static final int FRAME_BYTES = SAMPLE_RATE / 10 * 2;
    /** frame RMS above this counts as speech */
    private static final double SPEECH_RMS = 300;
    /** frame RMS of clear, normal-volume reading (full marks) */
    private static final double LOUD_RMS = 2000;
    /** expected reading time per word (ms) */
    private static final int MS_PER_WORD = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private volatile Thread recorder;

    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(0);
        }
        return new SpeechEvaluator();
    }

    public void setParameter(String key, String value) {
        params.put(key, value);
    }

    /**
     * Starts recording; ends on {@link #stopEvaluating()}, after "speech_timeout" ms, or after "vad_eos" ms
     * of silence following speech (values <= 0: no limit). Silence is not an error: it simply scores low.
     */
    public void startEvaluating(String text, String params, EvaluatorListener listener) {
        // The params argument of this call is ignored; only values set through setParameter take
        // effect.
        String path = this.params.get("ise_audio_path");
        String category = getParam("category", "read_sentence");
        String lan = getParam("language", "en_us").startsWith("zh") ? "cn" : "en";
        long vadEos = Long.parseLong(getParam("vad_eos", "1800"));
        long timeout = Long.parseLong(getParam("speech_timeout", "-1"));
        recorder = new Thread(() -> {
            List<Double> frames = new ArrayList<>();
            String error = record(path, frames, listener, vadEos, timeout);
            if (error != null) {
                handler.post(() -> listener.onError(new SpeechError(error)));
                return;
            }
            String xml = buildResult(text, category, lan, frames);
            handler.post(() -> {
                listener.onEndOfSpeech();
                listener.onResult(new EvaluatorResult(xml), true);
            });
        });
        recorder.start();
    }

    public void stopEvaluating() {
        recorder = null;
    }

    private String getParam(String key, String def) {
        String value = params.get(key);
        return value == null ? def : value;
    }

    /**
     * Records until stopped, writing the PCM to path and the RMS of every 100 ms frame to frames.
     *
     * @return an error description, or null
     */
    private String record(String path, List<Double> frames, EvaluatorListener listener, long vadEos, long timeout) {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FRAME_BYTES * 2));
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            return "录音失败，请检查录音权限";
        }
        new File(path).getParentFile().mkdirs();
        byte[] frame = new byte[FRAME_BYTES];
        long start = System.currentTimeMillis();
        long recorded = 0;
        long lastSpeech = -1;
        String error = null;
        try (FileOutputStream out = new FileOutputStream(path)) {
            do {
                int read = audioRecord.read(frame, 0, frame.length);
                if (read < 0) {
                    error = "录音失败，请检查录音权限";
                    break;
                }
                if (read > 0) {
                    out.write(frame, 0, read);
                    recorded += read * 1000L / (SAMPLE_RATE * 2);
                    double rms = rms(frame, read);
                    frames.add(rms);
                    byte[] data = Arrays.copyOf(frame, read);
                    handler.post(() -> listener.onVolumeChanged((int) Math.min(30, rms * 30 / 10000), data));
                    if (rms > SPEECH_RMS) {
                        if (lastSpeech < 0) {
                            handler.post(listener::onBeginOfSpeech);
                        }
                        lastSpeech = recorded;
                    }
                }
                if ((vadEos > 0 && lastSpeech >= 0 && recorded - lastSpeech >= vadEos) || (timeout > 0 && recorded >= timeout)) {
                    break;
                }
                // read() does not block where there is no sound card: keep to real time
                long ahead = recorded - (System.currentTimeMillis() - start);
                if (ahead > 0 || read == 0) {
                    Thread.sleep(Math.max(ahead, 20));
                }
            } while (recorder == Thread.currentThread());
        } catch (IOException | InterruptedException e) {
            error = "录音失败：" + e.getMessage();
        } finally {
            audioRecord.stop();
            audioRecord.release();
        }
        if (error == null && frames.isEmpty()) {
            error = "没有录到声音";
        }
        return error;
    }

    private static double rms(byte[] data, int length) {
        double sum = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (data[i] & 0xff) | (data[i + 1] << 8);
            sum += (double) sample * sample;
        }
        return length < 2 ? 0 : Math.sqrt(sum / (length / 2));
    }

    /**
     * The speech region (first to last frame above SPEECH_RMS, or all frames) is shared among the words in
     * proportion to their letters; a word scores 5 x the mean of min(1, RMS / LOUD_RMS) over its frames.
     * The total is the mean word score, reduced when the speech is shorter than MS_PER_WORD per word.
     * Positions are in 10 ms units as in ISE.
     */
    private static String buildResult(String text, String category, String lan, List<Double> frames) {
        List<String> words = new ArrayList<>();
        int letters = 0;
        // Only ASCII letters and apostrophes form words, so Chinese text yields no words and a
        // total score of 0, whereas ISE scores Chinese.
        for (String word : text.split("[^a-zA-Z']+")) {
            if (!word.isEmpty()) {
                words.add(word);
                letters += word.length();
            }
        }
        int first = -1;
        int last = -1;
        for (int f = 0; f < frames.size(); f++) {
            if (frames.get(f) > SPEECH_RMS) {
                if (first < 0) {
                    first = f;
                }
                last = f;
            }
        }
        if (first < 0) {
            first = 0;
            last = frames.size() - 1;
        }
        int span = last - first + 1;
        StringBuilder wordXml = new StringBuilder();
        float sum = 0;
        int used = 0;
        for (int i = 0; i < words.size(); i++) {
            String word = words.get(i);
            int beg = first + span * used / letters;
            used += word.length();
            int end = Math.min(frames.size(), Math.max(beg + 1, first + span * used / letters));
            beg = Math.min(beg, end - 1);
            double loud = 0;
            boolean voiced = false;
            for (int f = beg; f < end; f++) {
                loud += Math.min(1, frames.get(f) / LOUD_RMS);
                voiced |= frames.get(f) > SPEECH_RMS;
            }
            float score = (float) (5 * loud / (end - beg));
            sum += score;
            wordXml.append(String.format(Locale.US,
                    "<word beg_pos=\"%d\" content=\"%s\" dp_message=\"%d\" end_pos=\"%d\" global_index=\"%d\" index=\"%d\" time_len=\"%d\" total_score=\"%.2f\"/>",
                    beg * 10, word, voiced ? 0 : 16, end * 10, i, i, (end - beg) * 10, score));
        }
        float total = words.isEmpty() ? 0 : sum / words.size() * Math.min(1f, span * 100f / (MS_PER_WORD * words.size()));
        String content = String.join(" ", words);
        String attrs = String.format(Locale.US,
                "beg_pos=\"%d\" content=\"%s\" end_pos=\"%d\" time_len=\"%d\" total_score=\"%.2f\" word_count=\"%d\"",
                first * 10, content, (last + 1) * 10, span * 10, total, words.size());
        return "<?xml version=\"1.0\" ?><xml_result><" + category + " lan=\"" + lan + "\" type=\"study\"><rec_paper>"
                + "<read_chapter " + attrs + " except_info=\"0\" is_rejected=\"false\">"
                + "<sentence index=\"0\" " + attrs + ">" + wordXml + "</sentence>"
                + "</read_chapter></rec_paper></" + category + "></xml_result>";
    }
}
