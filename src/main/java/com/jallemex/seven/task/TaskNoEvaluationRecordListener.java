/*
 * Implements RecordUtil's audio-record callbacks for a TaskNoEvaluationActivity; onStop and
 * onUpdate do nothing with the file name, level or time they receive.
 */
package com.jallemex.seven.task;

import com.jallemex.util.audio.RecordUtil;

class TaskNoEvaluationRecordListener implements RecordUtil.OnAudioRecordListener {
    final TaskNoEvaluationActivity activity;

    TaskNoEvaluationRecordListener(final TaskNoEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStop(final String fName) {
    }

    @Override
    public void onUpdate(final double db, final long time) {
    }
}
