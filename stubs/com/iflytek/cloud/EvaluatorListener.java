// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.EvaluatorListener).
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Callbacks of {@link SpeechEvaluator}, all delivered on the main thread.
 */
public interface EvaluatorListener {
    /** volume 0-30 and the audio block just recorded */
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
