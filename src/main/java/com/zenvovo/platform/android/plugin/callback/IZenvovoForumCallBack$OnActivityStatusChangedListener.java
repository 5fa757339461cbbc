package com.zenvovo.platform.android.plugin.callback;

/**
 * Listener a forum plug-in is given for its screens' state; a top-level type under the nested
 * type's binary name, as the forum plug-in imports it.
 */
public interface IZenvovoForumCallBack$OnActivityStatusChangedListener {
}
