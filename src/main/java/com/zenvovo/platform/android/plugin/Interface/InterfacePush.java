/*
 * Methods a push plug-in implements; ZenvovoSDKPush picks the one whose getPushChannel equals the
 * type ignoring case and calls startPush or callFunction with that type as typePlugin.
 */
package com.zenvovo.platform.android.plugin.Interface;

import android.app.Activity;

import java.util.ArrayList;

/** A push plug-in, found by the type its getPushChannel answers. */
public interface InterfacePush {
    String getPluginVersion();

    String getSDKVersion();

    void setDebugMode(boolean debugMode);

    Object callFunction(Activity ctx, String typePlugin, String functionName, Object... args);

    String getPushChannel();

    /**
     * Gets args unchanged, any callbacks among them included.
     */
    void startPush(Activity ctx, String typePlugin, Object... args);

    void closePush(Activity ctx, String typePlugin, Object... args);

    void delAlias(String alias, String type);

    void delTags(ArrayList tags, String type);

    void setAlias(String alias, String type);

    void setTags(ArrayList tags, String type);
}
