/*
 * Builds ffmpeg argument arrays with ffmpegCommandCentre and runs each one through
 * FFmpegKit.execute inside a task handed to ThreadPoolUtils, so no public method waits for ffmpeg
 * to finish. Methods that take a NoticationCommonListener report bad input at once through
 * onComplateError; where the onEnd callback is filled in, it reports onComplateSuccess. The audio
 * steps fit together by file name: joinAndCutVoice cuts the gaps before tasks into tempN.aac files
 * under a per-partaskid folder, and writeList builds an ffmpeg concat list that interleaves those
 * gap files with each task's file. contactVoice and combineVoice then join and mix audio, and the
 * static fileListText carries list text between writeList calls.
 */
package com.jallemex.seven.task.utils;

import com.jallemex.BaseApplication;
import com.jallemex.bean.TaskViewBean;
import com.jallemex.seven.dao.NoticationCommonListener;
import com.jallemex.seven.ffmpeg.FFmpegKit;
import com.jallemex.seven.ffmpeg.ffmpegCentre.ffmpegCommandCentre;
import com.jallemex.seven.ffmpeg.utils.FileUtil;
import com.jallemex.seven.ffmpeg.utils.ThreadPoolUtils;
import com.jallemex.util.CacheFileManageUtil;
import com.jallemex.util.CommonUtils;
import com.jallemex.util.ReleaseUtil;
import com.jallemex.view.music.widget.Toasty;

import java.util.List;

/**
 * ffmpeg 的共有的工具类
 * */
public class FFmpegUtils {
    /**
     * Concat list text that writeList builds; it is static, so it is shared by all calls and is
     * reset only after FileUtil.writeTxtFile succeeds.
     */
    private static String fileListText = "";
    /**
     * Set to true by joinAndCutVoice after it walks a list of two or more items.
     */
    private static boolean isLast = false;
    /**
     * 抽离音频或视频，参数缺失时返回false
     * */
    public static boolean extractFile(String video, String voice, String type){
        String [] comand;
        //验证文件是否存在
        if(video == null || CommonUtils.fileIsExists(video) == false || voice == null || voice.equals("")){
            Toasty.error(BaseApplication.sContext,"参数缺失，抽离音频失败!").show();
            return false;
        }
        // Only the exact type "0" extracts the audio track; null or any other value extracts the
        // video track.
        if(type != null && type.equals("0")){
            comand = ffmpegCommandCentre.extractVoice(video,voice);
        }else{
            comand = ffmpegCommandCentre.extractVideo(video,voice);
        }
        ThreadPoolUtils.execute(() -> {
            FFmpegKit.execute(comand,new FFmpegKit.KitInterface(){
                public void onStart(){

                }
                public void onProgress(int progress) {
                }
                public void onEnd(int retCode) {
                }
            });
        } );
        return true;
    }

    /**
     * 音频切割拼接时间处理
     */
    public static void joinAndCutVoice(List<TaskViewBean> list,String resourVoice,String contactVoice,NoticationCommonListener noticationCommonListener){
        Integer count = 0;
        // Cutting needs a non-empty list, an existing source file and a contactVoice path longer
        // than five characters; otherwise only onComplateError is called.
        if (list != null && list.size() > 0 && CommonUtils.fileIsExists(resourVoice) && contactVoice.length()>5) {
            // A single-item list has no gaps to cut, so it goes straight to onComplateSuccess.
            if (list.size() >1){
                String temp = "";
                for (TaskViewBean taskViewBean : list) {
                    // On the first item the previous end is taken as zero, so the gap measured is
                    // from the start of the source up to that item's start.
                    if(count<1){
                        temp = "00:00:00.000";
                    }
                    int beginTime = ReleaseUtil.getStringTime2Int(temp.substring(0, 11));
                    String endTime = taskViewBean.getStartTime();
                    // Times shorter than 11 characters are padded so substring(0, 11) cannot run
                    // past the end, e.g. "00:00:05" becomes "00:00:05.0000000" and is read as
                    // "00:00:05.00".
                    if(endTime.length()<11){
                        endTime = endTime+".0000000";
                    }
                    int endTime2 = ReleaseUtil.getStringTime2Int(endTime.substring(0, 11));
                    // A gap is cut only if it exceeds 2000 in getStringTime2Int's units; item k's
                    // gap goes to temp k.aac, with type "0" for the first item and "1" after it,
                    // e.g. a first item starting at "00:00:05" is cut to temp0.aac when that gap
                    // passes the limit.
                    if (endTime2 - beginTime > 2000) {
                        if(count<1){
                            cutVoice(resourVoice,taskViewBean,"0",temp,CacheFileManageUtil.getComplateRelease()+"/msc/"+list.get(0).getPartaskid()+"/temp"+count+".aac");
                        }else{
                            cutVoice(resourVoice,taskViewBean,"1",temp,CacheFileManageUtil.getComplateRelease()+"/msc/"+list.get(0).getPartaskid()+"/temp"+count+".aac");
                        }
                    }
                    // This item's end time becomes the start of the next gap, padded the same way
                    // as the start time.
                    String endTime3 = taskViewBean.getEndTime();
                    if(endTime3.length()<11){
                        endTime3 = endTime3+".0000000";
                    }
                    temp = endTime3.substring(0,11);
                    count ++;
                }
                isLast = true;
                isLast = true;
            }
            // Success is reported right after the cuts are handed to cutVoice, without waiting for
            // any of them, because cutVoice's callbacks are empty.
            noticationCommonListener.onComplateSuccess();
        }else{
            noticationCommonListener.onComplateError();
        }
    }

