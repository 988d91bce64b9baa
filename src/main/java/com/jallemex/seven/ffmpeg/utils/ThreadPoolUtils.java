/*
 * Runs submitted tasks one at a time, in submission order, on one background thread.
 */
package com.jallemex.seven.ffmpeg.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ffmpeg 任务的后台线程：单线程按提交顺序执行（先抽离视频、再拼接音频、最后合成）
 */
public class ThreadPoolUtils {
    /**
     * Never shut down, so its thread lives as long as the process. If a task throws, the executor
     * starts a new thread for the next task.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
