package com.haowan.joycell.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device fields and the encoding and signing of account requests: encode is Base64 of the UTF-8
 * text, sign the lowercase hex MD5 of the text.
 */
public final class CommonUtils {
	public static String getDeviceId(Context context) {
		// Can be null; JSONObject.put with a null value leaves device_id out of ext_data.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The active network's type name ("WIFI", "MOBILE" and so on), or "none" without one.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info == null ? "none" : info.getTypeName();
	}

	public static String encode(String text) {
		// A null text encodes as "", and is sent and signed as such.
		if (text == null) {
			return "";
		}
		// NO_WRAP keeps the value on one line with no newline inside the sign text.
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String sign(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff makes the byte non-negative and %02x pads to two digits: -1 gives "ff",
				// 10 gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Seconds since the epoch.
	 */
	public static String getTimestamp() {
		// Integer division drops the milliseconds: 12345 ms gives "12".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
