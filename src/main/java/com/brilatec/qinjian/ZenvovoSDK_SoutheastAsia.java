/*
 * Routes Unity requests, selected by a type name string, into SDK plugin calls. Most handlers read
 * fields from a JSONObject, wrap them in a ParamsContainer as the only element of an argument
 * array, and invoke a named function on the custom manager with UnityPlayerActivity.thisClass.
 * SEA_OpenUserCenterInterface instead passes a string from the JSON to the game proxy. JSON errors
 * are printed and the call is dropped.
 */
package com.brilatec.qinjian;

import android.util.Log;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenvovoSDK_SoutheastAsia {
	
	/**
	 * Only "OPEN_GOOGLE_STORE" is acted on; other names do nothing.
	 */
	public static void ZenvovoSDK_SEAIterface(String typeName){
		if (typeName.equals("OPEN_GOOGLE_STORE")) {
			StatisticsOpenGameHomeForGooleStore();
		}
	}
	
	public static void ZenvovoSDK_SEAIterface(String typeName, String jsonStr){
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			if (jsonObject == null) {
				Log.e("SEA", "USA- Json = null   typeName = " + typeName);
				return ;
			}
			
			// Only "PACHASE_SUCCESS", spelled exactly as written, is routed. Invalid JSON is
			// printed and nothing is sent.
			if (typeName.equals("PACHASE_SUCCESS")) {
				StatisticsPurchaseSuccess(jsonObject);
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void SEA_OpenUserCenterInterface(JSONObject jsonObj){
		try {
			// A missing key throws here, so the proxy is never called and only the error is
			// logged.
			String open_userCenter = jsonObj.getString("open_userCenter");
			ZenvovoGameSdkProxy.getInstance().callFunction(UnityPlayerActivity.thisClass, open_userCenter);
			Log.i("SEA", "Open UserCenterInterface Sucess");
		} catch (JSONException e) {
			Log.e("SEA", "Open UserCenterInterface Error");
			e.printStackTrace();
		}
	}
	
	/**
	  * @Title: StatisticsDownLoadRes
	  * @Description: SEA 中保存资源用的一些信息统计
	  * @param jsonObj
	  * @return void
	 */
	public static void StatisticsDownLoadRes(JSONObject jsonObj){
		try {
			ParamsContainer container = new ParamsContainer();
			container.put("oldVersion", jsonObj.getString("oldVersion"));
			container.put("newVersion", jsonObj.getString("newVersion"));
			
			Object[] args = new Object[1];
			args[0] = container;
			
			// The version keys are read first, so a missing version aborts before status is
			// checked. A status other than "Start" or "Finish" builds the container but calls
			// nothing.
			String status = jsonObj.getString("status");
			if (status.equals("Start")) {
				ZenvovoPluginHelper.callFunction(UnityPlayerActivity.thisClass, ZenvovoCustomManagerImpl.getInstance(), "funOnUpdateStart", args);
			} else if (status.equals("Finish")) {
				ZenvovoPluginHelper.callFunction(UnityPlayerActivity.thisClass, ZenvovoCustomManagerImpl.getInstance(), "funOnUpdateFinish", args);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	  * @Title: StatisticsOpenGameHomeForGooleStore
	  * @Description: Google Store
	  * @return void
	 */
	public static void StatisticsOpenGameHomeForGooleStore(){
        ZenvovoPluginHelper.callFunction(UnityPlayerActivity.thisClass, ZenvovoCustomManagerImpl.getInstance(), "funSilentRateApps");
	}
	
	public static void StatisticsPurchaseSuccess(JSONObject jsonObj){
		try {
			ParamsContainer container = new ParamsContainer();
			// get keeps each value's JSON type, number or string, where getString would convert it
			// to text.
			container.put("amount", jsonObj.get("amount"));
			container.put("price", jsonObj.get("price"));
			container.put("currency", jsonObj.get("currency"));
			
			Object[] args = new Object[1];
			args[0] = container;
			ZenvovoPluginHelper.callFunction(UnityPlayerActivity.thisClass, ZenvovoCustomManagerImpl.getInstance(), "funOnUpdateStart", args);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
