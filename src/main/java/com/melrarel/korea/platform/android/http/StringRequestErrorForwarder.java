/*
 * Error listener that passes each request error's message to the string callback's
 * onErrorResponse, as StringErrorForwarder does.
 */
package com.melrarel.korea.platform.android.http;

import com.melrarel.korea.platform.android.http.client.RequestError;
import com.melrarel.korea.platform.android.http.client.ErrorListener;

final class StringRequestErrorForwarder implements
	ErrorListener {

	private final ZenvovoResponseCallback callback;

	final HttpUtils utils;

	StringRequestErrorForwarder(HttpUtils utils, ZenvovoResponseCallback callback) {
		this.utils = utils;
		this.callback = callback;
	}

	@Override
	public final void onError(RequestError error) {
		// The callback receives only getMessage, so any other detail in the RequestError is lost
		// at this point.
		callback.onErrorResponse(error.getMessage());
	}
}
