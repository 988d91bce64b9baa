/*
 * Checks and requests Android runtime permissions for the camera, audio recording and external
 * storage, all through checkPermission and requestPermission. On API 23 and up a check asks the
 * context directly; on older versions it uses the support PermissionChecker. A request is answered
 * later through the activity's onRequestPermissionsResult with the same request code, and
 * checkRequestPermissionsResult can read the grant array there. The private helpers classify
 * document Uri authorities, build a Uri for a file path and list the activities that can handle an
 * intent.
 */
package com.jallemex.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;

import java.io.File;
import java.util.List;

public class PermissionUtils {

    private static final String TAG = "PermissionUtils";

    /**
     * 判断相机权限
     *
     * @param mContext
     */
    public static boolean checkCameraPermission(Context mContext) {
        return checkPermission(mContext, Manifest.permission.CAMERA);
    }

    /**
     * 判断语音录制权限
     *
     * @param mContext
     */
    public static boolean checkAudioPermission(Context mContext) {
        return checkPermission(mContext, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 判断SD卡权限
     *
     * @param mContext
     */
    public static boolean checkSDCardPermission(Context mContext) {
        // Both the read and write storage permissions must be granted; if either is missing the
        // result is false.
        if ((checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE))
                && (checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            return true;
        }
        return false;
    }

    /**
     * 申请相机权限
     *
     * @param mContext
     * @param requestCode
     */
    public static void requestCameraPermission(Activity mContext, int requestCode) {
        requestPermission(mContext, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    /**
     * 申请语音录制权限
     *
     * @param mContext
     * @param requestCode
     */
    public static void requestAUDIOPermission(Activity mContext, int requestCode) {
        requestPermission(mContext, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
    }

    /**
     * 申请SD卡权限
     *
     * @param mContext
     * @param requestCode
     */
    public static void requestSDCardPermission(Activity mContext, int requestCode) {
        requestPermission(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * 权限结果的处理
     *
     * @param grantResults
     * @return
     */
    public static boolean checkRequestPermissionsResult(int[] grantResults) {
        // Only the first entry is examined, so for the two-permission storage request the result
        // reflects the read permission alone; an empty array, as when the request is interrupted,
        // gives false.
        if ((grantResults.length > 0)
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检测权限是否已经开启
     *
     * @param mContext
     * @param permissionStr
     * @return
     */
    public static boolean checkPermission(Context mContext, String permissionStr) {
        boolean permissionFlag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionFlag = mContext.checkSelfPermission(permissionStr) == PackageManager.PERMISSION_GRANTED;
        } else {
            permissionFlag = PermissionChecker.checkSelfPermission(mContext, permissionStr) == PermissionChecker.PERMISSION_GRANTED;
        }
        return permissionFlag;
    }

    /**
     * 申请权限
     *
     * @param mContext      mContext
     * @param permissionStr 权限标识
     * @param requestCode   请求返回码
     */
    public static void requestPermission(Activity mContext, String[] permissionStr, int requestCode) {
        // The outcome is not returned here; it is delivered later to the activity's
        // onRequestPermissionsResult.
        mContext.requestPermissions(permissionStr, requestCode);
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static Uri getFileUri(Context activity, String filePath) {
        Uri apkUri;
        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= 24) {
            apkUri = FileProvider.getUriForFile(activity, "com.jallemex.seven.fileprovider", file);
        } else {
            apkUri = Uri.fromFile(file);
        }
        return apkUri;
    }

    private static List<ResolveInfo> queryActivityByIntent(Activity mContext, Intent intent) {
        PackageManager packageManager = mContext.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category; the list is
        // empty when none match.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfoList;
    }


}
