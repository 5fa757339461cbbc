/*
 * Stand-in for iFlytek's speech service set-up (see SpeechRecognizer). Recognizers can be created
 * once it exists.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sUtility;

    /**
     * params are ignored, so no appid is needed here.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) {
            sUtility = new SpeechUtility();
        }
        return sUtility;
    }

    public static synchronized SpeechUtility getUtility() {
        return sUtility;
    }
}
