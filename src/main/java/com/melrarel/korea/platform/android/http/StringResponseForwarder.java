/*
 * Response listener that casts each response to a String and passes it to the string callback's
 * onResponse.
 */
package com.melrarel.korea.platform.android.http;

import com.melrarel.korea.platform.android.http.client.ResponseListener;

final class StringResponseForwarder implements ResponseListener {

	private final ZenvovoResponseCallback callback;
	final HttpUtils utils;
	
	StringResponseForwarder(HttpUtils utils, ZenvovoResponseCallback callback){
		this.utils = utils;
		this.callback = callback;
	}
	@Override
	public final void onResponse(Object response) {
		// A non-String response throws ClassCastException here, while null reaches the callback as
		// null.
		callback.onResponse((String)response);
	}

}
