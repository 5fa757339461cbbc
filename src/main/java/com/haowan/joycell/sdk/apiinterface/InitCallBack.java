/*
 * Outcome of ZenvoVoPlatformSdkApi.init: failure with code and message, or success.
 */
package com.haowan.joycell.sdk.apiinterface;

public interface InitCallBack {
	void initFail(String errorCode, String errorMsg);

	void initSuccess();
}
