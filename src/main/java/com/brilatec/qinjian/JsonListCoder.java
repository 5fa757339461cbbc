package com.brilatec.qinjian;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonListCoder {
	public JsonListCoder(){}
	
	/**
	 * Nested objects go to JsonObjectCoder and nested arrays become Lists through recursion.
	 * Scalars, JSONObject.NULL included, are stored as they are. Malformed input returns null.
	 */
	public static List<?> decode(String jsonStr, Void v){
		List<Object> list = null;
		try {
			JSONArray json = new JSONArray(jsonStr);
			// Created only after the text parses, so malformed input leaves list null and null is
			// returned.
			list = new ArrayList<Object>();
			for(int i = 0; i < json.length(); i++){
				Object val = json.get(i);
				if(val instanceof JSONObject){
					// Nested arrays recurse here, so any depth becomes Lists of Lists; a nested
					// failure yields null as that element.
					list.add(JsonObjectCoder.decode(val.toString(),v));
				}else if(val instanceof JSONArray){
					list.add(decode(val.toString(),v));
				}else{
					list.add(val);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}
