package com.zenvovo.platform.android.game.proxy.util;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ZenvovoTools {

	/** The MD5 of the UTF-8 text as 32 lower-case hex digits. */
	public static String stringTo32LowerCaseMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// The 1 keeps the number positive. %032x puts back the leading zeros that BigInteger
			// drops, so a digest starting 0x0f still prints "0f…" and the result is always 32
			// characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Looks the advertising id up on a thread of its own, as Play services must not be asked on
	 * the main thread; the callback runs on that thread.
	 */
	public static void getAdvertisingId(final Context context, final IZenvovoCallBack<String> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String id;
				try {
					id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
				} catch (Exception e) {
					// Any failure arrives as onError with the exception's text. Exactly one of
					// onError and onSuccess runs.
					callBack.onError(new ZenvovoException(String.valueOf(e)));
					return;
				}
				callBack.onSuccess(id);
			}
		}).start();
	}
}
