package com.haowan.joycell.sdk.ui;

/**
 * An action a web page sends (close, normal_close, change_user, relogin) with its JSON data.
 */
public interface HWWebViewCallback {
	/**
	 * action is the page's prompt message and json its default value, as WebChromeClientImpl
	 * passes them.
	 */
	void callBack(String action, String json);
}
