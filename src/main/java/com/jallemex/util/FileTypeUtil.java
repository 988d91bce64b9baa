/*
 * Classifies a path as video, audio or picture by looking up its lowercased extension in fixed
 * lists.
 */
package com.jallemex.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 按文件后缀判断文件类型
 */
public class FileTypeUtil {
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "flv", "wmv", "rmvb", "m4v", "ts");
    private static final List<String> AUDIO = Arrays.asList("mp3", "aac", "wav", "amr", "m4a", "ogg", "flac", "wma", "pcm");
    private static final List<String> PIC = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    public static boolean isVideoFileType(String path) {
        return VIDEO.contains(getSuffix(path));
    }

    public static boolean isAudioFileType(String path) {
        return AUDIO.contains(getSuffix(path));
    }

    public static boolean isPicFileType(String path) {
        return PIC.contains(getSuffix(path));
    }

    private static String getSuffix(String path) {
        // Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the whole path
        // is compared; "a.v1/clip" yields "v1/clip", which matches nothing.
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }
}
