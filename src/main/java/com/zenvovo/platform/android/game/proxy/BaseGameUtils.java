package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google games sign-in helper: a failed connection that Play services can resolve (for example by
 * choosing an account) starts that resolution, whose result comes back to onActivityResult under
 * requestCode.
 */
public class BaseGameUtils {

	/** True when a resolution was started. */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
			int requestCode, String errorMessage) {
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, requestCode);
				return true;
			} catch (IntentSender.SendIntentException e) {
				// The intent went stale: try connecting again.
				client.connect();
				// Returns false even after connect, since no resolution is underway.
				return false;
			}
		}
		// With no resolution, nothing is started and the client is not reconnected.
		return false;
	}
}
