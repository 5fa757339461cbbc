package com.zenvovo.platform.android.plugin;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.Interface.InterfaceAnalytics;

/**
 * The game's way to the analytics plug-ins: each call goes to the loaded plug-in whose
 * getAnalyticsChannel is the type given; a type with none is logged and skipped.
 */
public class ZenvovoSDKAnalytics {
    private static final ZenvovoSDKAnalytics mInstance = new ZenvovoSDKAnalytics();

    public static ZenvovoSDKAnalytics getInstance() {
        return mInstance;
    }

    private InterfaceAnalytics plugin(String type) {
        // The cast throws ClassCastException if a plug-in that is not an analytics plug-in answers
        // getAnalyticsChannel with this type.
        return (InterfaceAnalytics) ZenvovoPluginHelper.find("getAnalyticsChannel", type);
    }

    /** Starts the session of every analytics plug-in. */
    public void startSession() {
        // Goes to every analytics plug-in, whatever its type. Before initPlugins there are none,
        // and nothing happens.
        for (Object plugin : ZenvovoPluginHelper.plugins()) {
            if (plugin instanceof InterfaceAnalytics) {
                ((InterfaceAnalytics) plugin).startSession();
            }
        }
    }

    public void stopSession() {
        for (Object plugin : ZenvovoPluginHelper.plugins()) {
            if (plugin instanceof InterfaceAnalytics) {
                ((InterfaceAnalytics) plugin).stopSession();
            }
        }
    }

    public void logEvent(String type, String eventType, ParamsContainer params) {
        InterfaceAnalytics plugin = plugin(type);
        if (plugin == null) {
            // No callback can be told here, so a missing plug-in only logs a warning.
            ZenvovoPluginHelper.missing("analytics", type);
        } else {
            plugin.logEvent(type, eventType, params);
        }
    }

    public Object callFunction(Activity activity, String type, String functionName, Object... params) {
        InterfaceAnalytics plugin = plugin(type);
        // Callbacks among params hear the failure, and the result is null.
        return plugin == null ? ZenvovoPluginHelper.missing("analytics", type, params)
                : plugin.callFunction(activity, functionName, params);
    }
}
