/*
 * Downloads objects from a fixed OSS bucket into local files and reports each outcome to a
 * DownloadOssListner. add works out a file name and folder, does nothing if the final file already
 * exists, records the object name and target file in mDownloadTasks, then starts an asynchronous
 * get through the shared OSSClient. The success callback streams the body into a file named with a
 * "temp" suffix, checks the pause and cancel flags between chunks, and renames the temp file to
 * the final name once the stream ends. The pause and cancel flags are single fields shared by
 * every running download of one instance.
 */
package com.jallemex.Http.down;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.jallemex.BaseApplication;
import com.jallemex.util.FileTypeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 下载类
 */
public class DownloadOssManager {

    /**
     * Client handed to getInstance; every add issues its get through it, so it must be set before
     * add is called.
     */
    OSSClient oss;
    /**
     * Read between chunks by every active download of this instance, and stays set until
     * setPause(false) is called.
     */
    private boolean pause;
    private boolean cancel;
    /**
     * Maps each requested OSS object name to its final target file; a repeated object name
     * replaces the earlier entry.
     */
    private Map<String, File> mDownloadTasks = new HashMap<String, File>();
    private static DownloadOssManager mInstance;

    /**
     * Returns the text after the last slash, e.g. "books/a.mp3" gives "a.mp3"; with no slash
     * lastIndexOf is -1, so the index becomes 0 and the whole string is returned.
     */
    public String getFileName(String asseturl) {
        return asseturl.substring(asseturl.lastIndexOf("/") + 1);

    }


    /**
     * 暂停下载
     */
    public void pause(String... tasks) {
        // The task names are not used: the single flag stops every download of this instance at
        // its next chunk and deletes its temp file.
        pause = true;
    }

    /**
     * 删除任务
     */
    public void cancel(String... tasks) {
        for (String taskArray : tasks) {
            mDownloadTasks.containsKey(taskArray);
        }
    }

    /**
     * 添加下载任务
     */
    public void add(String href, DownloadOssListner sample) {
        // Delegates with no folder and no name, so both are derived from href.
        add(href, null, null, sample);
    }

    /**
     * 添加下载任务到指定文件夹
     */
    public void add(String href, String toDirVal, DownloadOssListner sample) {
        add(href, toDirVal, null, sample);
    }

