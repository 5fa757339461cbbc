/*
 * Purchase outcomes: success and page close carry both orders and extras; failure and cancel carry
 * a message.
 */
package com.zenvovo.platform.android.game.proxy.pay;

public interface IZenvovoPayCallBack {
	void onSuccess(String cpOrder, String sdkOrder, String extrasParams);

	void onFail(String message);

	void onCancel(String message);

	void onClosePayPage(String cpOrder, String sdkOrder, String extrasParams);
}
