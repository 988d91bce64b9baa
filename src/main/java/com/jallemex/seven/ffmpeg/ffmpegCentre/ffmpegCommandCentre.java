/*
 * Builds ffmpeg argument arrays for dubbing work: splitting audio from video, trimming,
 * concatenating, mixing, muxing, re-encoding and compressing. The methods only assemble strings,
 * and nothing runs here. Every array has -y after the program name, so an existing output file is
 * overwritten. Paths are separate elements, so spaces in them need no quoting.
 */
package com.jallemex.seven.ffmpeg.ffmpegCentre;

/**
 * ffmpeg 命令参数（第一个元素是 "ffmpeg"），交给 FFmpegKit.execute 执行
 */
public class ffmpegCommandCentre {

    /** 抽离音频：去掉视频流，音频直接复制 */
    public static String[] extractVoice(String video, String outVoice) {
        return new String[]{"ffmpeg", "-y", "-i", video, "-vn", "-acodec", "copy", outVoice};
    }

    /** 抽离视频：去掉音频流，视频直接复制 */
    public static String[] extractVideo(String video, String outVideo) {
        return new String[]{"ffmpeg", "-y", "-i", video, "-an", "-vcodec", "copy", outVideo};
    }

    /** 音频裁剪：从 startTime（hh:mm:ss）起截取 duration 秒 */
    public static String[] cutVoice(String voice, String outVoice, String startTime, int duration) {
        // With startTime "00:00:10" and duration 5, ffmpeg keeps about 10 s to 15 s of the input.
        // Because the stream is copied, the cut points fall on packet boundaries.
        return new String[]{"ffmpeg", "-y", "-i", voice, "-ss", startTime, "-t", String.valueOf(duration),
                "-acodec", "copy", outVoice};
    }

    /** 按列表文件（每行 file '路径'）依次拼接，不重新编码 */
    public static String[] concatVideo(String listFile, String outPath) {
        // -safe 0 lets list entries use absolute paths. -c copy requires every clip to share the
        // same codec parameters.
        return new String[]{"ffmpeg", "-y", "-f", "concat", "-safe", "0", "-i", listFile, "-c", "copy", outPath};
    }

    /** 两段音频混音 */
    public static String[] combineVoice(String voice1, String voice2, String outVoice) {
        // duration=longest makes the mix last as long as the longer input. The result is
        // re-encoded to AAC.
        return new String[]{"ffmpeg", "-y", "-i", voice1, "-i", voice2,
                "-filter_complex", "amix=inputs=2:duration=longest", "-acodec", "aac", outVoice};
    }

    /** 无声视频 + 配音音频合成一个视频 */
    public static String[] joinVideo(String video, String voice, String outVideo) {
        // The two -map options take only the first video stream of input 0 and the first audio
        // stream of input 1, so any audio already in the video is dropped.
        return new String[]{"ffmpeg", "-y", "-i", video, "-i", voice, "-map", "0:v:0", "-map", "1:a:0",
                "-vcodec", "copy", "-acodec", "aac", outVideo};
    }

    /** 视频转码为 H.264 + AAC */
    public static String[] transVideo(String inVideo, String outVideo) {
        // Both streams are re-encoded, unlike the copy-based commands, so this is the slow path.
        return new String[]{"ffmpeg", "-y", "-i", inVideo, "-vcodec", "libx264", "-acodec", "aac", outVideo};
    }

    /** 讯飞评测录音（16k 单声道 16 位 pcm）转 aac */
    public static String[] transVoice(String inPcm, String outVoice) {
        // Raw PCM has no header, so the sample format, rate and channel count must come before -i;
        // values that don't match the recording give the wrong speed or noise.
        return new String[]{"ffmpeg", "-y", "-f", "s16le", "-ar", "16000", "-ac", "1", "-i", inPcm,
                "-acodec", "aac", outVoice};
    }

    /** 压缩视频体积 */
    public static String[] reduceVideo(String inVideo, String outVideo) {
        // CRF 28 with the fast preset trades quality for size. A higher CRF gives a smaller,
        // lower-quality file.
        return new String[]{"ffmpeg", "-y", "-i", inVideo, "-vcodec", "libx264", "-crf", "28", "-preset", "fast",
                "-acodec", "aac", outVideo};
    }
}
