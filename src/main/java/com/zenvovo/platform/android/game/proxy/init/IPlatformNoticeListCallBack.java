/*
 * Reports a fetched notice list as text, or a failure message.
 */
package com.zenvovo.platform.android.game.proxy.init;

public interface IPlatformNoticeListCallBack {
	void onSuccess(String noticeList);

	void onFailure(String message);
}
