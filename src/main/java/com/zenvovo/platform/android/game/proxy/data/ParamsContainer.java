package com.zenvovo.platform.android.game.proxy.data;

import java.util.HashMap;

/**
 * Parameters by name. Keys are stored as strings, so an enum key put here is read back with its
 * name and new JSONObject(container) can serialise the entries.
 */
public class ParamsContainer extends HashMap<Object, Object> {

	@Override
	public Object put(Object key, Object value) {
		// Every key becomes String.valueOf(key), so a null key is stored as "null". Looking up
		// with an enum object misses; look up with its name.
		return super.put(String.valueOf(key), value);
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	/** The value as text, or null when the key is absent. */
	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}
}
