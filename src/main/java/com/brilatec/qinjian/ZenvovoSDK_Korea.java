/*
 * Static handlers that forward game events and requests from a JSON object to the SDK's push,
 * analytics, forum and helpdesk plugins, passing UnityPlayerActivity.thisClass as the first
 * argument. Most event handlers read "eventName" and do two things. They log an event through
 * logEvent on one analytics channel, and they call the "firstTimeExperience" function of the other
 * channel with a JSON object holding {"eventname": name}. A missing key raises JSONException,
 * which is printed. Steps after the failing read are skipped, while steps before it have already
 * run.
 */
package com.brilatec.qinjian;

import android.util.Log;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.ZenvovoSDKForum;
import com.zenvovo.platform.android.plugin.ZenvovoSDKPush;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenvovoSDK_Korea {

	public static void ShowIgaNotice(JSONObject paramMap){
		// paramMap is passed through unchanged as the only argument to the "showPopUp" function.
		ZenvovoSDKPush.getInstance().callFunction(UnityPlayerActivity.thisClass, "igaworks", "showPopUp",
                new Object[]{ paramMap});
	}
	
	public static void StartIgaPush(JSONObject paramMap){
		// Push is started only after the advertising ID lookup answers. A null or empty ID still
		// starts push, just without "senderId". On error nothing is started and only a log line is
		// written.
		UnityPlayerActivity.GetAdvertisingId(UnityPlayerActivity.thisClass, new IZenvovoCallBack<String>() {
            
            @Override
            public void onSuccess(String result) {
                ParamsContainer pc = new ParamsContainer();
                if(result != null && result.length() > 0){         
                    pc.put("senderId", result);    
                }  
                
                JSONObject jo = new JSONObject(pc);
                ZenvovoSDKPush.getInstance().startPush(UnityPlayerActivity.thisClass, "igaworks", jo);
            }

            @Override
            public void onError(ZenvovoException error) {
                Log.i("Google ADID", "Get Google ADID Faile");
            }
        });
		
	}
	
	public static void IgaAcceptPush(JSONObject paramMap){
		JSONObject param = null;
		try {
			param = new JSONObject();
			// Only the exact string "true" enables the service; "TRUE", "1" or "yes" all send
			// false.
			param.put("flag", "true".equals(paramMap.getString("flag")));
			ZenvovoSDKPush.getInstance().callFunction(UnityPlayerActivity.thisClass, "igaworks", "enableIGAService",
                new Object[]{ param});
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	public static void CreateRole(JSONObject paramMap){
		try {
			ParamsContainer pcontainerTemp = new ParamsContainer();
			// A missing "eventName" throws here, before either call, so neither channel receives
			// anything.
			pcontainerTemp.put(ZenvovoAnalyticsEventKey.create_role, paramMap.getString("eventName"));
			ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "create_role", pcontainerTemp);
			
			ParamsContainer pc = new ParamsContainer();
			pc.put("eventname", paramMap.getString("eventName"));
			JSONObject jo = new JSONObject(pc);
			ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayerActivity.thisClass, "igaworks", "firstTimeExperience",
	                new Object[]{ jo });
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	public static void RoleLevelUp(JSONObject paramMap){
		try {
			ParamsContainer pcTemp = new ParamsContainer();
			// All three reads happen before logEvent, so a missing "level" or "level_score" also
			// skips both calls.
			pcTemp.put(ZenvovoAnalyticsEventKey.level_achieved, paramMap.getString("eventName"));
			pcTemp.put(ZenvovoAnalyticsEventKey.level, paramMap.getString("level"));
			pcTemp.put(ZenvovoAnalyticsEventKey.level_score, paramMap.getString("level_score"));
			ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "level_achieved", pcTemp);
			
			ParamsContainer pc = new ParamsContainer();
			pc.put("eventname", paramMap.getString("eventName"));
			JSONObject jo = new JSONObject(pc);
			ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayerActivity.thisClass, "igaworks", "firstTimeExperience",
	                new Object[]{ jo });
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	public static void RolelevelClear(JSONObject paramMap){
		try {
			ParamsContainer pc = new ParamsContainer();
			// The same empty container goes to both channels, with eventName used as the event
			// type itself rather than as a value.
			ZenvovoSDKAnalytics.getInstance().logEvent("igaworks", paramMap.getString("eventName"), pc);
			ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", paramMap.getString("eventName"), pc);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	public static void VipLevelUp(JSONObject paramMap){
		try {
			ParamsContainer pc = new ParamsContainer();
			// The container built for firstTimeExperience is reused as the logEvent parameters, so
			// the second channel also receives {"eventname": name}, under the caller's own event
			// type.
			pc.put("eventname", paramMap.getString("eventName"));
			JSONObject jo = new JSONObject(pc);
			ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayerActivity.thisClass, "igaworks", "firstTimeExperience",
	                new Object[]{ jo });
			ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", paramMap.getString("eventName"), pc);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	public static void ResourcesComplete(JSONObject paramMap){
		try {
			ParamsContainer pc = new ParamsContainer();
			// Same two steps as VipLevelUp: firstTimeExperience first, then logEvent with the same
			// container.
			pc.put("eventname", paramMap.getString("eventName"));
			JSONObject jo = new JSONObject(pc);
			ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayerActivity.thisClass, "igaworks", "firstTimeExperience",
	                new Object[]{ jo });
			ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", paramMap.getString("eventName"), pc);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	public static void PermissionsComplete(JSONObject paramMap){
		try {
			ParamsContainer pc = new ParamsContainer();
			// Same two steps as VipLevelUp, with the event type taken from eventName.
			pc.put("eventname", paramMap.getString("eventName"));
			JSONObject jo = new JSONObject(pc);
			ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayerActivity.thisClass, "igaworks", "firstTimeExperience",
	                new Object[]{ jo });
			ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", paramMap.getString("eventName"), pc);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	public static void AccountComple(JSONObject paramMap){
		try {
			ParamsContainer pc = new ParamsContainer();
			// Same two steps as VipLevelUp; a missing "eventName" stops before either call.
			pc.put("eventname", paramMap.getString("eventName"));
			JSONObject jo = new JSONObject(pc);
			ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayerActivity.thisClass, "igaworks", "firstTimeExperience",
	                new Object[]{ jo });
			ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", paramMap.getString("eventName"), pc);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	public static void Login(JSONObject paramMap){
		try {
			ParamsContainer pcTemp = new ParamsContainer();
			// Same pattern as CreateRole, with the login key and a "login" event on the first
			// channel.
			pcTemp.put(ZenvovoAnalyticsEventKey.login, paramMap.getString("eventName"));
			ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "login", pcTemp);
			
			ParamsContainer pc = new ParamsContainer();
			pc.put("eventname", paramMap.getString("eventName"));
			JSONObject jo = new JSONObject(pc);
			ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayerActivity.thisClass, "igaworks", "firstTimeExperience",
	                new Object[]{ jo });
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

    public static void PurchaseSuccess(JSONObject paramMap){
    	try {
			ParamsContainer pc = new ParamsContainer();
			// Uses the caller's purchase fields when both read as non-null; otherwise it falls
			// back to the last purchase values held in static fields of UnityPlayerActivity.
			// Revenue comes from "purchase_revenue" in one branch and from priceAmount in the
			// other. In both branches the content id fills two keys, purchase_success and
			// purchase_content_id.
			if(paramMap.getString("purchase_content_id") != null && paramMap.getString("purchase_currency") != null){
				pc.put(ZenvovoAnalyticsEventKey.purchase_success.toString(), paramMap.getString("purchase_content_id"));
				pc.put(ZenvovoAnalyticsEventKey.purchase_revenue.toString(), paramMap.getString("purchase_revenue"));
				pc.put(ZenvovoAnalyticsEventKey.purchase_content_type.toString(), paramMap.getString("purchase_content_type"));
				pc.put(ZenvovoAnalyticsEventKey.purchase_content_id.toString(), paramMap.getString("purchase_content_id"));
				pc.put(ZenvovoAnalyticsEventKey.purchase_currency.toString(),  paramMap.getString("purchase_currency"));
			}else{
				Log.e("s_last_pay_data", "s_last_pay_data = null!");
				pc.put(ZenvovoAnalyticsEventKey.purchase_success.toString(), UnityPlayerActivity.purchase_content_id);
				pc.put(ZenvovoAnalyticsEventKey.purchase_revenue.toString(), UnityPlayerActivity.priceAmount);
				pc.put(ZenvovoAnalyticsEventKey.purchase_content_type.toString(), UnityPlayerActivity.purchase_content_type);
				pc.put(ZenvovoAnalyticsEventKey.purchase_content_id.toString(), UnityPlayerActivity.purchase_content_id);
				pc.put(ZenvovoAnalyticsEventKey.purchase_currency.toString(),  UnityPlayerActivity.purchase_currency);
			}
			// The order id is read from paramMap on both paths, so a missing "purchase_order_id"
			// throws here and neither channel logs the purchase.
			pc.put(ZenvovoAnalyticsEventKey.purchase_order_id.toString(), paramMap.getString("purchase_order_id"));
			ZenvovoSDKAnalytics.getInstance().logEvent("igaworks",  "purchase_success", pc);
			ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer",  "purchase_success", pc);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
    }
    
    public static void OpenServiceView(JSONObject paramMap){ 
    	Log.i("showHelpdesk", "showHelpdesk start");
        
        try{
        	// The helpdesk call runs first, and the three reads below only feed the log. A missing
        	// "role_id" therefore loses the log lines, not the call.
        	ZenvovoGameSdkProxy.getInstance().callFunction(UnityPlayerActivity.thisClass, "showHelpdesk", paramMap);
        	Log.i("showHelpdesk", "role_id = " + paramMap.getString("role_id"));
        	Log.i("showHelpdesk", "role_name = " + paramMap.getString("role_name"));
        	Log.i("showHelpdesk", "serverno = " + paramMap.getString("serverno"));
        } catch (JSONException e) {
			e.printStackTrace();
		}
        
        Log.i("showHelpdesk", "showHelpdesk end");
    }
    
    public static void OpenForum(JSONObject paramMap){ 
        try {
			// Only the value "cafe" opens a forum; any other value does nothing.
			if(paramMap.getString("open_forum").equals("cafe")){
			    ParamsContainer pc = new ParamsContainer();
			    ZenvovoSDKForum.getInstance().showForum(UnityPlayerActivity.thisClass, "cafe", pc);        
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
    }
    
    public static void AgreeComplete(JSONObject paramMap){
    	try {
			ParamsContainer pc = new ParamsContainer();
			// Same two steps as VipLevelUp: firstTimeExperience first, then logEvent with the same
			// container.
			pc.put("eventname", paramMap.getString("eventName"));
			JSONObject jo = new JSONObject(pc);
			ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayerActivity.thisClass, "igaworks", "firstTimeExperience",
	                new Object[]{ jo });
			ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", paramMap.getString("eventName"), pc);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
    }
}
