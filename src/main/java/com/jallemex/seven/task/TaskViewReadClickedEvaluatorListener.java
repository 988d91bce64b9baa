/*
 * Handles speech evaluation callbacks for the read-aloud screen and updates the activity's UI and
 * stored records from them. On the final result it parses the XML and splits the total score from
 * the per-word details. It then turns the total into an integer score, saves it to a TaskViewBean
 * in Realm and converts the PCM recording to AAC. After conversion it either moves to the next
 * content or replays the current one, depending on the score. It reads and writes the activity's
 * fields directly, so those fields are state shared by both classes.
 */
package com.jallemex.seven.task;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.jallemex.bean.TaskViewBean;
import com.jallemex.common.ise.Result;
import com.jallemex.common.ise.xml.XmlResultParser;
import com.jallemex.seven.R;
import com.jallemex.seven.dao.NoticationCommonListener;
import com.jallemex.seven.task.utils.FFmpegUtils;
import com.jallemex.seven.task.utils.TaskUtils;
import com.jallemex.util.CacheFileManageUtil;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.music.widget.Toasty;

import java.util.Arrays;
import java.util.List;

/**
 * 朗读或者跟读界面的语音识别打分类
 */
class TaskViewReadClickedEvaluatorListener implements EvaluatorListener {
    private final TaskViewReadClickedActivity taskActivity;
    /**
     * Holds the comma-joined per-word scores that getResult fills and the record stores as
     * seresult. It starts empty and keeps its last value when a result has no detail part.
     */
    private String resultString;

    TaskViewReadClickedEvaluatorListener(TaskViewReadClickedActivity taskActivity) {
        this.taskActivity = taskActivity;
        resultString = "";
    }

    @Override
    public void onResult(final EvaluatorResult result, boolean isLast) {
        // Callbacks before the last one are ignored, so the whole flow below runs once per
        // evaluation.
        if (isLast) {
            taskActivity.mLastResult = result.getResultString();
            if (!TextUtils.isEmpty(taskActivity.mLastResult)) {
                XmlResultParser resultParser = new XmlResultParser();
                Result xmlResult = resultParser.parse(taskActivity.mLastResult);
                if (taskActivity.evaluateDialog != null && !taskActivity.isFinishing()) {
                    taskActivity.evaluateDialog.dismiss();
                }
                if (taskActivity.voicerecordAnimDeawable != null) {
                    taskActivity.voicerecordAnimDeawable.stop();
                }
                taskActivity.voice_record_ani.setVisibility(View.GONE);
                taskActivity.getVoice.setVisibility(View.VISIBLE);
                taskActivity.release_view_pager.setNoScroll(false);
                taskActivity.score.setVisibility(View.GONE);
                taskActivity.score_detail_switch.setVisibility(View.VISIBLE);//总分的成绩可以点开，
                taskActivity.now_score.setVisibility(View.VISIBLE);
                if (xmlResult != null) {
                    // getResult has to run before the transaction, because it refreshes
                    // resultString, which is saved as seresult, and it resets the recording UI.
                    String total_score = getResult(xmlResult.toString());

                    if (total_score.contains("再试一次")) {
                        // 未识别时给出 0-20 之间的随机分
                        taskActivity.finalScore = taskActivity.random.nextInt(21);
                        taskActivity.now_score.setText(taskActivity.finalScore + "");//总分的成绩
                    } else {
                        // The total x becomes floor(40x − 4x²). For example, 2.5 gives 100 − 25 =
                        // 75, 4 gives 160 − 64 = 96, and 5 gives the peak, 200 − 100 = 100. A
                        // non-numeric total makes parseDouble throw NumberFormatException.
                        double total_score_f = Double.parseDouble(total_score);
                        taskActivity.finalScore = (int) Math.floor(40.0 * total_score_f - 4 * total_score_f * total_score_f);//总分的成绩
                        total_score = Integer.toString(taskActivity.finalScore);
                        taskActivity.now_score.setText(total_score);//总分的成绩
                    }
                    // The lookup key is userId + StuTaskId + currentId + ".aac", the same base
                    // name the audio files use below. A retry of the same content therefore finds
                    // and updates the existing row instead of adding a new one.
                    taskActivity.realm.executeTransaction(realm -> {
                        taskActivity.completeBean = realm.where(TaskViewBean.class).equalTo("userid", taskActivity.userId)
                                .equalTo("type", taskActivity.taskType).equalTo("taskid", taskActivity.userId + taskActivity.StuTaskId + taskActivity.currentId + ".aac").findFirst();
                        // Fields set here keep their first values on retries; userid, seresult and
                        // score are written on every call.
                        if (null == taskActivity.completeBean) {
                            taskActivity.completeBean = new TaskViewBean();
                            taskActivity.completeBean.setId(TaskUtils.create());
                            //设置课程Id
                            taskActivity.completeBean.setTeachingContentId(taskActivity.teachingContentId);
                            //设置当前内容id
                            taskActivity.completeBean.setCurrentid(taskActivity.currentId);
                            //设置音频名称
                            taskActivity.completeBean.setTaskid(taskActivity.userId + taskActivity.StuTaskId + taskActivity.currentId + ".aac");
                            //设置心愿清单id
                            taskActivity.completeBean.setPartaskid(taskActivity.StuTaskId);
                            //设置当前内容播放遍数
                            taskActivity.completeBean.setCount(taskActivity.countNo);
                            //设置任务类型
                            taskActivity.completeBean.setType(taskActivity.taskType);
                            //设置音频播放开始时间
                            taskActivity.completeBean.setStartTime(taskActivity.startTime);
                            //设置音频播放结束时间
                            taskActivity.completeBean.setEndTime(taskActivity.endTime);
                        }
                        //设置孩子id
                        taskActivity.completeBean.setUserid(taskActivity.userId);
                        taskActivity.completeBean.setSeresult(resultString);
                        taskActivity.playVoice.setTextColor(ContextCompat.getColor(taskActivity.mContext, R.color.main_color));

                        //评分结果
                        taskActivity.completeBean.setScore(taskActivity.finalScore);
                        //刷新数据库已完成记录表
                        realm.copyToRealmOrUpdate(taskActivity.completeBean);
                        //转换评测文件为.aac
                        String recordingBase = CacheFileManageUtil.getComplateRelease() + "/msc/" + taskActivity.userId + taskActivity.StuTaskId + taskActivity.currentId;
                        String aacPath = recordingBase + ".aac";
                        String pcmPath = recordingBase + ".pcm";

                        // The .pcm input and .aac output share recordingBase. The PCM file is
                        // deleted whether conversion succeeds or fails.
                        FFmpegUtils.transVoice(pcmPath, aacPath, new NoticationCommonListener() {
                            @Override
                            public void onComplateSuccess() {
                                // A score of 90 or more advances and anything lower reloads the
                                // current item, so 96 advances and 75 replays. Message 3002 is
                                // sent in both cases.
                                if (taskActivity.finalScore > 89) {
                                    taskActivity.nextContent();
                                } else {
                                    taskActivity.initPlayVoice(taskActivity.curSmallHomeWork);
                                }
                                taskActivity.handler.sendEmptyMessage(3002);

                                CommonUtils.deleteFile(pcmPath);
                            }

                            @Override
                            public void onComplateError() {
                                CommonUtils.deleteFile(pcmPath);
                            }
                        });
                    });
                }
            }
        }
    }

