/*
 * Error listener that logs each request error at error level under the tag HttpUtils, as "error:"
 * followed by the error's string form.
 */
package com.melrarel.korea.platform.android.http;

import android.util.Log;

import com.melrarel.korea.platform.android.http.client.RequestError;
import com.melrarel.korea.platform.android.http.client.ErrorListener;

final class ErrorLogger implements ErrorListener {
	
	final HttpUtils utils;
	ErrorLogger(HttpUtils utils){
		this.utils = utils;
	}
	
	@Override
	public final void onError(RequestError error) {
		Log.e("HttpUtils", (new StringBuilder("error:")).append(error).toString());
	}

}
