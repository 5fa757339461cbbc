package com.zenvovo.platform.android.plugin.callback;

/**
 * A push plug-in's answers: msgStr is the kind ("success", "fail", "message", "unregister_suc",
 * "unregister_fail") and msgKey what comes with it.
 */
public interface IZenvovoPushCallBack<T> {
    /**
     * All kinds share this one method, so receivers branch on msgStr before reading msgKey.
     */
    void onMessageReceived(String msgStr, T msgKey);
}
