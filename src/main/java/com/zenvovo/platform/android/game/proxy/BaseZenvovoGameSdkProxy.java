package com.zenvovo.platform.android.game.proxy;

import android.content.Context;
import android.util.Log;

import com.melrarel.korea.platform.android.http.HttpUtils;
import com.melrarel.korea.platform.android.http.ZenvovoResponseCallback;
import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.session.ZenvovoSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK side that the channel answers through: the Base* calls hand a channel's result to the
 * game's callbacks. Requests to the platform server (dataCenter + path) carry app_id and client_id;
 * the server answers {"code":0,"data":...}, or another code with "msg".
 */
public class BaseZenvovoGameSdkProxy {
	protected IZenvovoPayCallBack mPayCallBack;

	/**
	 * Always the ZenvovoGameSdkProxy singleton, so Base* callers reach the subclass.
	 */
	public static BaseZenvovoGameSdkProxy getInstance() {
		return ZenvovoGameSdkProxy.getInstance();
	}

	public IZenvovoPayCallBack GetZenvovoPayCallBack() {
		return mPayCallBack;
	}

	public void BaseInitSuccess(Context context, IZenvovoInitCallBack initCallBack) {
		initCallBack.onInitSuccess();
	}

	public void BaseInitFailure(Context context, String message, IZenvovoInitCallBack initCallBack) {
		initCallBack.onInitFailure(message);
	}

	public void BaseLoginSuccess(Context context, String userId, String channelUserId, String token,
			IZenvovoSessionCallBack sessionCallBack) {
		sessionCallBack.onLoginSuccess(new ZenvovoSession(userId, channelUserId, token));
		// The game's callback runs before the platform is told of the login.
		ZenvovoPlatformInterface.getInstance().onLoginSuccessed();
	}

	public void BaseLoginFailure(Context context, String message, IZenvovoSessionCallBack sessionCallBack) {
		sessionCallBack.onLoginFailed(message);
	}

	public void BaseLogoutSuccess(IZenvovoSessionCallBack sessionCallBack) {
		sessionCallBack.onLogout();
	}

	public void BasePayFailure(Context context, String message, IZenvovoPayCallBack payCallBack) {
		payCallBack.onFail(message);
	}

	/**
	 * The platform's pay items whose item id or type is among the comma-separated items (all of
	 * them for an empty value), fetched anew on each call.
	 */
	public void BaseGetPayList(Context context, boolean refresh, String items, final IZenvovoPayListCallBack callBack) {
		HashMap<String, String> form = new HashMap<String, String>();
		// refresh does not reach the server; every call fetches the list anew.
		form.put("items", items);
		request(context, "/paylist", form, new Answer() {
			@Override
			protected void onData(String payList) {
				callBack.onSuccess(payList);
			}

			@Override
			protected void onFail(String message) {
				callBack.onFail(message);
			}
		});
	}

	protected void request(Context context, String path, HashMap<String, String> form, Answer answer) {
		PlatformConfig config = ZenvovoPlatformInterface.getInstance().getPlatformConfig();
		// These are put after the caller's fields, so they win over keys of the same name.
		form.put("app_id", config.get("appId"));
		form.put("client_id", config.getClientId());
		// The tag is the current time in milliseconds as text. dataCenter and path are joined as
		// they stand, and a null dataCenter yields text starting with null.
		HttpUtils.getInstance(context).post(String.valueOf(System.currentTimeMillis()), config.get("dataCenter") + path, form, answer);
	}

	/** A platform server answer: its data on code 0, else its msg, or the HTTP error. */
	protected abstract static class Answer implements ZenvovoResponseCallback {
		protected abstract void onData(String data);

		protected abstract void onFail(String message);

		@Override
		public void onResponse(String response) {
			JSONObject answer;
			try {
				// Text that is not a JSON object is handed to onFail as the message itself.
				answer = new JSONObject(response);
			} catch (JSONException e) {
				onFail(response);
				return;
			}
			// A missing code reads as -1, a failure; the text "0" counts as 0.
			if (answer.optInt("code", -1) == 0) {
				// A missing data gives empty text. An object or array comes as its JSON text.
				onData(answer.optString("data"));
			} else {
				// A missing msg reaches onFail as empty text.
				onFail(answer.optString("msg"));
			}
		}

		@Override
		public void onErrorResponse(String error) {
			Log.e("ZenvovoGameSdkProxy", "platform server: " + error);
			// A subclass that overrides this method, as Pay does, skips this log line.
			onFail(error);
		}
	}
}
