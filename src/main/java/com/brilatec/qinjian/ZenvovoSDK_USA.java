/*
 * Dispatches Unity requests, chosen by a type name, to the share, forum, analytics and
 * customer-service plugins. Entry points take a type name, optionally with a JSON string. Handlers
 * copy JSON fields into a ParamsContainer or HashMap and call the plugin with
 * UnityPlayerActivity.thisClass as the activity. Results Unity needs go back through
 * UnityPlayer.UnitySendMessage to "ZenvoVoSDKObject", as "onShareSuccess" or as "onKTPlayService"
 * with a status word; other outcomes are only logged. KTPlayAvailable answers at once, while
 * KTPlayStatue registers a listener whose later callbacks send the status words.
 */
package com.brilatec.qinjian;

import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.ZenvovoSDKForum;
import com.zenvovo.platform.android.plugin.ZenvovoSDKHelpShift;
import com.zenvovo.platform.android.plugin.ZenvovoSDKShare;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class ZenvovoSDK_USA {
	
	/**
	 * Only "SHOW_KTPLAYCOMMUNITY" and "SHOW_INSERT_MESSAGE" are handled; any other name does
	 * nothing.
	 */
	public static void ZenvovoSDK_USAIterface(String typeName){
		
		if (typeName.equals("SHOW_KTPLAYCOMMUNITY")) {
			ShowKtPlatCommunityWindow();
		} else if (typeName.equals("SHOW_INSERT_MESSAGE")) {
			ShowKtPlayInsertMessage();
		}
	}
	
	public static void ZenvovoSDK_USAIterface(String typeName, String jsonStr){
		JSONObject jsonObject;
		try {
			// The JSON is parsed before the name is checked, so invalid JSON is printed and
			// dropped even for names that are not routed. Names other than the three below are
			// ignored.
			jsonObject = new JSONObject(jsonStr);
			if (jsonObject == null) {
				Log.e("USA", "USA- Json = null   typeName = " + typeName);
				return ;
			}
			
			if (typeName.equals("TWITTER_SHARE")) {
				ShareTwitter(jsonObject);
			} else if (typeName.equals("SHARE_TO_KTCOMMUNITY")) {
				SharePhotoOrVideoToKtPlayCommunity(jsonObject);
			} else if (typeName.equals("ROLE_LEVEL_UP")) {
				RoleLevelUp(jsonObject);
			} 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	  * @Title: CustomerService
	  * @Description: aihelp
	  * @return void
	  * @param jObj
	  */
	public static void CustomerService(JSONObject jObj){
		try {
			// The FAQ view opens first on every call, even when "type" is missing or reading a
			// later field throws.
			ZenvovoSDKHelpShift.getInstance().callFunction(UnityPlayerActivity.thisClass, "aihelp", "aiHelpShowFAQ", new Object[0]);
			Log.i("USA", "USA- Show FAQ problem");
			Map map = null;
			Object[] args= new Object[1];
			// A type other than 0 or 1 leaves only the FAQ open.
			int type = jObj.getInt("type");
			// Both branches send the same role fields as userName, userId and serverId. They
			// differ only in the "type" string and the target function: 0 opens "aiHelpShowAI", 1
			// opens "aiHelpShowConversation". A missing role field throws before that second call.
			if (type == 0) {
				map = new HashMap();
				map.put("userName", jObj.getString("role_name"));
				map.put("userId", jObj.getString("role_id"));
				map.put("serverId", jObj.getString("serverno"));
				map.put("type", "0"); // 0 AI help
				args[0] = map;
				ZenvovoSDKHelpShift.getInstance().callFunction(UnityPlayerActivity.thisClass, "aihelp", "aiHelpShowAI",args);
			} else if (type == 1) {
				map = new HashMap();
				map.put("userName", jObj.getString("role_name"));
				map.put("userId", jObj.getString("role_id"));
				map.put("serverId", jObj.getString("serverno"));
				map.put("type", "1"); // 1 manual help
				args[0] = map;
				ZenvovoSDKHelpShift.getInstance().callFunction(UnityPlayerActivity.thisClass, "aihelp", "aiHelpShowConversation", args);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	  * @Title: GetFacebookFriendsList
	  * @Description: 获取好友
	  * @return void
	 */
	public static void GetFacebookFriendsList(){
		// 好友列表回调
		 IZenvovoCallBack<String> callBack = new IZenvovoCallBack<String>() {
			 @Override
			public void onSuccess(String response) {
				Log.i("USA", "****friendList--success,response:" + response);
			}
			 @Override
			public void onError(ZenvovoException error) {
				Log.e("USA", "----friendList--error,error:" + error.getMessage());
			}
		};

         Object[] args= new Object[1];
         args[0] = callBack;
         ZenvovoSDKShare.getInstance().callFunction(UnityPlayerActivity.thisClass, "facebook", "faceBookFriendList", args);
	}
	
	/**
	  * @Title: ShowKtPlayInsertMessage
	  * @Description: 切入消息
	  * @return void
	 */
	public static void ShowKtPlayInsertMessage(){
		// The plugin gets two arguments: a fixed location id string and a callback whose outcomes
		// are only logged.
		Object[] args= new Object[2];
		args[0] = "locationId";
		args[1] = new IZenvovoCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				Log.i("USA", "USA- Show Insert Message Success");
			}
			@Override
			public void onError(ZenvovoException error) {
				Log.e("USA", "USA- Show Insert Message Failed");
			}
		};
		ZenvovoSDKForum.getInstance().callFunction(UnityPlayerActivity.thisClass, "ktplay","ktplayShowNotification",args);
	}
	
	/**
	  * @Title: ShowKtPlatCommunityWindow
	  * @Description:显示KT 论坛
	  * @return void
	 */
	public static void ShowKtPlatCommunityWindow(){
		ZenvovoSDKForum.getInstance().showForum(UnityPlayerActivity.thisClass, "ktplay", null);
		Log.i("USA", "ShowKtPlatCommunityWindow");
	}
	
	/**
	  * @Title: ShareTwitter
	  * @Description: Twitter
	  * @param jsonObj
	  * @return void
	 */
	public static void ShareTwitter(JSONObject jsonObj){
		// The JSON "imgPath" is stored as "imagePath", and "extern" must read as an integer. Any
		// missing key throws before share is called, so nothing is shared.
		final ParamsContainer params = new ParamsContainer();
		try {
			params.put("content", jsonObj.getString("content"));
			params.put("imagePath", jsonObj.getString("imgPath"));
			params.put("extern", jsonObj.getInt("extern"));
			
			Log.i("USA", "USA-ShareTwitter");
			ZenvovoSDKShare.getInstance().share("twitter", ZenvovoShareType.photo.toString(), params, new IZenvovoShareCallBack() {

				@Override
				public void onSuccess(ParamsContainer result) {
					// The "extern" value read from the result is forwarded to Unity with
					// "onShareSuccess", replaced by an empty string when it is null.
					String  externDatas = result.getString("extern");
					Log.i("USA", "USA-ShareTwitter  Success!");
					UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onShareSuccess", externDatas==null?"":externDatas);
				}
				
				@Override
				public void onCancel() {
					// Cancellation and failure are only logged; Unity gets no message for either.
					Log.e("USA", "USA-ShareTwitter  Cancel!");
				}

				@Override
				public void onFailed(String reason) {
					Log.e("USA", "USA-ShareTwitter  Failed!");
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void KTPlayAvailable(){
		Object[] args = new Object[0];
		// The result goes through String.valueOf and parseBoolean. Anything other than a
		// case-insensitive "true" counts as disabled.
		Object object = ZenvovoSDKForum.getInstance().callFunction(UnityPlayerActivity.thisClass, "ktplay", "ktplayEnable",args);
		boolean enabled = Boolean.parseBoolean(String.valueOf(object));
		 // A null result becomes the string "null" and so reports "Disable_KtPlay". Either message
		 // is sent before this method returns.
		 if(enabled)
         {
             UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "Enable_KtPlay");
         }
         else
         {
             UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "Disable_KtPlay");
         }
	}
	
	public static void KTPlayStatue(){
		Log.i("USA", "KTPlayStatue");
        // Registers a listener with the forum plugin; each callback it receives sends one
        // "onKTPlayService" status to Unity.
        IZenvovoCallBack<ParamsContainer> callback = new IZenvovoCallBack<ParamsContainer>() { 
		@Override
			public void onSuccess(ParamsContainer container) {
				// All six values are read up front and toString is called on each, so every key
				// must hold a non-null value for any message to be sent.
				String open_community = container.get("community_status").toString();
				String notification_count = container.get("community_message").toString();
				String show_community_success = container.get("community_show").toString();
				String close_community_success = container.get("community_hide").toString();
				String media_show_success = container.get("community_media_on").toString();
				String media_hide_success = container.get("community_media_off").toString();
				
	   			if (open_community.equals("true")) {
	   				UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "Enable_KtPlay");
				} else {
					// Once community_status is not "true", the message flag is tested before the
					// show and hide flags. For example, community_message "false" with
					// community_show "true" sends "Not_Messages", not "Open_Community".
					if (notification_count.equals("true")) {
						UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "New_Messages");
					} else if (notification_count.equals("false")){
						UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "Not_Messages");
					} else if (show_community_success.equals("true")){
						UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "Open_Community");
					} else if (close_community_success.equals("true")){
						UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "Close_Community");
					} else if (media_show_success.equals("true")){
						UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "Open_Multimedia");
					} else if (media_hide_success.equals("true")){
						UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "Close_Multimedia");
					} else {
						// Reached only when community_status is not "true" and no later flag
						// matches. community_message must be neither "true" nor "false" to get
						// this far.
						UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onKTPlayService", "Disable_KtPlay");
					}
				}
			}

			@Override
			public void onError(ZenvovoException error) {
				Log.e("USA", "USA- KTPlat Error!");
			}

		};
		Object[] args= new Object[1];
		args[0] = callback;
		ZenvovoSDKForum.getInstance().callFunction(UnityPlayerActivity.thisClass, "ktplay", "ktplaySetListener", args);
	}

	
	/**
	  * @Title: RoleLevelUp
	  * @Description: 角色升级
	  * @param jsonObj
	  * @return void
	 */
	public static void RoleLevelUp(JSONObject jsonObj){
		ParamsContainer container = new ParamsContainer();
		try {
			// Level and score go in as strings under the SDK's event keys. The JSON "eventName"
			// fills the level_achieved key, while the logged event name stays fixed.
			container.put(ZenvovoAnalyticsEventKey.level, jsonObj.getString("level"));
			container.put(ZenvovoAnalyticsEventKey.level_score, jsonObj.getString("level_score"));
			container.put(ZenvovoAnalyticsEventKey.level_achieved, jsonObj.getString("eventName"));
			
			ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer","level_achieved",container);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	  * @Title: SharePhotoOrVideoToKtPlayCommunity
	  * @Description: 分享
	  * @param jsonObj
	  * @return void
	 */
	public static void SharePhotoOrVideoToKtPlayCommunity(JSONObject jsonObj){
		Object[] args= new Object[1];
		Map map = new HashMap();
		try {
			String type = jsonObj.getString("type");
			// Only the exact spellings "Image" and "Viedo" are recognised. For any other type, or
			// a missing key, args[0] stays null and nothing is shared.
			if (type.equals("Image")) {
				// Images carry their path as "imagePath" and videos as "videoPath"; both also add
				// title and message.
				map.put("type", "image"); // image viedo
				map.put("imagePath", jsonObj.getString("path"));// 图片路径
				map.put("title", jsonObj.getString("title"));
				map.put("message", jsonObj.getString("message"));
				
				args[0] = map;
			} else if (type.equals("Viedo")) {
				map.put("type", "video"); // image viedo
				map.put("videoPath", jsonObj.getString("path"));// 视频路径
				map.put("title", jsonObj.getString("title"));
				map.put("message", jsonObj.getString("message"));
				
				args[0] = map;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// If a later field is missing after the type matched, the exception fires before args[0]
		// is assigned, so this check skips the share as well.
		if (args[0] != null) {
			ZenvovoSDKForum.getInstance().callFunction(UnityPlayerActivity.thisClass, "ktplay", "ktplayShare",args);
		}
	}
}
