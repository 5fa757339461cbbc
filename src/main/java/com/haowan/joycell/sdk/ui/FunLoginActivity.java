/*
 * Collects an account and password, posts them signed to the account server's /authorize address,
 * and turns the answer into stored tokens and calls on the static listener. onCreate picks the
 * theme from ZenvoVoPlatformSdkApi.windowMode, inflates the layout by resource name and sends both
 * buttons' taps to onClick. login builds the device JSON and the signed form, disables the sign-in
 * button while the request runs, and turns it back on in either callback. The listener must be set
 * through setOnLoginCallBack before an answer arrives, because both the refusal and the success
 * path call it.
 */
package com.haowan.joycell.sdk.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.haowan.joycell.sdk.apiinterface.ZenvoVoPlatformSdkApi;
import com.haowan.joycell.sdk.util.CommonUtils;
import com.haowan.joycell.sdk.util.JsonUtils;
import com.haowan.joycell.sdk.util.ResourceIds;
import com.haowan.joycell.sdk.util.SharedPrefs;
import com.melrarel.korea.platform.android.AuthListener;
import com.melrarel.korea.platform.android.http.HttpUtils;
import com.melrarel.korea.platform.android.http.ZenvovoResponseCallback;
import com.melrarel.korea.platform.android.net.AccountClient;
import com.melrarel.korea.platform.android.net.AuthType;
import com.melrarel.korea.platform.android.util.ConfigReader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The Melrarel account screen: signs in with account and password (grant_type "password") at the
 * account server. Success is stored like the other sign-ins and goes to the listener given by
 * setOnLoginCallBack; a refusal is shown here and reported to that listener, and the screen stays so
 * the user can try again.
 */
public class FunLoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Static, so every instance of the screen shares the one listener set through
	 * setOnLoginCallBack.
	 */
	private static AuthListener listener;

	private EditText accountEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private Button forgetButton;

	public static void setOnLoginCallBack(AuthListener authListener) {
		listener = authListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate creates the window; windowMode true gives a
		// dialog-style window, false a full-screen one.
		setTheme(ZenvoVoPlatformSdkApi.getInstance().windowMode
				? android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar
				: android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		super.onCreate(savedInstanceState);
		// Layout and view ids are resolved by name at run time through ResourceIds, so they are
		// looked up in the app's own package.
		setContentView(ResourceIds.layout(this, "fun_login_activity"));
		accountEdit = (EditText) findViewById(ResourceIds.id(this, "fun_login_account"));
		passwordEdit = (EditText) findViewById(ResourceIds.id(this, "fun_login_password"));
		loginButton = (Button) findViewById(ResourceIds.id(this, "fun_login_button"));
		loginButton.setOnClickListener(this);
		forgetButton = (Button) findViewById(ResourceIds.id(this, "fun_login_forget"));
		forgetButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Buttons are told apart by identity; taps on any other view do nothing.
		if (view == forgetButton) {
			AccountClient.getInstance().openForgetPassword(this);
		} else if (view == loginButton) {
			// Spaces around the account are trimmed, but the password is passed unchanged.
			login(accountEdit.getText().toString().trim(), passwordEdit.getText().toString());
		}
	}

	/**
	 * Posts the same fields as the other grants; the sign covers them in name order, then "#" and
	 * the app key.
	 */
	private void login(String username, String password) {
		ZenvoVoPlatformSdkApi api = ZenvoVoPlatformSdkApi.getInstance();
		String platform = ConfigReader.read(this, "WWS_CHANNEL");
		// Device details travel as one JSON object in ext_data.
		JSONObject device = new JSONObject();
		try {
			device.put("device_id", CommonUtils.getDeviceId(this));
			device.put("os", CommonUtils.getOsVersion());
			device.put("model", Build.MODEL);
			device.put("network", CommonUtils.getNetworkType(this));
			device.put("platform", platform);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both the device JSON and the password are sent Base64-encoded, and the encoded forms,
		// not the raw ones, go into the signature.
		String extData = CommonUtils.encode(device.toString());
		String encodedPassword = CommonUtils.encode(password);

		HashMap<String, String> postData = new HashMap<String, String>();
		postData.put("cp_id", api.appId);
		postData.put("ext_data", extData);
		postData.put("grant_type", "password");
		postData.put("password", encodedPassword);
		postData.put("platform", platform);
		postData.put("username", username);
		// The signed text is the six fields as key=value joined by '&' in alphabetical key order,
		// then '#' and the app key, e.g.
		// cp_id=A&ext_data=E&grant_type=password&password=P&platform=X&username=U#K; any field
		// added to postData has to be added here in its place in that order.
		postData.put("sign", CommonUtils.sign("cp_id=" + api.appId + "&ext_data=" + extData + "&grant_type=password&password="
				+ encodedPassword + "&platform=" + platform + "&username=" + username + "#" + api.appKey));

		// Blocks a second tap from posting again while the request runs.
		loginButton.setEnabled(false);
		String url = ConfigReader.read(this, "register_url_domain") + "/authorize";
		// The current time in milliseconds serves only as the request's log tag.
		HttpUtils.getInstance(this).post(String.valueOf(System.currentTimeMillis()), url, postData, new ZenvovoResponseCallback() {
			@Override
			public void onResponse(String response) {
				loginButton.setEnabled(true);
				// A response that is not a JSON object gives an empty map, so error_code is
				// missing and the code falls back to "network".
				Map<String, Object> params = JsonUtils.toMap(response, null);
				String errorCode = params.get("error_code") == null ? "network" : params.get("error_code").toString();
				// Only error_code "P1111" counts as success; any other code, the "network"
				// fallback included, is shown as a toast, reported with SDK code 1002, and the
				// screen stays open.
				if (!"P1111".equals(errorCode)) {
					Object message = params.get("message");
					Toast.makeText(FunLoginActivity.this, errorCode + (message == null ? "" : " " + message), Toast.LENGTH_SHORT).show();
					listener.onFailure(1002, errorCode, message == null ? "" : message.toString());
					return;
				}
				// data is a nested map because JsonUtils turns nested JSON objects into maps.
				Map<String, Object> data = (Map<String, Object>) params.get("data");
				String accessToken = (String) data.get("access_token");
				// The tokens and the sign-in type are saved under hw_ keys before
				// AccountClient.init and the success call.
				SharedPrefs.put(FunLoginActivity.this, "hw_username", (String) data.get("username"));
				SharedPrefs.put(FunLoginActivity.this, "hw_access_token", accessToken);
				SharedPrefs.put(FunLoginActivity.this, "hw_refresh_token", (String) data.get("refresh_token"));
				SharedPrefs.put(FunLoginActivity.this, "hw_AuthType", AuthType.melrarel.toString());
				AccountClient.getInstance().init(getApplicationContext(), AuthType.melrarel.toString(), null, listener);
				// The server's fid is handed on as the member id.
				listener.onSuccess(accessToken, (String) data.get("fid"));
				// The screen closes only after a successful sign-in.
				finish();
			}

			@Override
			public void onErrorResponse(String error) {
				// A transport error turns the button back on and shows the error text, or
				// "network" when it is empty; the listener is not called.
				loginButton.setEnabled(true);
				Toast.makeText(FunLoginActivity.this, TextUtils.isEmpty(error) ? "network" : error, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
