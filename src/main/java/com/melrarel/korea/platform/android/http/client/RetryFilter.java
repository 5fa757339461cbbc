package com.melrarel.korea.platform.android.http.client;

/**
 * Picks requests out of a set of requests.
 */
public interface RetryFilter {
	/**
	 * Returns true for each request that is to be picked.
	 */
	boolean accept(Request request);
}
