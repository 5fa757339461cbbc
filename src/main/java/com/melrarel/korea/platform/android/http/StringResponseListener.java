/*
 * Response listener that casts each response to a String and hands it to the string callback's
 * onResponse.
 */
package com.melrarel.korea.platform.android.http;

import com.melrarel.korea.platform.android.http.client.ResponseListener;

final class StringResponseListener implements ResponseListener {
	
	private final ZenvovoResponseCallback callback;
	final HttpUtils utils;
	
	StringResponseListener(HttpUtils utils, ZenvovoResponseCallback callback){
		this.utils = utils;
		this.callback = callback;
	}
	
	@Override
	public final void onResponse(Object response) {
		// If the response is not a String, this cast throws ClassCastException and the callback is
		// never called.
		callback.onResponse((String)response);
		
	}

}
