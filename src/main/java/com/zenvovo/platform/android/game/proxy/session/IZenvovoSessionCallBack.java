/*
 * Hears login outcomes, logout and account switches; success and switch carry the new session.
 */
package com.zenvovo.platform.android.game.proxy.session;

public interface IZenvovoSessionCallBack {
	void onLoginSuccess(ZenvovoSession session);

	void onLoginFailed(String message);

	void onLoginCancel();

	void onLogout();

	void onSwitchAccount(ZenvovoSession session);
}
