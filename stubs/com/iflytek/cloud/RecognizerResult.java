/*
 * Stand-in for iFlytek's recognition result: one segment of dictation as iFlytek's JSON text.
 */
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
