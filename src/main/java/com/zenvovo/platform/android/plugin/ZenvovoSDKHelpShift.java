package com.zenvovo.platform.android.plugin;

import android.app.Activity;

/**
 * The game's way to the customer-service plug-ins: a call goes to the loaded plug-in whose
 * getHelpShiftChannel is the type given. This build ships none, so each answers as a missing
 * plug-in.
 */
public class ZenvovoSDKHelpShift {
    private static final ZenvovoSDKHelpShift mInstance = new ZenvovoSDKHelpShift();

    public static ZenvovoSDKHelpShift getInstance() {
        return mInstance;
    }

    public Object callFunction(Activity activity, String type, String functionName, Object... params) {
        // Nothing is cast here, so any plug-in with a public getHelpShiftChannel qualifies. The
        // call then goes by name through the reflective lookup in callFunction.
        Object plugin = ZenvovoPluginHelper.find("getHelpShiftChannel", type);
        return plugin == null ? ZenvovoPluginHelper.missing("customer service", type, params)
                : ZenvovoPluginHelper.callFunction(activity, plugin, functionName, params);
    }
}
