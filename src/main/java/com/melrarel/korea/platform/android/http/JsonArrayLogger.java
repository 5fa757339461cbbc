/*
 * Response listener that casts the response to a JSONArray and logs it at error level under the
 * tag HttpUtils.
 */
package com.melrarel.korea.platform.android.http;

import android.util.Log;

import com.melrarel.korea.platform.android.http.client.ResponseListener;

import org.json.JSONArray;

final class JsonArrayLogger implements ResponseListener {
	final HttpUtils utils;
	
	JsonArrayLogger(HttpUtils utils){
		this.utils = utils;
	}
	
	@Override
	public final void onResponse(Object response) {
		// Any response that is not a JSONArray makes this cast throw ClassCastException before
		// anything is logged.
		JSONArray jsonarray = (JSONArray)response;
		Log.e("HttpUtils", (new StringBuilder("response:")).append(jsonarray).toString());
	}

}
