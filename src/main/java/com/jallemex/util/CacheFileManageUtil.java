/*
 * Measures, locates and clears the app's storage folders. getTotalCacheSize walks the cache and
 * external app folders with getFolderSize and passes the byte total to getFormatSize for display,
 * while clearAllCache walks folders with deleteDir. getFileAddress maps a file address to a local
 * path: it picks the movies, music, pictures or downloads folder by file type and keeps only the
 * name after the last slash.
 */
package com.jallemex.util;

import android.content.Context;
import android.os.Environment;

import com.jallemex.BaseApplication;

import java.io.File;
import java.math.BigDecimal;

public class CacheFileManageUtil {
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        cacheSize = cacheSize+getFolderSize(context.getExternalFilesDir("release"));         //外部私有文件
        // The external cache folder is counted only while external storage is mounted;
        // clearAllCache applies the same check before deleting it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());               //外部缓存文件
        }
        return getFormatSize(cacheSize/2);
    }
    /**
     * @Titile: getFileMusic
     * @description: 获取音乐存放的文件夹
     * @param ctx
     * @return
     */
    public static String getFileMusic(Context ctx) {
        return  ctx.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath();
    }

    /**
     * @Titile: getFilePicture
     * @description: 获取图片存放的文件夹
     * @param ctx
     * @return
     */
    public static String getFilePicture(Context ctx) {
        return  ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();

    }
    /**
     * @Titile: getOther
     * @description: 获取其他文件存放的文件夹
     * @param ctx
     * @return
     */
    public static String getOther(Context ctx) {
        return  ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

    }
    public static String getComplateRelease(){
        return BaseApplication.getInstance().getExternalFilesDir("release").getAbsolutePath();
    }
    /**
     * Type checks run in the order video, audio, picture, so an address matching more than one
     * goes to the first match, and anything unmatched lands in the downloads folder. With no "/",
     * lastIndexOf gives -1, so the whole address becomes the file name, e.g. "clip.mp4".
     */
    public static String getFileAddress(Context mContext,String address){
        if(FileTypeUtil.isVideoFileType(address)){
            return CacheFileManageUtil.getFileMovies(mContext)+File.separator+address.substring(address.lastIndexOf("/")+1);
        }
        if(FileTypeUtil.isAudioFileType(address)){
            return CacheFileManageUtil.getFileMusic(mContext)+File.separator+address.substring(address.lastIndexOf("/")+1);
        }
        if(FileTypeUtil.isPicFileType(address)){
            return CacheFileManageUtil.getFilePicture(mContext)+File.separator+address.substring(address.lastIndexOf("/")+1);
        }
        return CacheFileManageUtil.getOther(mContext)+File.separator+address.substring(address.lastIndexOf("/")+1);
    }
    /**
     * 获取视频存放的文件夹
     * @param ctx
     * @return
     */
    public static String getFileMovies(Context ctx) {
        return  ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }

    /**
     * 清除所有缓存
     * @param ctx
     */
    public static void clearAllCache(Context ctx) {
        deleteDir(ctx.getCacheDir());
        deleteDir(ctx.getExternalFilesDir("Music"));
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(ctx.getExternalCacheDir());
        }
    }

    /**
     * Works depth-first: children are deleted first, and the first child that fails stops the walk
     * and returns false, leaving the rest in place. A plain file skips the loop and is deleted
     * directly, and a null directory counts as success.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        if (dir == null) {
            return true;
        } else {
            return dir.delete();
        }
    }

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a plain file or an unreadable folder, which adds nothing;
            // a null argument throws inside the try and is caught, so the method returns 0
            // instead.
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    public static String getFormatSize(double size) {
        // Anything under 1024 bytes shows as "0M"; below 1 GB the value is in megabytes, e.g.
        // 1,572,864 bytes is 1536 KB and gives "1.50M", and 10,240 bytes rounds half up to
        // "0.01M".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0M";
        }

        double megaByte = kiloByte / 1024;
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "M";
        }

        // Below 1 TB the result is in gigabytes with two decimals; from 1 TB on it is in
        // terabytes.
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "G";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "T";
    }


}
