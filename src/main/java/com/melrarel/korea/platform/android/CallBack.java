/*
 * Two outcomes: initFail carries an error code and message, initSuccess nothing.
 */
package com.melrarel.korea.platform.android;

/**
 * Result of MelrarelSDK.initialize.
 */
public interface CallBack {
    void initFail(String errorCode, String errorMsg);

    void initSuccess();
}
