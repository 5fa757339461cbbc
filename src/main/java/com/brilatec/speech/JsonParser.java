package com.brilatec.speech;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the recognizer's result JSON. "ws" holds the recognized words in order; each word's "cw"
 * holds its candidates, best first, with the candidate's text in "w".
 * Example: {"ws":[{"cw":[{"w":"你好","sc":90},{"w":"拟好","sc":10}]}]}.
 */
public class JsonParser {
	
	/**
	 * Every candidate of each word, the candidates of one word joined by '|'. The example gives
	 * "你好|拟好". Malformed input gives "".
	 */
	public static String parseGrammarResult(String json) {
		return parse(json, true);
	}
	
	/**
	 * The best candidate of each word, joined, which is the recognized text. The example gives
	 * "你好". Malformed input gives "".
	 */
	public static String parseLocalGrammarResult(String json) {
		return parse(json, false);
	}
	
	private static String parse(String json, boolean allCandidates) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// Without all candidates only the first, best one is taken; min keeps a word with
				// an empty "cw" from failing. Two candidates give count 1.
				int count = allCandidates ? items.length() : Math.min(1, items.length());
				for (int j = 0; j < count; j++) {
					// j restarts at 0 for every word, so '|' separates candidates of one word
					// while words follow each other with nothing between.
					if (j > 0) {
						ret.append('|');
					}
					ret.append(items.getJSONObject(j).getString("w"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return ret.toString();
	}
}
