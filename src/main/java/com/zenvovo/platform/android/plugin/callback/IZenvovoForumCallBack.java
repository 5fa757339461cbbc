package com.zenvovo.platform.android.plugin.callback;

/** Callbacks a forum plug-in is given. */
public interface IZenvovoForumCallBack {
    /**
     * Listener a forum plug-in is given for its screens' state.
     */
    interface OnActivityStatusChangedListener {
    }
}