    /**
     * 音频裁剪
     */
    public static void cutVoice(String resource, TaskViewBean taskViewBean,String type,String temp,String path){
        String [] comand ;
        // temp is the previous end time; only its first 11 characters are parsed.
        int beginTime = ReleaseUtil.getStringTime2Int(temp.substring(0, 11));
        int endTime3 = 0;
        // Type "2" reads the item's end time as a plain integer, so that field must then hold
        // digits only; every other type parses the item's start time as a clock string.
        if(type != null && type.equals("2")){
            endTime3 = Integer.parseInt(taskViewBean.getEndTime());
        }else{
            String endTime = taskViewBean.getStartTime();
            if(endTime.length()<11){
                endTime = endTime+".0000000";
            }
            endTime3 = ReleaseUtil.getStringTime2Int(endTime.substring(0, 11));
        }
        // The cut always begins at "00:00:00"; type "0" uses the whole end value as the length,
        // while other types subtract after dividing each value, e.g. 7500 and 2500 give 7 - 2 = 5.
        if(type != null && type.equals("0")){
            comand = ffmpegCommandCentre.cutVoice(resource, path, "00:00:00", endTime3/1000);
        }else{
            comand = ffmpegCommandCentre.cutVoice(resource, path, "00:00:00", endTime3 / 1000 - beginTime / 1000);
        }
        // The command runs in the pool with empty callbacks, so neither success nor failure of the
        // cut reaches the caller.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                FFmpegKit.execute(comand,new FFmpegKit.KitInterface(){
                    public void onStart(){

                    }
                    public void onProgress(int progress) {
                    }
                    public void onEnd(int retCode) {
                    }
                });
            }
        });
    }

    /**
     * 音频文件拼接请求
     */
    public static void contactVoice(String url,NoticationCommonListener noticationCommonListener){
        // The list file is read from the fixed name contactVoice.txt under FileUtil.getPath(), so
        // it must exist before this call; url is the output path.
        String [] comand = ffmpegCommandCentre.concatVideo(FileUtil.getPath()+"/contactVoice.txt", url);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                FFmpegKit.execute(comand,new FFmpegKit.KitInterface(){
                    public void onStart(){

                    }
                    public void onProgress(int progress) {
                    }
                    // Success is reported whatever retCode ffmpeg returns.
                    public void onEnd(int retCode) {
                        noticationCommonListener.onComplateSuccess();
                    }
                });
            }
        });
    }

    /**
     * 音频合成
     */
    public static void combineVoice(String resource, String concatVoice,String url,NoticationCommonListener noticationCommonListener){
        // Any empty path reports an error and skips ffmpeg; the null-checks are left to the
        // caller, since null input would fail on equals.
        if(resource.equals("")
                || url.equals("")
                || concatVoice.equals("")){
            noticationCommonListener.onComplateError();
            return;
        }
        String [] comand = ffmpegCommandCentre.combineVoice(resource, concatVoice, url);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                FFmpegKit.execute(comand,new FFmpegKit.KitInterface(){
                    public void onStart(){

                    }
                    public void onProgress(int progress) {
                    }
                    public void onEnd(int retCode) {
                        noticationCommonListener.onComplateSuccess();
                    }
                });
            }
        });
    }

    /**
     * 用户在 两个文件都完整后  拼接视频
     */
    public static boolean joinVideo(String resourceVideo, String resourceVoice, String url, NoticationCommonListener noticationCommonListener){
        //两个文件都存在才走方法
        if(CommonUtils.fileIsExists(resourceVideo) ==false || CommonUtils.fileIsExists(resourceVoice) == false || url.equals("")){
            noticationCommonListener.onComplateError();
            return false;
        }
        // Reached only when both inputs exist and url is not empty; the true return value means
        // the job was queued, and completion arrives later through onEnd.
        String [] comand = ffmpegCommandCentre.joinVideo(resourceVideo, resourceVoice, url);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                FFmpegKit.execute(comand,new FFmpegKit.KitInterface(){
                    public void onStart(){

                    }
                    public void onProgress(int progress) {
                    }
                    public void onEnd(int retCode) {
                        noticationCommonListener.onComplateSuccess();
                    }
                });
            }
        });
        return true;
    }

    /*
     * 写入列表文本   方便使用ffmpeg命令对多个去片拼接
     */
    public static void writeList(List<TaskViewBean> list,NoticationCommonListener noticationCommonListener){
        // An empty or null list reports an error and writes nothing.
        if (list != null && list.size() > 0) {
            // Gap files are looked up under the first item's partaskid, the same folder
            // joinAndCutVoice writes to.
            String path = CacheFileManageUtil.getComplateRelease()+"/msc/"+list.get(0).getPartaskid();
            // count is one-based here, so after item k (zero-based) it points at temp k+1, the gap
            // before the next item, matching joinAndCutVoice's naming; e.g. three items give
            // temp0, task1, temp1, task2, temp2, task3, with absent gap files skipped.
            int count = 1;
            for (TaskViewBean taskViewBean : list) {
                if(count < 2){
                    if(CommonUtils.fileIsExists(path + "/temp0.aac")){
                        // Each entry uses the "file '...'" line form of ffmpeg's concat list, one
                        // per line.
                        fileListText += "file '"+path + "/temp0.aac' \n";
                    }
                }
                fileListText += "file '"+ CacheFileManageUtil.getComplateRelease()+"/msc/"+taskViewBean.getTaskid() + "' \n";
                if(count > 0){
                    if (CommonUtils.fileIsExists(path + "/temp" + count +".aac")){
                        fileListText += "file '"+path + "/temp" + count +".aac' \n";
                    }
                }
                count +=1;
            }
            // If the write fails, fileListText keeps its content, so the next writeList call
            // appends to the old list.
            if(FileUtil.writeTxtFile(fileListText)){
                fileListText = "";
                noticationCommonListener.onComplateSuccess();
            }else{
                noticationCommonListener.onComplateError();
            }
        }else{
            noticationCommonListener.onComplateError();
        }
    }

    /*
     * 二次转码
     */
    public static void transVideo(String inFilePath,String outFilePath,NoticationCommonListener noticationCommonListener){
        // A missing input or an empty output path fails at once; later, onEnd reports success for
        // any retCode.
        if(CommonUtils.fileIsExists(inFilePath) ==false || outFilePath.equals("")){
            noticationCommonListener.onComplateError();
            return;
        }
        String [] comand = ffmpegCommandCentre.transVideo(inFilePath, outFilePath);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                FFmpegKit.execute(comand,new FFmpegKit.KitInterface(){
                    public void onStart(){

                    }
                    public void onProgress(int progress) {
                    }
                    public void onEnd(int retCode) {
                        noticationCommonListener.onComplateSuccess();
                    }
                });
            }
        };
        // Only an exception thrown while handing the task to the pool turns into onComplateError;
        // failures inside ffmpeg do not.
        try{
            ThreadPoolUtils.execute(runnable);
        }catch (Exception e){
            noticationCommonListener.onComplateError();
        }
    }

    /*
     * 二次转码
     */
    public static void transVoice(String inFilePath,String outFilePath,NoticationCommonListener noticationCommonListener){
        // Same flow as transVideo, with the audio command from ffmpegCommandCentre.transVoice.
        if(CommonUtils.fileIsExists(inFilePath) ==false || outFilePath.equals("")){
            noticationCommonListener.onComplateError();
            return;
        }
        String [] comand = ffmpegCommandCentre.transVoice(inFilePath, outFilePath);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                FFmpegKit.execute(comand,new FFmpegKit.KitInterface(){
                    public void onStart(){

                    }
                    public void onProgress(int progress) {
                    }
                    public void onEnd(int retCode) {
                        noticationCommonListener.onComplateSuccess();
                    }
                });
            }
        };
        try{
            ThreadPoolUtils.execute(runnable);
        }catch (Exception e){
            noticationCommonListener.onComplateError();
        }
    }

    /**
     * 缩减视频
     */
    public static void reduceVideo(String inFilePath,String outFilePath,NoticationCommonListener noticationCommonListener){

        // Same flow as transVideo, with the command from ffmpegCommandCentre.reduceVideo.
        if(CommonUtils.fileIsExists(inFilePath) ==false || outFilePath.equals("")){
            noticationCommonListener.onComplateError();
            return;
        }
        String [] comand = ffmpegCommandCentre.reduceVideo(inFilePath, outFilePath);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                FFmpegKit.execute(comand,new FFmpegKit.KitInterface(){
                    public void onStart(){

                    }
                    public void onProgress(int progress) {
                    }
                    public void onEnd(int retCode) {
                        noticationCommonListener.onComplateSuccess();
                    }
                });
            }
        };
        try{
            ThreadPoolUtils.execute(runnable);
        }catch (Exception e){
            noticationCommonListener.onComplateError();
        }
    }
}
