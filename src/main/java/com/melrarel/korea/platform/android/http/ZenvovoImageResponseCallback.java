package com.melrarel.korea.platform.android.http;

import android.graphics.Bitmap;

/**
 * Image answer of HttpUtils.getImage, called on the main thread.
 */
public interface ZenvovoImageResponseCallback {
	/**
	 * getImage turns undecodable data into an error instead of a null image.
	 */
	void onResponse(Bitmap image);

	void onErrorResponse(String error);
}
