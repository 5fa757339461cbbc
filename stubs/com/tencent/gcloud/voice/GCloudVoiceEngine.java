/*
 * Stand-in for Tencent GCloud Voice's engine. The voice service is driven from the game's side; on
 * Android the engine is only handed the context and activity, which this stand-in keeps.
 */
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {
    private static final GCloudVoiceEngine sInstance = new GCloudVoiceEngine();
    private Context mContext;
    private Activity mActivity;

    public static GCloudVoiceEngine getInstance() {
        return sInstance;
    }

    /** Returns 0 on success. */
    public int init(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
        return 0;
    }
}
