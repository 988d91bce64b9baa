// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechUtility): the stand-in evaluator works
// on the device, so there is no cloud login to set up.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    /**
     * @param params e.g. "appid=..."
     */
    public static SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
