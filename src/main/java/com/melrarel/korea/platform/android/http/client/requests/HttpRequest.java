/*
 * A Request whose parsed answer is the whole response body decoded as UTF-8 into a String; an
 * empty body gives an empty string.
 */
package com.melrarel.korea.platform.android.http.client.requests;

import com.melrarel.korea.platform.android.http.client.ErrorListener;
import com.melrarel.korea.platform.android.http.client.Request;
import com.melrarel.korea.platform.android.http.client.ResponseListener;

import java.nio.charset.StandardCharsets;

/**
 * A request whose answer is the body as UTF-8 text.
 */
public class HttpRequest extends Request {
	public HttpRequest(int method, String url, ResponseListener listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected Object parseResponse(byte[] data) {
		// Malformed UTF-8 bytes are replaced, not rejected, so this never throws RequestError.
		return new String(data, StandardCharsets.UTF_8);
	}
}
