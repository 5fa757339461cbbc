/*
 * Response listener that casts each response to a Bitmap and passes it to the image callback's
 * onResponse.
 */
package com.melrarel.korea.platform.android.http;

import android.graphics.Bitmap;

import com.melrarel.korea.platform.android.http.client.ResponseListener;

final class ImageResponseForwarder implements ResponseListener {
    
	private final ZenvovoImageResponseCallback callback;
	final HttpUtils utils;

    ImageResponseForwarder(HttpUtils utils, ZenvovoImageResponseCallback callback) {
        this.utils = utils;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {
        // A response that is not a Bitmap makes this cast throw ClassCastException, while null
        // passes through unchanged.
        callback.onResponse((Bitmap)response);
    }
    
}
