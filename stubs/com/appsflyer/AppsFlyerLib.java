/*
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib: it records each tracked event (with the dev key
 * and ids set before) instead of sending it, and turns an install referrer into the attribution
 * that AppsFlyerLib$1 persists. No anonymous class here: AppsFlyerLib$1 is a class of its own.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final String PREFS = "appsflyer-data";
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    static AppsFlyerConversionListener attributionListener;

    private final List<String> mEvents = Collections.synchronizedList(new ArrayList<String>());
    private String mDevKey;
    private String mAndroidId;
    private String mCustomerUserId;
    private boolean mDebugLog;

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public void setAndroidIdData(String androidId) {
        mAndroidId = androidId;
    }

    public void setCustomerUserId(String customerUserId) {
        mCustomerUserId = customerUserId;
    }

    public void setDebugLog(boolean debugLog) {
        mDebugLog = debugLog;
    }

    /** Tracking needs a dev key; the launch is the first event recorded. */
    public void startTracking(Application application, String devKey) {
        if (devKey == null || devKey.isEmpty()) {
            Log.e(TAG, "startTracking: no dev key");
            return;
        }
        mDevKey = devKey;
        trackEvent(application, "af_app_open", null);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("values", new JSONObject(eventValues == null ? new HashMap<String, Object>() : eventValues));
            event.put("devKey", mDevKey);
            event.put("androidId", mAndroidId);
            event.put("customerUserId", mCustomerUserId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        mEvents.add(event.toString());
        if (mDebugLog) {
            Log.d(TAG, "trackEvent " + event);
        }
    }

    /** The events tracked so far, each as JSON (event, values, devKey, androidId, customerUserId). */
    public List<String> getTrackedEvents() {
        return new ArrayList<>(mEvents);
    }

    /** An install referrer ("utm_source=a&utm_campaign=b") becomes the attribution of this install. */
    void onReferrer(Context context, String referrer) {
        Map<String, String> attribution = new HashMap<>();
        attribution.put("referrer", referrer);
        s.a(referrer, new AppsFlyerLib$1(this, attribution, new WeakReference<>(context)));
    }

    static void access$6600(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    static void access$8200(Map<String, String> attribution) {
        if (attributionListener != null) {
            attributionListener.onAppOpenAttribution(attribution);
        }
    }
}
