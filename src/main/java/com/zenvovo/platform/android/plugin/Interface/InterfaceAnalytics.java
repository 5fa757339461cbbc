/*
 * Methods an analytics plug-in implements for ZenvovoSDKAnalytics. startSession and stopSession go
 * to every analytics plug-in loaded, while the string logEvent and callFunction reach only the one
 * whose channel matches. The loader also needs the implementing class to offer a static
 * getInstance and a public initSDK(Activity, String, String), found by reflection.
 */
package com.zenvovo.platform.android.plugin.Interface;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventType;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsType;

/** An analytics plug-in, found by the type its getAnalyticsChannel answers. */
public interface InterfaceAnalytics {
    void startSession();

    void stopSession();

    void setSessionContinueMillis(int sessionContinueMillis);

    void setCaptureUncaughtException(boolean captureUncaughtException);

    void setDebugMode(boolean debugMode);

    void logError(ZenvovoAnalyticsType type, String paramString1, String paramString2);

    void logEvent(ZenvovoAnalyticsEventType eventType, ParamsContainer paramsContainer);

    void logEvent(ZenvovoAnalyticsType type, ZenvovoAnalyticsEventType eventType, ParamsContainer paramsContainer);

    /**
     * ZenvovoSDKAnalytics passes as analyticsType the same string it used to find this plug-in.
     */
    void logEvent(String analyticsType, String analyticsEventType, ParamsContainer paramsContainer);

    void logTimedEventBegin(String eventName);

    void logTimedEventEnd(String eventName);

    String getSDKVersion();

    String getPluginVersion();

    /**
     * Compared with the game's type ignoring case.
     */
    String getAnalyticsChannel();

    /**
     * Reached from ZenvovoSDKAnalytics.callFunction, which drops the type once this plug-in is
     * chosen.
     */
    Object callFunction(Activity ctx, String functionName, Object... params);

    Object callFunction(Activity ctx, ZenvovoAnalyticsType type, String functionName, Object... params);
}
