/*
 * Thin wrappers over Resources.getIdentifier, one per resource type, searching the context's
 * package; the get-prefixed and short-named methods for the same type return the same id.
 */
package com.haowan.joycell.sdk.util;

import android.content.Context;

/**
 * Resource ids looked up by name in the application's package; an unknown name gives 0.
 */
public final class ResourceIds {
	/**
	 * Returns 0 when no resource of that type has the name, and callers such as setContentView or
	 * getString receive that 0.
	 */
	private static int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int layout(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getViewId(Context context, String name) {
		return get(context, name, "id");
	}

	public static int id(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getAnimId(Context context, String name) {
		return get(context, name, "anim");
	}

	public static int anim(Context context, String name) {
		return get(context, name, "anim");
	}

	public static int getDrawableId(Context context, String name) {
		return get(context, name, "drawable");
	}

	public static int string(Context context, String name) {
		return get(context, name, "string");
	}

	public static int font(Context context, String name) {
		return get(context, name, "font");
	}

	/**
	 * An unknown name passes id 0 to Context.getString, which throws Resources.NotFoundException.
	 */
	public static String getString(Context context, String name) {
		return context.getString(string(context, name));
	}
}
