// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechError).
package com.iflytek.cloud;

public class SpeechError {
    private final String errorDescription;

    public SpeechError(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
