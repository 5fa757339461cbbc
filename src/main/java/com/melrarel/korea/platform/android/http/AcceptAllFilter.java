/*
 * Retry filter whose accept returns true for every request, so this filter never rejects a
 * request.
 */
package com.melrarel.korea.platform.android.http;

import com.melrarel.korea.platform.android.http.client.Request;
import com.melrarel.korea.platform.android.http.client.RetryFilter;

final class AcceptAllFilter implements RetryFilter {
	
	final HttpUtils utils;
	AcceptAllFilter(HttpUtils utils){
		this.utils = utils;
	}
	@Override
	public final boolean accept(Request request) {
		
		return true;
	}
}
