/*
 * get, post and getImage each wrap a call in a client Request whose listeners forward to the
 * caller's callback, and add runs it on a pooled daemon thread. The result of perform, or the
 * RequestError it throws, is captured there and then delivered on the main looper, so callbacks
 * may touch views. getInstance ignores its context and always returns the same holder field.
 */
package com.melrarel.korea.platform.android.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melrarel.korea.platform.android.http.client.Request;
import com.melrarel.korea.platform.android.http.client.RequestError;
import com.melrarel.korea.platform.android.http.client.requests.HttpRequest;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on background threads and hands every answer or error to its callback on the main
 * thread. The tag only names the request in the log.
 */
public class HttpUtils {
	/**
	 * A cached pool makes threads on demand and reuses idle ones; daemon threads do not keep the
	 * process alive.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * Package-private, so code outside the package gets the instance from getInstance.
	 */
	HttpUtils() {
	}

	public static HttpUtils getInstance(Context context) {
		return HttpUtilsHolder.instance;
	}

	public void get(String tag, String url, ZenvovoResponseCallback callback) {
		add(tag, new HttpRequest(0, url, new StringResponseForwarder(this, callback), new StringErrorForwarder(this, callback)));
	}

	public void post(String tag, String url, final Map<String, String> params, ZenvovoResponseCallback callback) {
		// Anonymous subclass whose getParams returns the caller's map.
		add(tag, new HttpRequest(1, url, new StringResponseListener(this, callback), new StringRequestErrorForwarder(this, callback)) {
			@Override
			protected Map getParams() {
				return params;
			}
		});
	}

	public void getImage(String tag, String url, ZenvovoImageResponseCallback callback) {
		add(tag, new Request(0, url, new ImageResponseForwarder(this, callback), new ImageErrorForwarder(this, callback)) {
			@Override
			protected Object parseResponse(byte[] data) throws RequestError {
				// Bytes that BitmapFactory cannot decode give null, which becomes a RequestError
				// so the error callback runs instead of onResponse with null.
				Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (image == null) {
					throw new RequestError("not an image");
				}
				return image;
			}
		});
	}

	private void add(final String tag, final Request request) {
		Log.d("HttpUtils", tag + " " + request.getUrl());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Object response = null;
				RequestError error = null;
				try {
					response = request.perform();
				} catch (RequestError e) {
					error = e;
				}
				// Copied into final locals so the main-thread Runnable can capture them.
				final Object answer = response;
				final RequestError failure = error;
				// A new Handler on the main looper is made for each request to post its delivery.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Exactly one of the two deliver calls runs, chosen by whether perform
						// threw.
						if (failure != null) {
							request.deliverError(failure);
						} else {
							request.deliverResponse(answer);
						}
					}
				});
			}
		});
	}
}
