package com.zenvovo.platform.android;

import android.content.Context;

/**
 * Resource ids looked up by name, so the SDK needs no R class of the game.
 */
public class ZenvovoRUtils {

	public static int string(Context context, String name) {
		// Returns 0 when the package has no string of that name.
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
