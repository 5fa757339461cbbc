/*
 * Stand-in for IGAWorks' IgawCommon: it keeps the user id and the session of the app's visible
 * time on this device instead of reporting them to IGAWorks.
 */
package com.igaworks;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class IgawCommon {
    private static final String TAG = "IgawCommon";
    private static long sSessionStart;

    public static void setUserId(Context context, String userId) {
        context.getSharedPreferences("igaworks", Context.MODE_PRIVATE).edit().putString("userId", userId).apply();
    }

    public static synchronized void startSession(Activity activity) {
        sSessionStart = SystemClock.elapsedRealtime();
        Log.i(TAG, "session started: " + activity.getClass().getSimpleName());
    }

    /** Ends the session startSession began; without one there is nothing to end. */
    public static synchronized void endSession() {
        if (sSessionStart != 0) {
            Log.i(TAG, "session ended after " + (SystemClock.elapsedRealtime() - sSessionStart) + " ms");
            sSessionStart = 0;
        }
    }
}
