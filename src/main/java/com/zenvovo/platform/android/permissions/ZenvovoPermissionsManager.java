package com.zenvovo.platform.android.permissions;

import android.app.Activity;

/**
 * Receives the answers to permission requests that a channel part asked for itself; the channel
 * hands them on when one is set.
 */
public interface ZenvovoPermissionsManager {
	/**
	 * The activity comes last, unlike the stub's form, which takes none.
	 */
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity);
}