    /**
     * 添加下载任务到指定文件夹并重命名名
     */
    public void add(final String href, String toDirVal, String toNameVal, final DownloadOssListner downloadOssListner) {
        // Without an explicit name, the last path segment of href becomes the file name.
        if (TextUtils.isEmpty(toNameVal)) {
            toNameVal = getFileName(href);
        }
        // Without a folder, one of the app's external files folders is picked by the file type
        // FileTypeUtil reports for href, falling back to the downloads folder.
        if (TextUtils.isEmpty(toDirVal)) {
            if (FileTypeUtil.isAudioFileType(href)) {
                toDirVal = BaseApplication.getInstance().getExternalFilesDir(
                        Environment.DIRECTORY_MUSIC).getAbsolutePath();
            } else if (FileTypeUtil.isPicFileType(href)) {
                toDirVal = BaseApplication.getInstance().getExternalFilesDir(
                        Environment.DIRECTORY_PICTURES).getAbsolutePath();
            } else if (FileTypeUtil.isVideoFileType(href)) {
                toDirVal = BaseApplication.getInstance().getExternalFilesDir(
                        Environment.DIRECTORY_MOVIES).getAbsolutePath();
            } else {
                toDirVal = BaseApplication.getInstance().getExternalFilesDir(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        }
        final DownloadInfo downloadInfo = new DownloadInfo();
        final File file = new File(toDirVal + File.separator + toNameVal);
        // If the final file already exists no request is made and no listener method is called.
        if (!file.exists()) {
            downloadInfo.setBucketName("superbenbook");
            downloadInfo.setFileName(toNameVal);
            downloadInfo.setFilePath(toDirVal);
            // href is used unchanged as the OSS object key.
            final String getObjectName = href;
            downloadInfo.setOssObjectName(getObjectName);
            GetObjectRequest get = new GetObjectRequest(downloadInfo.getBucketName(), downloadInfo.getOssObjectName());
            // The map insert takes the manager's monitor, the same lock held around onFinished.
            synchronized (this) {
                mDownloadTasks.put(getObjectName,file);
            }
            // This progress callback is empty, so the listener's onProgress is never called from
            // this class.
            get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
                @Override
                public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                }
            });
            oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    request.setCRC64(OSSRequest.CRC64Config.YES);
                    // 请求成功
                    InputStream inputStream = result.getObjectContent();
                    int length = 0;
                    byte[] buffer = new byte[2048];
                    File targetFile;
                    FileOutputStream out;
                    try {
                        // Data first goes to a sibling file named with "temp" appended, e.g.
                        // "a.mp3temp", so the final name only appears after the whole stream is
                        // written.
                        targetFile = new File(downloadInfo.getFilePath(),downloadInfo.getFileName()+"temp");
                        if (!targetFile.getParentFile().exists()) {
                            targetFile.getParentFile().mkdirs();
                        }
                        out = new FileOutputStream(targetFile);
                        // Reads 2048-byte chunks until read returns -1; pause is tested before
                        // cancel, so with both set the listener gets onPauseDownload.
                        while ((length = inputStream.read(buffer)) != -1) {
                            if (pause) {
                                out.flush();
                                out.close();
                                // The partial temp file is removed, so any later download of this
                                // object starts again from the beginning.
                                targetFile.delete();
                                downloadOssListner.onPauseDownload();
                                return;
                            }
                            if (cancel) {
                                out.flush();
                                out.close();
                                targetFile.delete();
                                downloadOssListner.onCancel();
                                return;
                            }
                            out.write(buffer, 0, length);

                        }
                        out.flush();
                        out.close();
                        // renameFile only prints when it cannot rename, so onFinished is called
                        // whether or not the rename happened.
                        renameFile(downloadInfo.getFilePath(),downloadInfo.getFileName()+"temp",downloadInfo.getFileName());
                        synchronized (DownloadOssManager.this) {
                            downloadOssListner.onFinished();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        downloadOssListner.onSourceNotExit();
                    }

                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    downloadOssListner.onSourceNotExit();
                    // The listener is told before anything is logged; either exception argument
                    // may be null.
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                }
            });
        }
    }



    /**
     * The first call creates the instance under a class lock; each later call replaces it with a
     * new manager built from the given client, with both flags false and an empty task map.
     */
    public static DownloadOssManager getInstance(final Context context, OSSClient osst) {
        if (mInstance == null) {
            synchronized (DownloadOssManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadOssManager(context, osst);
                }
            }
        } else {
            mInstance = null;
            mInstance = new DownloadOssManager(context, osst);
        }
        return mInstance;
    }

    /**
     * The context is not kept; both flags start false.
     */
    private DownloadOssManager(final Context context, OSSClient ossClient) {
        oss = ossClient;
        pause =false;
        cancel =false;
    }
    /**
     * Deletes each registered final target file that exists on disk; the temp files are not
     * touched.
     */
    private void deleteAllFile(){
        Set<String> set = mDownloadTasks.keySet();
        if(set!=null){
            for (Object pathStr: set){
                File file = mDownloadTasks.get(pathStr);
                if (file.exists()){
                    file.delete();
                }
            }
        }
    }
    /**
     * Renames baseUrl/oldname to baseUrl/newname; a missing old file or a directory prints a
     * message and returns without renaming.
     */
    public void  renameFile(String baseUrl,String oldname,String newname){
        File dir = new File(baseUrl);
        File oldfile = new File(dir,oldname);
        if (!oldfile.exists()) {
            System.out.println("File does not exist: " + oldname);
            return;
        }
        if (oldfile.isDirectory()) {
            System.out.println("File does not exist: " + oldname);
            return;
        }
        File newfile = new File(dir,newname);
        if(oldfile.renameTo(newfile)){
            System.out.println("File has been renamed.");
        }else{
            System.out.println("Error renmaing file");
        }
        return;
    }

    /**
     * Returns the map itself, so changes made by a caller show up in this manager.
     */
    public Map<String, File> getmDownloadTasks() {
        return mDownloadTasks;
    }

    /**
     * Replaces the map that later add calls write into.
     */
    public void setmDownloadTasks(Map<String, File> mDownloadTasks) {
        this.mDownloadTasks = mDownloadTasks;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

}
