/*
 * Resolves the dubbing work folder under the release cache and writes the concat list file into
 * it.
 */
package com.jallemex.seven.ffmpeg.utils;

import com.jallemex.util.CacheFileManageUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 配音合成的临时文件夹与 ffmpeg 拼接列表文件
 */
public class FileUtil {

    /** 配音合成文件夹：release/dubbing（每个作业一个子文件夹） */
    public static String getPath() {
        return CacheFileManageUtil.getComplateRelease() + "/dubbing";
    }

    /** 写入拼接列表 getPath()/contactVoice.txt，成功返回 true */
    public static boolean writeTxtFile(String content) {
        File file = new File(getPath(), "contactVoice.txt");
        // Creates the dubbing folder on first use. The result is ignored; if creation fails, the
        // writer below throws IOException and the method returns false.
        file.getParentFile().mkdirs();
        // Overwrites any earlier list. try-with-resources closes the writer even when write fails.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
