package com.zenvovo.platform.android.plugin;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;

/**
 * The game's way to the share plug-ins: a call goes to the loaded plug-in whose getShareChannel is
 * the channel given. This build ships none, so a share ends in the callback's onFailed.
 */
public class ZenvovoSDKShare {
    private static final ZenvovoSDKShare mInstance = new ZenvovoSDKShare();

    public static ZenvovoSDKShare getInstance() {
        return mInstance;
    }

    public void share(ZenvovoShareChannelType channel, ZenvovoShareType type, ParamsContainer info,
            IZenvovoShareCallBack callBack) {
        // The enums go by toString, which must match the plug-in's getShareChannel answer,
        // ignoring case.
        share(channel.toString(), type.toString(), info, callBack);
    }

    public void share(String channel, String type, ParamsContainer info, IZenvovoShareCallBack callBack) {
        Object plugin = ZenvovoPluginHelper.find("getShareChannel", channel);
        if (plugin == null) {
            // The callback hears the failure through onFailed.
            ZenvovoPluginHelper.missing("share", channel, callBack);
        } else {
            // With no activity given, a share(type, info, callBack) whose parameters fit is
            // called. An (Activity, Object...) share would get a null activity. A null info or
            // callBack still fits.
            ZenvovoPluginHelper.callFunction(null, plugin, "share", type, info, callBack);
        }
    }

    public Object callFunction(Activity activity, String type, String functionName, Object... params) {
        Object plugin = ZenvovoPluginHelper.find("getShareChannel", type);
        return plugin == null ? ZenvovoPluginHelper.missing("share", type, params)
                : ZenvovoPluginHelper.callFunction(activity, plugin, functionName, params);
    }
}
