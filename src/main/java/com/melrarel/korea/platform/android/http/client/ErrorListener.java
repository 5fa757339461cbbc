package com.melrarel.korea.platform.android.http.client;

/**
 * Receives a request's failure on the main thread.
 */
public interface ErrorListener {
	/**
	 * HttpUtils delivers it through a main-looper handler.
	 */
	void onError(RequestError error);
}
