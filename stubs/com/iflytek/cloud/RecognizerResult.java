/*
 * Stand-in for iFlytek's recognition result (see SpeechRecognizer): the result JSON.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String mJson;

    public RecognizerResult(String json) {
        mJson = json;
    }

    public String getResultString() {
        return mJson;
    }
}
