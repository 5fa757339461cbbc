/*
 * Stand-in for iFlytek's recognizer set-up listener (see SpeechRecognizer). code 0 is success.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
