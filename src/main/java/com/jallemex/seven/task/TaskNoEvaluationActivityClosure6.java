package com.jallemex.seven.task;

import com.jallemex.util.audio.RecordUtil;

class TaskNoEvaluationActivityClosure6 implements RecordUtil.OnAudioRecordListener {
    final TaskNoEvaluationActivity activity;

    TaskNoEvaluationActivityClosure6(final TaskNoEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStop(final String fName) {
    }

    @Override
    public void onUpdate(final double db, final long time) {
    }
}
