package com.jallemex.view.music.widget.lrc;

import java.util.Locale;

/**
 * 歌词/进度时间工具
 */
public class LrcUtils {

    /** 毫秒转为 mm:ss */
    public static String formatTime(long milli) {
        long second = milli / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", second / 60, second % 60);
    }
}
