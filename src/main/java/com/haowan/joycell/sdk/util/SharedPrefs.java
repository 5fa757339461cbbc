package com.haowan.joycell.sdk.util;

import android.content.Context;

/**
 * String values of the SDK's "hw_platform_store" preferences; a missing key reads as "".
 */
public final class SharedPrefs {
	private static final String STORE = "hw_platform_store";

	public static String get(Context context, String key) {
		return context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void put(Context context, String key, String value) {
		// commit writes synchronously on the calling thread, so the value is stored when put
		// returns.
		context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
