/*
 * Methods a forum plug-in implements; ZenvovoSDKForum finds it by comparing getForumChannel with
 * the type ignoring case, then calls showForum or callFunction, passing that same type on as
 * typePlugin.
 */
package com.zenvovo.platform.android.plugin.Interface;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.callback.IZenvovoForumCallBack;

/** A forum plug-in, found by the type its getForumChannel answers. */
public interface InterfaceForum {
    void setLanguage(Activity ctx, String lang, ParamsContainer params);

    boolean isEnabled(String typePlugin);

    void setOnActivityStatusChangedListener(Activity ctx, String typePlugin,
            IZenvovoForumCallBack.OnActivityStatusChangedListener listener);

    void setDebugMode(boolean debugMode);

    String getForumChannel();

    String getPluginVersion();

    String getSDKVersion();

    /**
     * Receives functionName and params unchanged from ZenvovoSDKForum.callFunction.
     */
    Object callFunction(Activity ctx, String typePlugin, String functionName, Object... params);

    void showForum(Activity ctx, String typePlugin, ParamsContainer params);
}
