/*
 * Performs one HTTP exchange on the calling thread with HttpURLConnection and hands the raw bytes
 * to a subclass's parseResponse. perform builds the connection from url and method, applies
 * getHeaders, and writes getParams as a UTF-8 form body when it is not null. It turns any
 * IOException, or a status of 300 or more, into a RequestError. perform calls neither listener;
 * deliverResponse and deliverError only forward to the listeners given at construction, so the
 * caller picks which one receives the outcome.
 */
package com.melrarel.korea.platform.android.http.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * One HTTP exchange: method 0 is GET, 1 is POST with getParams as a form body. Subclasses turn
 * the answer's bytes into the object handed to the response listener.
 */
public abstract class Request {
	/**
	 * Connecting and each read give up after 15000 ms with an IOException, which perform reports
	 * as a RequestError.
	 */
	private static final int TIMEOUT_MS = 15000;

	/**
	 * Any value other than 1 is sent as GET.
	 */
	private final int method;
	private final String url;
	private final ResponseListener listener;
	private final ErrorListener errorListener;

	protected Request(int method, String url, ResponseListener listener, ErrorListener errorListener) {
		this.method = method;
		this.url = url;
		this.listener = listener;
		this.errorListener = errorListener;
	}

	public final String getUrl() {
		return url;
	}

	protected Map getHeaders() {
		return Collections.emptyMap();
	}

	protected Map getParams() {
		return null;
	}

	protected abstract Object parseResponse(byte[] data) throws RequestError;

	/**
	 * Runs the exchange on the calling thread; a status of 300 or more is an error.
	 */
	public final Object perform() throws RequestError {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod(method == 1 ? "POST" : "GET");
			for (Object entry : getHeaders().entrySet()) {
				Map.Entry header = (Map.Entry) entry;
				connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
			}
			Map params = getParams();
			// A null map means no body and no setDoOutput; an empty map still writes a zero-byte
			// body.
			if (params != null) {
				byte[] body = encodeParams(params).getBytes("UTF-8");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = connection.getResponseCode();
			// Any 3xx, 4xx or 5xx status ends here without reading the body; for example, 404
			// gives the message "HTTP 404".
			if (status >= 300) {
				connection.disconnect();
				throw new RequestError("HTTP " + status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				data.write(buffer, 0, n);
			}
			in.close();
			return parseResponse(data.toByteArray());
		} catch (IOException e) {
			// Timeouts, malformed URLs and stream failures become a RequestError that keeps its
			// cause. A RequestError from parseResponse passes through unchanged, since it is not
			// an IOException.
			throw new RequestError(e);
		}
	}

	/**
	 * Values go in as String.valueOf gives them, the same text the callers sign.
	 */
	private static String encodeParams(Map params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry) it.next();
			// Example: {a=1, b=x y} gives a=1&b=x+y in the map's iteration order, and a null value
			// is sent as the text null.
			sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
				.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			if (it.hasNext()) {
				sb.append('&');
			}
		}
		return sb.toString();
	}

	public final void deliverResponse(Object response) {
		listener.onResponse(response);
	}

	public final void deliverError(RequestError error) {
		errorListener.onError(error);
	}
}
