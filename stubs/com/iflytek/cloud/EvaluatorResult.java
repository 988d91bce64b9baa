// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.EvaluatorResult).
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    /** the ISE result XML (xml_result) */
    public String getResultString() {
        return resultString;
    }
}
