/*
 * Callbacks through which a download reports progress, a missing or failed source, pause,
 * cancellation and completion to its caller.
 */
package com.jallemex.Http.down;

public interface DownloadOssListner {

    /**
     * 当任务的进度改变时调用
     */
    public void onProgress(float progress);
    public void onSourceNotExit();

    /**
     * 暂停的时候调用
     */
    public void onPauseDownload();

    public void onCancel();

    /**
     * 完成的时候调用
     */
    public void onFinished();
}
