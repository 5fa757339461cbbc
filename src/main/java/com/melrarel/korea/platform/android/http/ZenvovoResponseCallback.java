package com.melrarel.korea.platform.android.http;

/**
 * Text answer of HttpUtils.get or post, called on the main thread.
 */
public interface ZenvovoResponseCallback {
	void onResponse(String response);

	/**
	 * FunLoginActivity shows an empty error as "network".
	 */
	void onErrorResponse(String error);
}
