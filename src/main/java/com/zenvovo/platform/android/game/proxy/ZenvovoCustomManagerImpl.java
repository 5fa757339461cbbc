package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.melrarel.korea.platform.android.net.AccountClient;

import org.json.JSONObject;

/**
 * The channel's custom functions, reached by name through ZenvovoGameSdkProxy.callFunction.
 */
public class ZenvovoCustomManagerImpl {
	private static final ZenvovoCustomManagerImpl mInstance = new ZenvovoCustomManagerImpl();

	public static ZenvovoCustomManagerImpl getInstance() {
		return mInstance;
	}

	/** params[0]: the role as JSON, whose serverno and role_name go to the customer service page. */
	public void showHelpdesk(Activity activity, Object... params) {
		// params[0] must be a JSONObject; no params or another type throws before the page opens.
		// A missing key is sent as an empty string.
		JSONObject role = (JSONObject) params[0];
		AccountClient.getInstance().openCustomerService(activity, role.optString("serverno"), role.optString("role_name"));
	}
}
