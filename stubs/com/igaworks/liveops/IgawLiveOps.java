/*
 * Stand-in for IGAWorks LiveOps (push and popup notices): the service switch and the notification
 * options are kept in the "igaworks" preferences; a popup is a plain dialog naming its space key,
 * shown once the popup resources were requested for an initialized, enabled service.
 */
package com.igaworks.liveops;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;

public class IgawLiveOps {
    private static final String TAG = "IgawLiveOps";
    private static boolean sInitialized;
    private static boolean sResourceReady;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("igaworks", Context.MODE_PRIVATE);
    }

    private static boolean enabled(Context context) {
        return prefs(context).getBoolean("enabled", true);
    }

    /**
     * Only sets a flag; the context is ignored and nothing is registered with a LiveOps service.
     */
    public static synchronized void initialize(Context context) {
        sInitialized = true;
    }

    public static synchronized void requestPopupResource(Context context, LiveOpsPopupResourceEventListener listener) {
        sResourceReady = sInitialized && enabled(context);
        // The listener is called at once on the caller's thread, with no resources fetched, where
        // the library answers after a network request.
        listener.onReceiveResource(sResourceReady);
    }

    public static void enableService(Context context, boolean enable) {
        prefs(context).edit().putBoolean("enabled", enable).apply();
    }

    public static void resume(Activity activity) {
        Log.i(TAG, "resume: initialized " + sInitialized + ", enabled " + enabled(activity));
    }

    public static void showPopUp(Activity activity, String spaceKey, Object listener) {
        if (!sResourceReady || !enabled(activity) || spaceKey == null || spaceKey.isEmpty()) {
            Log.w(TAG, "showPopUp " + spaceKey + ": no popup resources");
            return;
        }
        new AlertDialog.Builder(activity).setTitle("LiveOps").setMessage(spaceKey)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void setStackingNotificationOption(Context context, boolean useStacking, boolean useTitleForStacking,
            String contentTitle, String contentText, String bigContentTitle, String bigContentSummaryText) {
        prefs(context).edit().putBoolean("useStacking", useStacking).putBoolean("useTitleForStacking", useTitleForStacking)
                .putString("contentTitle", contentTitle).putString("contentText", contentText)
                .putString("bigContentTitle", bigContentTitle).putString("bigContentSummaryText", bigContentSummaryText)
                .apply();
    }

    public static void setNotificationIconStyle(Context context, String smallIcon, String largeIcon, int iconBackgroundArgb) {
        prefs(context).edit().putString("smallIcon", smallIcon).putString("largeIcon", largeIcon)
                .putInt("iconBackgroundArgb", iconBackgroundArgb).apply();
    }
}
