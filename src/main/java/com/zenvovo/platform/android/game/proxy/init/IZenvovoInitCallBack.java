/*
 * Hears whether initialisation succeeded, or the reason it failed.
 */
package com.zenvovo.platform.android.game.proxy.init;

public interface IZenvovoInitCallBack {
	void onInitSuccess();

	void onInitFailure(String errorMessage);
}
