package com.melrarel.korea.platform.android.http.client;

/**
 * Receives a request's parsed answer on the main thread.
 */
public interface ResponseListener {
	/**
	 * The argument is whatever the request's parseResponse returned, here a String.
	 */
	void onResponse(Object response);
}
