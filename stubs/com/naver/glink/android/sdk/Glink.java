/*
 * Stand-in for Naver Cafe's Glink SDK: each screen is the cafe's web page, opened with a VIEW
 * intent; the floating widget is not drawn.
 */
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class Glink {
    private static final String TAG = "Glink";
    private static int sCafeId;

    /**
     * clientId and clientSecret are ignored; only the cafe id is kept, for the web pages.
     */
    public static void init(Context context, String clientId, String clientSecret, int cafeId) {
        sCafeId = cafeId;
    }

    /** The stand-in draws no widget, shown or not. */
    public static void showWidgetWhenUnloadSdk(Context context, boolean show) {
    }

    public static void startHome(Activity activity) {
        start(activity, "");
    }

    public static void startWrite(Activity activity) {
        start(activity, "/articles/write");
    }

    public static void startNotice(Activity activity) {
        start(activity, "/menus/notice");
    }

    public static void startEvent(Activity activity) {
        start(activity, "/menus/event");
    }

    public static void startMenu(Activity activity) {
        start(activity, "/menus");
    }

    public static void startProfile(Activity activity) {
        start(activity, "/profile");
    }

    private static void start(Activity activity, String page) {
        if (sCafeId == 0) {
            Log.e(TAG, "Glink is not initialized with a cafe id");
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://m.cafe.naver.com/ca-fe/web/cafes/" + sCafeId + page)));
    }
}
