package com.jallemex.view.util;

import com.jallemex.BaseApplication;

public class FileUtils {

    /**
     * 歌词文件目录，以 / 结尾
     */
    public static String getLrcDir() {
        return BaseApplication.sContext.getExternalFilesDir("Lyric").getAbsolutePath() + "/";
    }
}
