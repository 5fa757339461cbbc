/*
 * Error listener that hands only the message of each request error to an image callback's
 * onErrorResponse.
 */
package com.melrarel.korea.platform.android.http;

import com.melrarel.korea.platform.android.http.client.RequestError;
import com.melrarel.korea.platform.android.http.client.ErrorListener;

final class ImageErrorForwarder implements ErrorListener {
    
	private final ZenvovoImageResponseCallback callback;
	final HttpUtils utils;

    ImageErrorForwarder(HttpUtils utils, ZenvovoImageResponseCallback callback) {
        this.utils = utils;
        this.callback = callback;
    }

    @Override
    public final void onError(RequestError error) {
        // Only getMessage is passed on, so the callback never sees the error's type or cause.
        callback.onErrorResponse(error.getMessage());
    }
}
