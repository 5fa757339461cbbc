package com.haowan.joycell.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A JSON object's text to a map, nested objects to nested maps; other values stay as parsed. Text
 * that is not a JSON object leaves the map as it was.
 */
public final class JsonUtils {
	public static Map<String, Object> toMap(String json, Map<String, Object> map) {
		// A given map is filled in place and returned; null starts a new one.
		if (map == null) {
			map = new HashMap<String, Object>();
		}
		try {
			putAll(new JSONObject(json), map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	private static void putAll(JSONObject object, Map<String, Object> map) throws JSONException {
		for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
			String key = keys.next();
			Object value = object.get(key);
			// Only objects are converted; JSONArray values stay as they are.
			if (value instanceof JSONObject) {
				Map<String, Object> inner = new HashMap<String, Object>();
				putAll((JSONObject) value, inner);
				value = inner;
			}
			// JSONObject.NULL becomes Java null, so get cannot tell a null value from a missing
			// key.
			map.put(key, value == JSONObject.NULL ? null : value);
		}
	}
}
