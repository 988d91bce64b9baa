/*
 * Receives callbacks from the iFlytek speech evaluator for TaskViewListenerActivity and writes
 * each outcome straight into that activity's fields and views. On the final result it parses the
 * XML, uses getResult to split out a total score and per-word scores, and turns the total into a
 * 0-100 score. It saves that score in a Realm TaskViewBean keyed by user, task type and task ID,
 * then converts the recorded PCM file to AAC and either moves the pager or prepares voice
 * playback. End-of-speech and error callbacks restore the recording controls and set canRecord
 * back to true.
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
 * Has no state of its own apart from the activity reference and resultString, which getResult
 * fills before onResult saves the record.
 */
class TaskViewListenerEvaluatorListener implements EvaluatorListener {
    final TaskViewListenerActivity activity;
    /**
     * Comma-separated per-word scores. The garbled path sets it to one "0" per word; otherwise it
     * holds the scores after the total.
     */
    String resultString = "";

    TaskViewListenerEvaluatorListener(TaskViewListenerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(EvaluatorResult result, boolean isLast) {
        // Partial results are ignored; only the last one is parsed, and only when its string is
        // non-empty.
        if (isLast) {
            this.activity.mLastResult = result.getResultString();
            if (!TextUtils.isEmpty(this.activity.mLastResult)) {
                Result xmlResult = new XmlResultParser().parse(this.activity.mLastResult);
                // Dismisses the evaluating dialog only while the activity is not finishing.
                if (!(this.activity.evaluateDialog == null || this.activity.isFinishing())) {
                    this.activity.evaluateDialog.dismiss();
                }
                if (this.activity.voicerecordAnimDeawable != null) {
                    this.activity.voicerecordAnimDeawable.stop();
                }
                if (xmlResult != null) {
                    // getResult also resets READCLICK_STATUS and the record button, and it fills
                    // resultString as a side effect.
                    String totalScoreText = getResult(xmlResult.toString());
                    // Text containing the retry marker comes only from the garbled-reading path.
                    // Any other value is parsed as a number.
                    if (totalScoreText == null || !totalScoreText.contains("再试一次")) {
                        // Example: a total of 3.5 gives floor(140 − 49) = 91; 2.5 gives 75; and 5
                        // gives the maximum, 100.
                        double totalScore = Double.parseDouble(totalScoreText);
                        // maps the 0-5 total score onto 0-100
                        this.activity.finScore = (int) Math.floor(40.0d * totalScore - 4.0d * totalScore * totalScore);
                        String score = Integer.toString(this.activity.finScore);
                        this.activity.score.setText(score);
                        this.activity.score.setBackgroundResource(R.drawable.score_bg_selec);
                    } else {
                        // unrecognized reading gets a random low score
                        this.activity.finScore = this.activity.random.nextInt(21);
                        this.activity.score.setText(this.activity.finScore + "");
                        this.activity.score.setBackgroundResource(R.drawable.score_bg_selec);
                    }
                    // The record lookup, the save and the start of audio conversion all run inside
                    // one Realm transaction.
                    this.activity.realm.executeTransaction(realm -> {
                        // The taskid key is user ID + StuTaskId + currentId + ".aac", which
                        // matches the file name of the converted audio below.
                        this.activity.completeBean = realm.where(TaskViewBean.class).equalTo("userid", this.activity.userId).equalTo("type", this.activity.taskType).equalTo("taskid", this.activity.userId + this.activity.StuTaskId + this.activity.currentId + ".aac").findFirst();
                        // Only a new record gets its ID, item and timing fields. An existing one
                        // keeps them and is updated only in user, result string and score.
                        if (this.activity.completeBean == null) {
                            this.activity.completeBean = new TaskViewBean();
                            this.activity.completeBean.setId(TaskUtils.create());
                            this.activity.completeBean.setTeachingContentId(this.activity.teachingContentId);
                            this.activity.completeBean.setCurrentid(this.activity.currentId);
                            this.activity.completeBean.setTaskid(this.activity.userId + this.activity.StuTaskId + this.activity.currentId + ".aac");
                            this.activity.completeBean.setPartaskid(this.activity.StuTaskId);
                            this.activity.completeBean.setCount(this.activity.countNo);
                            this.activity.completeBean.setType(this.activity.taskType);
                            this.activity.completeBean.setStartTime(this.activity.startTime);
                            this.activity.completeBean.setEndTime(this.activity.endTime);
                        }
                        this.activity.completeBean.setUserid(this.activity.userId);
                        this.activity.completeBean.setSeresult(this.resultString);
                        this.activity.playVoice.setTextColor(ContextCompat.getColor(this.activity.mContext, R.color.main_color));
                        this.activity.completeBean.setScore(this.activity.finScore);
                        realm.copyToRealmOrUpdate(this.activity.completeBean);
                        // The PCM input and the AAC output share this base path and differ only in
                        // extension.
                        String recordingBase = CacheFileManageUtil.getComplateRelease() + "/msc/" + this.activity.userId + this.activity.StuTaskId + this.activity.currentId;
                        String voicePath = recordingBase + ".aac";
                        String pcmVoice = recordingBase + ".pcm";
                        FFmpegUtils.transVoice(pcmVoice, voicePath, new NoticationCommonListener() {
                            @Override
                            public void onComplateSuccess() {
                                // A score of 90 or more clears currentView and moves the pager to
                                // countNo, but only when READCLICK_STATUS is set. A lower score
                                // calls initPlayVoice for the current item.
                                if (activity.finScore > 89) {
                                    activity.currentView = false;
                                    if (activity.READCLICK_STATUS) {
                                        activity.release_view_pager.setCurrentItem(activity.countNo);
                                    }
                                } else {
                                    activity.initPlayVoice(activity.curSmallHomeWork);
                                }
                                activity.handler.sendEmptyMessage(3002);
                                // The temporary PCM file is deleted whether the conversion
                                // succeeds or fails.
                                CommonUtils.deleteFile(pcmVoice);
                            }

                            @Override
                            public void onComplateError() {
                                CommonUtils.deleteFile(pcmVoice);
                            }
                        });
                    });
                }
            }
        }
    }

    /**
     * Splits the parser's text output into a total-score string and resultString. Example:
     * "[结果]：总分：3.5,a,b" returns "3.5" and sets resultString to "a,b".
     */
    private String getResult(String source) {
        this.activity.READCLICK_STATUS = true;
        boolean garbledReading = source.contains("检测到乱读");
        this.activity.voice_record_ani.setVisibility(View.GONE);
        this.activity.getVoice.setVisibility(View.VISIBLE);
        if (this.activity.voicerecordAnimDeawable != null) {
            this.activity.voicerecordAnimDeawable.stop();
        }
        String totalScore;
        if (garbledReading) {
            // Every run of characters other than letters and apostrophes becomes a comma. So "Hi,
            // Tom's cat" becomes "Hi,,Tom's,cat", the empty piece is skipped, and resultString
            // becomes "0,0,0".
            List<String> wordList = Arrays.asList(this.activity.evaText.replaceAll("[^a-zA-Z']", ",").split(","));
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < wordList.size(); i++) {
                if (!TextUtils.isEmpty(wordList.get(i))) {
                    if (i < wordList.size() - 1) {
                        stringBuilder.append("0");
                        stringBuilder.append(",");
                    } else {
                        stringBuilder.append("0");
                    }
                }
            }
            this.resultString = stringBuilder.toString();
            totalScore = "没听明白呢，再试一次!";
        } else {
            // Drops the result prefix and splits on commas. The first element, minus its
            // total-score label, is the total; the rest are re-joined with commas.
            String[] results = source.replace("[结果]：", "").split(",");
            if (results.length > 0) {
                totalScore = results[0].replace("总分：", "");
                StringBuilder stringBuilder2 = new StringBuilder();
                for (int i2 = 1; i2 < results.length; i2++) {
                    String word = results[i2];
                    if (i2 < results.length - 1) {
                        stringBuilder2.append(word);
                        stringBuilder2.append(",");
                    } else {
                        stringBuilder2.append(word);
                    }
                    this.resultString = stringBuilder2.toString();
                }
            } else {
                // This text parses to 0, giving a final score of 0.
                totalScore = "0000000";
            }
        }
        return totalScore;
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
        // Restores the record button and its image so another recording can start, then hands over
        // to the activity's showEvaluate.
        this.activity.getVoice.setImageResource(R.drawable.getvoice_selec);
        if (this.activity.voicerecordAnimDeawable != null) {
            this.activity.voicerecordAnimDeawable.stop();
        }
        this.activity.voice_record_ani.setVisibility(View.GONE);
        this.activity.getVoice.setVisibility(View.VISIBLE);
        this.activity.canRecord = true;
        this.activity.showEvaluate();
    }

    @Override
    public void onError(SpeechError speechError) {
        // A null error is ignored. Otherwise the same controls are reset, the pager can be swiped
        // again, and the error description is shown in a toast.
        if (speechError != null) {
            this.activity.READCLICK_STATUS = true;
            if (this.activity.voicerecordAnimDeawable != null) {
                this.activity.voicerecordAnimDeawable.stop();
            }
            this.activity.voice_record_ani.setVisibility(View.GONE);
            this.activity.getVoice.setVisibility(View.VISIBLE);
            if (!(this.activity.evaluateDialog == null || this.activity.isFinishing())) {
                this.activity.evaluateDialog.dismiss();
            }
            this.activity.release_view_pager.setNoScroll(false);
            this.activity.canRecord = true;
            Toasty.error(this.activity, speechError.getErrorDescription()).show();
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
