package com.zenvovo.platform.android.plugin;

import android.app.Activity;

import com.zenvovo.platform.android.plugin.Interface.InterfacePush;

/**
 * The game's way to the push plug-ins: each call goes to the loaded plug-in whose getPushChannel
 * is the type given; with none, a push callback among the arguments hears "fail".
 */
public class ZenvovoSDKPush {
    private static final ZenvovoSDKPush mInstance = new ZenvovoSDKPush();

    public static ZenvovoSDKPush getInstance() {
        return mInstance;
    }

    private InterfacePush plugin(String type) {
        // The cast throws ClassCastException if a plug-in that is not a push plug-in answers
        // getPushChannel with this type.
        return (InterfacePush) ZenvovoPluginHelper.find("getPushChannel", type);
    }

    public void startPush(Activity activity, String type, Object... args) {
        InterfacePush plugin = plugin(type);
        if (plugin == null) {
            // Only a push callback among args hears the failure, as onMessageReceived("fail",
            // message).
            ZenvovoPluginHelper.missing("push", type, args);
        } else {
            plugin.startPush(activity, type, args);
        }
    }

    public Object callFunction(Activity activity, String type, String functionName, Object... params) {
        InterfacePush plugin = plugin(type);
        // Callbacks among params hear the failure, and the result is null.
        return plugin == null ? ZenvovoPluginHelper.missing("push", type, params)
                : plugin.callFunction(activity, type, functionName, params);
    }
}
