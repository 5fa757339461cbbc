package com.melrarel.korea.platform.android.http.client;

/**
 * A failed request: no connection, an HTTP error status or an answer that could not be parsed.
 */
public class RequestError extends Exception {
	public RequestError(String message) {
		super(message);
	}

	/**
	 * The message becomes the cause's toString text.
	 */
	public RequestError(Throwable cause) {
		super(cause);
	}
}
