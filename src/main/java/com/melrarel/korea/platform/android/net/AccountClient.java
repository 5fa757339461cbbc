/*
 * Drives account login and account web pages through one shared instance. init stores the context,
 * listener, auth type and Facebook or Google credential. loginQuick and loginThird then read these
 * fields, build a form with a sign from buildAuthParams and device JSON from buildDeviceInfo, and
 * post it to the configured register domain's /authorize path. QuickLoginCallback or
 * ThirdLoginCallback then save the returned tokens and notify the listener. fetchNotice requests
 * pop-up and exit notices and leaves parsing to NoticeCallback, which sets the shown flags here.
 * The open methods show a signed or parameterised URL in a WebPageDialog whose actions
 * WebViewCloseCallback handles.
 */
package com.melrarel.korea.platform.android.net;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.login.LoginResult;
import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.google.gson.Gson;
import com.haowan.joycell.sdk.util.CommonUtils;
import com.haowan.joycell.sdk.util.ResourceIds;
import com.haowan.joycell.sdk.util.SharedPrefs;
import com.melrarel.korea.platform.android.AuthListener;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.dialog.WebPageDialog;
import com.melrarel.korea.platform.android.model.EventConfig;
import com.melrarel.korea.platform.android.util.ConfigReader;
import com.melrarel.korea.platform.android.http.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class AccountClient {
    /**
     * Created on the first getInstance call and never reset by this class, so every caller shares
     * the same fields.
     */
    private static AccountClient instance = null;
    private String TAG = "MelrarelClient";
    private boolean quickLogin = false;
    /**
     * Set by NoticeCallback after it stores the first sdk_pop notice; once true, later pop entries
     * are skipped for the life of this instance.
     */
    boolean popNoticeShown = false;
    /**
     * Set by NoticeCallback after it stores the first sdk_exit notice; once true, later exit
     * entries are skipped.
     */
    boolean exitNoticeShown = false;
    /**
     * context, listener and authType are package-private so the callbacks can read them; they hold
     * whatever the latest init passed.
     */
    Context context;
    AuthListener listener;
    String authType;
    /**
     * Read only for the facebook auth type, so init must have received a LoginResult before a
     * facebook login is built.
     */
    private LoginResult loginResult;
    /**
     * Raw Google token from init; it is encoded before being posted or signed.
     */
    private String googleToken;
    
    /**
     * synchronized so two threads racing on the first call still get one instance.
     */
    public static synchronized AccountClient getInstance() {
        if (instance == null) {
            instance = new AccountClient();
        }
        return instance;
    }

    
    /**
     * The credential's type says what it is: a String is kept as the Google token, a LoginResult as
     * the Facebook result, and any Boolean sets quickLogin to true whatever its value. Fields from
     * an earlier call are not cleared.
     */
    public final void init(Context context, String authType, Object credential, AuthListener listener) {
    	this.context = context;
        this.authType = authType;
        this.listener = listener;
        
        if (credential instanceof String) {
        	googleToken = (String) credential;
        } else if (credential instanceof LoginResult) {
            loginResult = (LoginResult) credential;
        } else if (credential instanceof Boolean) {
        	quickLogin = true;
        }
    }


    /**
     * Builds the ext_data value as a JSON object. It holds the device id, OS version, model,
     * network type and the given platform. For facebook it adds appid from the login token, and
     * for google appid from the games APP_ID config entry. The JSON text then goes through
     * CommonUtils.encode. A JSONException is only printed, so the keys added before it are still
     * encoded.
     */
    private String buildDeviceInfo(String platform) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("device_id", CommonUtils.getDeviceId(context));
			jsonObject.put("os", CommonUtils.getOsVersion());
			jsonObject.put("model", Build.MODEL);
			jsonObject.put("network", CommonUtils.getNetworkType(context));
			jsonObject.put("platform", platform);
        	
        	if (AuthType.facebook.equalsName(authType)) {
        		jsonObject.put("appid", loginResult.getAccessToken().getApplicationId());
        	} else if (AuthType.google.equalsName(authType)) {
	            jsonObject.put("appid",ConfigReader.read(context, "com.google.android.gms.games.APP_ID"));
	        } else if (AuthType.naver.equalsName(authType)) {
	
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return CommonUtils.encode(jsonObject.toString());
    }
    
    /**
     * Returns the sign value, not a query string. It joins the fields that loginQuick or
     * loginThird post, in alphabetical key order, appends '#' and the app key, and passes the text
     * to CommonUtils.sign. For a quick login the signed text looks like
     * cp_id=A&ext_data=E&grant_type=quick&platform=P&refresh_token=R&username=U#K. A field added
     * to or renamed in those forms needs the matching change here.
     */
    private String buildAuthParams(String appId, String platform, Boolean isQuick) {
        StringBuilder sb = new StringBuilder();
        
        sb.append("cp_id=").append(appId).append("&");
        
        sb.append("ext_data=").append(buildDeviceInfo(platform)).append("&");
        
        // True uses the refresh token and username saved by the last successful login callback.
        if (isQuick) {
		    sb.append("grant_type=quick&");
        	String refreshToken = SharedPrefs.get(context, "hw_refresh_token");
            String username = SharedPrefs.get(context, "hw_username");

            sb.append("platform=").append(platform).append("&");
            sb.append("refresh_token=").append(refreshToken).append("&");
            sb.append("username=").append(username);
        } else {
		    sb.append("grant_type=third&");
		    String password,username;
	        
	        // These branches build the password and username exactly as loginThird does, so the
	        // signed values match the posted ones.
	        if (AuthType.facebook.equalsName(authType)) {
	        	String passwd = loginResult.getAccessToken().getToken();
	            String userid = loginResult.getAccessToken().getUserId();
	
	            password = CommonUtils.encode(passwd);
	            username = "facebook:" + userid;
	
	            sb.append("password=").append(password).append("&");
	
	            sb.append("platform=").append(platform).append("&");
	            sb.append("username=").append(username);
	        } else if (AuthType.google.equalsName(authType)) {
	            password = googleToken;
	            username = "google:v3";
	
	            sb.append("password=").append(CommonUtils.encode(password)).append("&");
	            sb.append("platform=").append(platform).append("&");
	            sb.append("username=").append(username);
	        } else if (AuthType.naver.equalsName(authType)) {

	        }
        }
        
        // The app key joins only the signed text after '#'; it is not put in any posted form.
        sb.append("#").append(MelrarelSDK.getInstance().mAppkey);
        return CommonUtils.sign(sb.toString());
    }
    
    /**
     * Re-authenticates with the refresh token and username that a previous successful login saved
     * in SharedPrefs. init must have run first, since context is read here and QuickLoginCallback
     * reports to its listener.
     */
    public final void loginQuick() {
    	String platform = ConfigReader.read(context, "WWS_CHANNEL");
    	String appid = MelrarelSDK.getInstance().mAppId;

    	HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("cp_id", appid);
        postData.put("grant_type", "quick");

        postData.put("refresh_token", SharedPrefs.get(context, "hw_refresh_token"));
        postData.put("username", SharedPrefs.get(context, "hw_username"));
        postData.put("platform", platform);
        postData.put("sign", buildAuthParams(appid, platform, true));
        postData.put("ext_data", buildDeviceInfo(platform));
        
        // Only key names are logged, so token values do not reach the log.
        Log.e(TAG, "postData = " + postData.keySet());
        
        String registerUrlDomain = ConfigReader.read(context, "register_url_domain");
    	// Both login paths post to the same /authorize endpoint; grant_type tells them apart.
    	String url = registerUrlDomain + "/authorize";
    	String requestTag = String.valueOf(System.currentTimeMillis());
    	
    	HttpUtils.getInstance(context).post(requestTag, url, postData, new QuickLoginCallback(this));
    }
    
    /**
     * Exchanges the credential stored by init for account tokens, with authType picking the
     * branch. For facebook, the password is the encoded access token and the username is
     * 'facebook:' plus the user id. For google, the encoded token is sent under the fixed username
     * 'google:v3'.
     */
    public final void loginThird() {
    	String platform = ConfigReader.read(context, "WWS_CHANNEL");
    	String appid = MelrarelSDK.getInstance().mAppId;

    	HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("cp_id", appid);
        postData.put("grant_type", "third");

        String password,username;
        
        if (AuthType.facebook.equalsName(authType)) {
        	String passwd = loginResult.getAccessToken().getToken();
            String userid = loginResult.getAccessToken().getUserId();

            password = CommonUtils.encode(passwd);
            username = "facebook:" + userid;

            postData.put("password", password);

            postData.put("username", username);
        } else if (AuthType.google.equalsName(authType)) {
            password = googleToken;
            username = "google:v3";

            postData.put("password", CommonUtils.encode(password));
            postData.put("username", username);
        } else if (AuthType.naver.equalsName(authType)) {

        }

        postData.put("platform", platform);
        postData.put("sign", buildAuthParams(appid, platform, false));
        postData.put("ext_data", buildDeviceInfo(platform));
        
        Log.e(TAG, "postData = " + postData.keySet());

        String registerUrlDomain = ConfigReader.read(context, "register_url_domain");
    	String url = registerUrlDomain + "/authorize";
    	String requestTag = String.valueOf(System.currentTimeMillis());
    	
    	// ThirdLoginCallback saves the returned refresh token, which is what loginQuick later
    	// posts.
    	HttpUtils.getInstance(context).post(requestTag, url, postData, new ThirdLoginCallback(this));
    }
    
    /**
     * Reads the event config JSON from the SDK proxy, takes the notice URL from it and requests
     * both notice types in one GET. args go on to NoticeCallback; a NoticeCallBack in args[0] is
     * called once the pop notice is stored.
     */
    public final void fetchNotice(Activity activity, Object... args) {
        //解析活动通知
		String eventData = ZenvovoGameSdkProxy.getInstance().GetEveData();
		JSONTokener jsonParser = new JSONTokener(eventData);

		try {
			JSONObject eventObject = (JSONObject) jsonParser.nextValue();
			EventConfig eventConfig = new Gson().fromJson(eventObject.toString(), EventConfig.class);
	        //从平台参数获取channel
			String mGameId = ZenvovoGameSdkProxy.getInstance().GetPlatformParams(activity, PlatformParamsType.GameID);
			String mChannel = ZenvovoGameSdkProxy.getInstance().GetPlatformParams(activity, PlatformParamsType.PlatformID);
			String mVersion = ZenvovoGameSdkProxy.getInstance().GetPlatformParams(activity, PlatformParamsType.AppVersion);
			String mPlatform = ZenvovoGameSdkProxy.getInstance().GetPlatformParams(activity, PlatformParamsType.PlatformType);
			
			// For example, ids g1, c2, 1.0 and android give
			// ?client_id=g1:c2:1.0:android&type=sdk_pop,sdk_exit, with the labels coming from
			// NoticeType.toString.
			String gpv = mGameId + ":" + mChannel + ":" + mVersion + ":" + mPlatform;
			String noticeUrl = eventConfig.getNoticeUrl() + "?client_id=" + gpv + "&type=" + NoticeType.sdk_pop + "," + NoticeType.sdk_exit;
	    	String tag = String.valueOf(System.currentTimeMillis());
	    	
	    	Log.e(TAG, "noticeUrl:" + noticeUrl);
	    	
	    	HttpUtils.getInstance(activity).get(tag, noticeUrl, new NoticeCallback(this, args));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }


	public final String getAuthType() {
		return authType;
	}
	
	/**
	 * Opens the support page for one role on one server. Both values are required; if either is
	 * empty or null, a toast is shown and no page opens.
	 */
	public final void openCustomerService(Context context, String gameServer, String roleName) {
        if (TextUtils.isEmpty(gameServer) || TextUtils.isEmpty(roleName)) {
            Toast.makeText(context,
                    ResourceIds.getString(context, "melrarel_sdk_problemfeedback"),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        MelrarelSDK melrarelSdk = MelrarelSDK.getInstance();
        String username = SharedPrefs.get(context, "hw_username");

        StringBuilder params = new StringBuilder();

        params.append("game=").append(melrarelSdk.mAppId).append("&");

        params.append("platform=zenvovo&");
        // Server, account and role are percent-encoded with Uri.encode; the app id and fixed
        // platform are appended as they are.
        params.append("server=").append(Uri.encode(gameServer)).append("&");
        params.append("account=").append(Uri.encode(username)).append("&");
        params.append("role=").append(Uri.encode(roleName));
		
        String zenvovo_domain = ConfigReader.read(context, "zenvovo_domain");
        String url = zenvovo_domain + "/service/index?" + params.toString();

        WebPageDialog dialog = new WebPageDialog(context, url);
        // The callback keeps the dialog so it can dismiss it whatever action the page reports.
        dialog.setCallback(new WebViewCloseCallback(this, dialog));
        dialog.show();
    }
	
	/**
	 * Opens the member page. The sign covers access_token, cp_id and time in that order, then '#'
	 * and the trimmed app key, and is appended last after sign=.
	 */
	public final void openMemberCenter(Context context) {
		
		String access_token = SharedPrefs.get(context, "hw_access_token");
        String cp_id   = MelrarelSDK.getInstance().mAppId;
        // The timestamp text is parsed as an int, so it must be plain decimal digits within int
        // range, or a NumberFormatException is thrown.
        int time  = Integer.valueOf(CommonUtils.getTimestamp());

        StringBuilder args = new StringBuilder();

        args.append("access_token=").append(access_token).append("&");
        args.append("cp_id=").append(cp_id).append("&");
        args.append("time=").append(time).append("&");
        args.append("sign=");

        StringBuilder signParams = new StringBuilder();
        signParams.append("access_token=").append(access_token.trim()).append("&");

        signParams.append("cp_id=").append(cp_id).append("&");

        signParams.append("time=").append(time);

        signParams.append("#").append(MelrarelSDK.getInstance().mAppkey.trim());

        args.append(CommonUtils.sign(signParams.toString().trim()));
        
        try {
        	String zenvovo_domain = ConfigReader.read(context, "zenvovo_domain");
			// Percent escapes in the configured domain are decoded before the query is attached;
			// the query itself is not decoded.
			String decode = URLDecoder.decode(zenvovo_domain + "/member", "UTF-8");
	        String url = decode + "?" + args.toString();
	        WebPageDialog dialog = new WebPageDialog(context, url);
	        dialog.setCallback(new WebViewCloseCallback(this, dialog));
	        dialog.show();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the password reset page; its sign covers only cp_id plus '#' and the trimmed app key,
	 * as in cp_id=A#K.
	 */
	public final void openForgetPassword(Context context) {
		String cp_id = MelrarelSDK.getInstance().mAppId;

        StringBuilder args = new StringBuilder();

        args.append("cp_id=").append(cp_id).append("&");

        args.append("sign=");

        StringBuilder signParams = new StringBuilder();

        signParams.append("cp_id=").append(cp_id);

        signParams.append("#").append(MelrarelSDK.getInstance().mAppkey.trim());

        args.append(CommonUtils.sign(signParams.toString().trim()));
        
        String zenvovo_domain = ConfigReader.read(context, "zenvovo_domain");
        String url = zenvovo_domain + "/member/forgetpassword?" + args.toString();

        WebPageDialog dialog = new WebPageDialog(context, url);
        dialog.setCallback(new WebViewCloseCallback(this, dialog));
        dialog.show();
	}
}
