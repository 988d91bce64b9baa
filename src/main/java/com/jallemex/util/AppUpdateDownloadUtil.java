/*
 * Downloads an APK with OkHttp into a file under CacheFileManageUtil.getOther and streams it on
 * OkHttp's background thread. Progress updates, the failure toast and the install step are posted
 * to the main thread through a Handler. A close listener on the progress dialog cancels the call,
 * which OkHttp reports as a failure, so onFailure checks isCanceled to stay silent. On success the
 * dialog closes and install opens the system package installer.
 */
package com.jallemex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.jallemex.view.DownProgressDialog;
import com.jallemex.view.music.widget.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本 APK 到应用的外部下载目录，进度显示在下载弹窗上，完成后调起安装
 */
public class AppUpdateDownloadUtil {

    public static void downloadForAutoInstall(final Context context, String url, String versionName, String fileName) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final File apkFile = new File(CacheFileManageUtil.getOther(context), fileName);
        final DownProgressDialog dialog = new DownProgressDialog(context);
        dialog.getProgressBar().setMax(100);
        dialog.show();
        Toasty.info(context, "正在下载新版本" + versionName).show();

        final Call call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
        dialog.setOnCloseDownLoadingListener(() -> {
            call.cancel();
            dialog.dismiss();
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> {
                    dialog.dismiss();
                    if (!call.isCanceled()) {
                        Toasty.error(context, "新版本下载失败").show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // A non-2xx status or a missing body goes down the failure path, so the user
                    // sees the same error toast.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                long total = body.contentLength();
                long current = 0;
                int lastProgress = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apkFile)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        // Percent from bytes so far: 500,000 of 2,000,000 bytes gives 25; an
                        // unknown length (contentLength -1) keeps it at 0.
                        final int progress = total > 0 ? (int) (current * 100 / total) : 0;
                        // Posts only when the value changes, so the main thread gets at most 101
                        // updates however many chunks arrive.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            handler.post(() -> dialog.getProgressBar().setProgress(progress));
                        }
                    }
                } catch (IOException e) {
                    // The partial file is removed so an incomplete APK is never handed to the
                    // installer.
                    apkFile.delete();
                    onFailure(call, e);
                    return;
                }
                handler.post(() -> {
                    dialog.dismiss();
                    install(context, apkFile);
                });
            }
        });
    }

    /**
     * 调起系统安装界面
     */
    private static void install(Context context, File apkFile) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "com.jallemex.seven.fileprovider", apkFile);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed when context is not an Activity, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
