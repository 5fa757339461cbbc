/*
 * Error listener that forwards the message of each request error to a string callback's
 * onErrorResponse.
 */
package com.melrarel.korea.platform.android.http;

import com.melrarel.korea.platform.android.http.client.RequestError;
import com.melrarel.korea.platform.android.http.client.ErrorListener;

final class StringErrorForwarder implements
	ErrorListener {

	private final ZenvovoResponseCallback callback;
	final HttpUtils utils;

	StringErrorForwarder(HttpUtils utils, ZenvovoResponseCallback callback) {
		this.utils = utils;
		this.callback = callback;
	}

	@Override
	public final void onError(RequestError error) {
		// Only the message text reaches the callback, and the error's type and cause are dropped
		// here.
		callback.onErrorResponse(error.getMessage());
	}
}
