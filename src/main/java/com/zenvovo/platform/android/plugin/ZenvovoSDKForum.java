package com.zenvovo.platform.android.plugin;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.Interface.InterfaceForum;

/**
 * The game's way to the forum plug-ins: each call goes to the loaded plug-in whose getForumChannel
 * is the type given; a type with none answers as a missing plug-in.
 */
public class ZenvovoSDKForum {
    private static final ZenvovoSDKForum mInstance = new ZenvovoSDKForum();

    public static ZenvovoSDKForum getInstance() {
        return mInstance;
    }

    private InterfaceForum plugin(String type) {
        // The cast throws ClassCastException if a plug-in that is not a forum plug-in answers
        // getForumChannel with this type.
        return (InterfaceForum) ZenvovoPluginHelper.find("getForumChannel", type);
    }

    public void showForum(Activity activity, String type, ParamsContainer params) {
        InterfaceForum plugin = plugin(type);
        if (plugin == null) {
            // showForum has no callback, so a missing plug-in only logs a warning.
            ZenvovoPluginHelper.missing("forum", type);
        } else {
            plugin.showForum(activity, type, params);
        }
    }

    public Object callFunction(Activity activity, String type, String functionName, Object... params) {
        InterfaceForum plugin = plugin(type);
        // Callbacks among params hear the failure, and the result is null.
        return plugin == null ? ZenvovoPluginHelper.missing("forum", type, params)
                : plugin.callFunction(activity, type, functionName, params);
    }
}