    /**
     * Resets the recording UI and READCLICK_STATUS, then returns the total-score text and stores
     * the per-word scores in resultString. On the random-reading marker it returns the retry text
     * and writes one zero per word of evaText.
     */
    private String getResult(String result) {
        String[] strNeed;
        boolean haveZeroScore = result.contains("检测到乱读");
        if (taskActivity.voicerecordAnimDeawable != null) {
            taskActivity.voicerecordAnimDeawable.stop();
        }
        taskActivity.voice_record_ani.setVisibility(View.GONE);
        taskActivity.getVoice.setVisibility(View.VISIBLE);
        taskActivity.READCLICK_STATUS = true;
        if (haveZeroScore) {
            // Each run of characters other than letters and apostrophes becomes a comma. So "Hi,
            // Tom!" becomes "Hi,,Tom,", split drops the trailing empty piece to give [Hi, "",
            // Tom], and the loop skips the empty one, producing "0,0".
            String tempString = taskActivity.evaText.replaceAll("[^a-zA-Z']", ",");
            List<String> listSplite = Arrays.asList(tempString.split(","));
            StringBuilder builderTemp = new StringBuilder();
            for (int i = 0; i < listSplite.size(); i++) {
                if (!TextUtils.isEmpty(listSplite.get(i))) {
                    if (i < listSplite.size() - 1) {
                        builderTemp.append("0");
                        builderTemp.append(",");
                    } else {
                        builderTemp.append("0");
                    }
                }
            }
            resultString = builderTemp.toString();
            return "没听明白呢，再试一次!";
        } else {
            strNeed = result.replace("[结果]：", "").split(",");
            // split yields no pieces only for text made of commas alone. The fallback then parses
            // to 0.0 and scores 0.
            if (strNeed.length > 0) {
                String pinfen = strNeed[0].replace("总分：", "");
                StringBuilder builderTemp = new StringBuilder();
                // Index 0 is the total, so the loop starts at 1. With a single piece the loop
                // never runs and resultString keeps its previous value.
                for (int i = 1; i < strNeed.length; i++) {
                    String temp = strNeed[i];
                    if (i < strNeed.length - 1) {
                        builderTemp.append(temp);
                        builderTemp.append(",");
                    } else {
                        builderTemp.append(temp);
                    }
                    resultString = builderTemp.toString();
                }
                return pinfen;
            } else {
                return "0000000";
            }
        }
    }


    @Override
    public void onError(SpeechError error) {
        // A non-null error returns the screen to a recordable state. The toast is skipped once the
        // activity is finishing.
        if (error != null) {
            taskActivity.canRecord = true;
            taskActivity.READCLICK_STATUS = true;
            taskActivity.release_view_pager.setNoScroll(false);
            if (taskActivity.voicerecordAnimDeawable != null) {
                taskActivity.voicerecordAnimDeawable.stop();
            }
            taskActivity.voice_record_ani.setVisibility(View.GONE);
            taskActivity.getVoice.setVisibility(View.VISIBLE);
            if (taskActivity.evaluateDialog != null && !taskActivity.isFinishing()) {
                taskActivity.evaluateDialog.dismiss();
            }
            if (!taskActivity.isFinishing()) {
                Toasty.error(taskActivity, error.getErrorDescription()).show();
            }
        }
    }

    @Override
    public void onBeginOfSpeech() {

    }

    @Override
    public void onEndOfSpeech() {
        // Speech has ended, so the idle microphone UI comes back and canRecord reopens.
        // showEvaluate is called while the result is still pending, and onResult or onError later
        // dismiss evaluateDialog.
        taskActivity.getVoice.setImageResource(R.drawable.getvoice);
        if (taskActivity.voicerecordAnimDeawable != null) {
            taskActivity.voicerecordAnimDeawable.stop();
        }
        taskActivity.voice_record_ani.setVisibility(View.GONE);
        taskActivity.getVoice.setVisibility(View.VISIBLE);
        taskActivity.canRecord = true;
        taskActivity.showEvaluate();
    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {

    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }
}
