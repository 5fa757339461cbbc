/*
 * Converts JSON text into Java maps or a ParamsContainer, and serialises them back. Both readers
 * walk the top-level keys the same way: nested objects recurse through decode, nested arrays go to
 * JsonListCoder.decode, and other values are stored as JSONObject.get returns them. The Void
 * argument is only passed along to nested calls.
 */
package com.brilatec.qinjian;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectCoder {
	public JsonObjectCoder(){}
	
	/**
	 * Nested values are turned back into text and parsed again. So {"a":{"b":1}} gives a map whose
	 * "a" entry is itself the map {b=1}.
	 */
	public static Map<String,?> decode(String jsonStr, Void v){
		 Map<String,?> obj = null;
		 try {
			JSONObject json = new JSONObject(jsonStr);
			obj = new HashMap();
			 for(Iterator<?> iter = json.keys();iter.hasNext(); ){
				 String key = (String)iter.next();
				 Object val = json.get(key);
				 if(val instanceof JSONObject){
					 ((HashMap)obj).put(key, decode(val.toString(),v));
				 }else if(val instanceof JSONArray){
					 ((HashMap)obj).put(key, JsonListCoder.decode(val.toString(),v));
				 }else{
					 ((HashMap)obj).put(key, val);
				 }
			 }
		} catch (JSONException e) {
			e.printStackTrace();
			// Any parse error discards the partly filled map, and the method returns null.
			obj = null;
		}
		 return obj;
	}
	
	public static String encode(Map<String,?> obj, Void v){
		JSONObject jobj = new JSONObject(obj);
		return jobj.toString();
	}
	
	public static ParamsContainer jsonToParamsContainer(String jsonStr, Void v){
		ParamsContainer pc = new ParamsContainer();
		try {
			 JSONObject json = new JSONObject(jsonStr);
			 for(Iterator<?> iter = json.keys();iter.hasNext(); ){
				 String key = (String)iter.next();
				 Object val = json.get(key);
				 if(val instanceof JSONObject){
					 pc.put(key, decode(val.toString(),v));
				 }else if(val instanceof JSONArray){
					 pc.put(key, JsonListCoder.decode(val.toString(),v));
				 }else{
					 pc.put(key, val);
				 }
			 }
		} catch (JSONException e) {
			// Unlike decode, a parse error still returns the container, empty or partly filled,
			// and never null.
			e.printStackTrace();
		}
		 return pc;
	}
	
	public static String paramsContainerToJson(ParamsContainer pc){
		JSONObject jobj = new JSONObject(pc);
		return jobj.toString();
	}

}
