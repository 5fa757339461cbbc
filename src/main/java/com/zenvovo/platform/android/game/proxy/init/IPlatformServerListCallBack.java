/*
 * Reports a fetched server list as text, or a failure message.
 */
package com.zenvovo.platform.android.game.proxy.init;

public interface IPlatformServerListCallBack {
	void onSuccess(String serverList);

	void onFailure(String message);
}
