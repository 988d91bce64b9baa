/*
 * Produces a dubbed video for one student task by running FFmpeg steps in a callback chain, and
 * prepares silent gap audio between voice clips. combineVideo extracts the video track once per
 * task, then writes the clip list, joins the audio clips into one AAC file and muxes it with the
 * video. Each step starts only from the previous step's success callback, and each failure shows a
 * numbered warning and reports onComplateError to the caller. contactVoice measures the pause
 * before one clip and cuts a silent segment to fill it.
 */
package com.jallemex.seven.task.utils;

import android.os.Environment;

import com.jallemex.BaseApplication;
import com.jallemex.bean.TaskViewBean;
import com.jallemex.seven.dao.NoticationCommonListener;
import com.jallemex.seven.ffmpeg.utils.FileUtil;
import com.jallemex.util.CacheFileManageUtil;
import com.jallemex.util.CommonUtils;
import com.jallemex.util.ReleaseUtil;
import com.jallemex.view.music.widget.Toasty;

import java.util.List;

public class CombineVideoUtils {


    public static void combineVideo(List<TaskViewBean> list, String stuTaskId,
                                    String originalVideoPath,
                                    String contactVoicePath,
                                    NoticationCommonListener noticationCommonListener) {
        // The working folder is FileUtil.getPath()/stuTaskId/, and the extracted video, joined
        // audio and final video are all named after the task id.
        StringBuilder stringBuilder = new StringBuilder();
        String folderPath
                = stringBuilder.append(FileUtil.getPath()).append("/").append(stuTaskId)
                .append("/")
                .toString();//零时音频、视频文件夹路径

        CommonUtils.makeRootDirectory(CacheFileManageUtil.getComplateRelease() + "/dubbing/" + stuTaskId);//创建音频文件存放路径
        String videoPath = folderPath + stuTaskId + ".mp4";//视频切割路径
        String vioceResultPath = folderPath + stuTaskId + ".aac";//音频拼接最终路径
        BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath();

        String combineVideo = folderPath + stuTaskId + "Complete.mp4";
        // An already extracted video is reused, so repeating a dubbing for the same task skips
        // extraction.
        if (!CommonUtils.fileIsExists(videoPath)) {//获取视频文件
            FFmpegUtils.extractFile(originalVideoPath, videoPath, "1");
        }
        // Steps run strictly in order: clip list, audio join, list-file cleanup, then muxing; the
        // caller's listener is notified only from the innermost success or from a failed step.
        FFmpegUtils.writeList(list, new NoticationCommonListener() {
            @Override
            public void onComplateSuccess() {
                //拼接切割音频
                FFmpegUtils.contactVoice(vioceResultPath, new NoticationCommonListener() {//拼接音频文件
                    @Override
                    public void onComplateSuccess() {
                        //合成视频
                        CommonUtils.deleteFile(FileUtil.getPath() + "/contactVoice.txt");
                        // After a successful mux the joined AAC is deleted, leaving the
                        // Complete.mp4 output in the task folder.
                        FFmpegUtils.joinVideo(videoPath, vioceResultPath, combineVideo,
                                new NoticationCommonListener() {
                                    @Override
                                    public void onComplateSuccess() {
                                        Toasty.info(BaseApplication.sContext, "视频合成成功!").show();
                                        CommonUtils.deleteFile(vioceResultPath);

                                        noticationCommonListener.onComplateSuccess();
                                    }

                                    @Override
                                    public void onComplateError() {
                                        Toasty.warning(BaseApplication.sContext, "视频合成失败-04").show();
                                        noticationCommonListener.onComplateError();
                                    }
                                });
                    }

                    @Override
                    public void onComplateError() {
                        Toasty.warning(BaseApplication.sContext, "拼接音频失败-02").show();
                        noticationCommonListener.onComplateError();
                    }
                });
            }

            @Override
            public void onComplateError() {
                Toasty.warning(BaseApplication.sContext, "资源写入失败-01").show();
                noticationCommonListener.onComplateError();
            }
        });


    }


    /**
     * 拼接音频文件
     *
     * @param contactVoice 当前音频片段对应的任务
     * @param currentNo    当前文件的索引.0.默认无声，1.为正常设置好间隔时间的音频，有声间隔补齐无声
     * @param start        上一条文件的结束时间
     */
    public static void contactVoice(TaskViewBean contactVoice, int currentNo, String start) {
        String silenceVioce = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath();
        String ssl = silenceVioce + "/silence.aac";//没有声音aac文件
        CommonUtils.makeRootDirectory(CacheFileManageUtil.getComplateRelease() + "/msc/" + contactVoice.getPartaskid());//创建音频文件存放路径
        // Each clip gets its own file, tempN.aac with N the clip index, under the msc folder of
        // its parent task id.
        final String audioStringPath = CacheFileManageUtil.getComplateRelease() + "/msc/" + contactVoice.getPartaskid() + "/temp" + currentNo + ".aac";

        // The first clip, or a missing previous end time, measures its gap from time zero.
        if (currentNo < 1) start = "00:00:00.000";
        if (start == null) start = "00:00:00.000";
        String startTemp;
        // An 8-character HH:mm:ss end time gets .000 appended so substring(0, 11) has 11
        // characters to take, e.g. 00:00:05 becomes 00:00:05.000 and is read as 00:00:05.00.
        if (start.length() == 8) {
            startTemp = start + ".000";
        } else {
            startTemp = start;
        }

        String endTemp;//获取前一条文件的结束时间,第一条文件需要配置默认时间点("00:00:00.000")

        endTemp = startTemp;
        int value = ReleaseUtil.getStringTime2Int(endTemp.substring(0, 11));

        String startTemp1;
        // Clip start times shorter than 11 characters are padded the same way before truncation,
        // e.g. 00:00:07 is read as 00:00:07.00.
        if (contactVoice.getStartTime().length() < 11)
            startTemp1 = contactVoice.getStartTime() + ".0000000";
        else
            startTemp1 = contactVoice.getStartTime();
        int value1 = ReleaseUtil.getStringTime2Int(startTemp1.substring(0, 11));
        //间隔值=当前文件启动时间点-上一个文件的结束时间点
        int SliceValue = (value1 - value);


        // Only a gap above 1000 is filled: taking the values as milliseconds, as the threshold
        // note does, 00:00:05 to 00:00:07 gives 2000 and cuts silence, while 1000 or less writes
        // no file for this index. The mode argument is "0" for the first clip and "1" for later
        // ones.
        if (SliceValue > 1000) {//大于1000(毫秒)才添加静音音频
            if (currentNo < 1)
                FFmpegUtils.cutVoice(ssl, contactVoice, "0", startTemp, audioStringPath);
            else
                FFmpegUtils.cutVoice(ssl, contactVoice, "1", startTemp, audioStringPath);
        }
    }


}
