/*
 * Turns the /authorize reply for a quick login into a listener call. An empty body counts as a
 * network failure; otherwise the JSON is read into a map. Only error_code P1111 counts as success.
 * In that case the new tokens, username and auth type are saved to SharedPrefs before onSuccess
 * receives the access token and fid.
 */
package com.melrarel.korea.platform.android.net;

import android.text.TextUtils;

import com.haowan.joycell.sdk.util.JsonUtils;
import com.haowan.joycell.sdk.util.SharedPrefs;
import com.melrarel.korea.platform.android.http.ZenvovoResponseCallback;

import java.util.Map;

final class QuickLoginCallback implements ZenvovoResponseCallback {
	final AccountClient accountClient;
	
	QuickLoginCallback(AccountClient account) {
		accountClient = account;
	}
	
	@Override
	public final void onResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            accountClient.listener.onFailure(1002, "network", response);
            return;
        }

        Map<String, Object> params = JsonUtils.toMap(response,null);
        
        String errorCode = "";
        // The raw text is checked before the map lookup. A missing or null error_code leaves the
        // code empty, which always falls to the failure branch.
        if (response.indexOf("error_code") >= 0) {
        	errorCode = (params.get("error_code") == null ? "" : params.get("error_code").toString());
        }

        String msg = "";
        if (response.indexOf("message") >= 0) {
        	msg = (params.get("message") == null ? "" : params.get("message").toString());
        }

        if ("P1111".equals(errorCode)) {//success
        	// data must be a JSON object whose values are read as strings.
        	Map<String, String> data = (Map<String, String>) params.get("data");
            String accessToken = data.get("access_token");
            String refreshToken = data.get("refresh_token");
            String username = data.get("username");
            data.get("password");
            String fid = data.get("fid");

            // hw_account is blanked, and the username and refresh token saved here are what the
            // next loginQuick posts.
            SharedPrefs.put(accountClient.context, "hw_username", username);
            SharedPrefs.put(accountClient.context, "hw_account", "");
            SharedPrefs.put(accountClient.context, "hw_access_token", accessToken);
            SharedPrefs.put(accountClient.context, "hw_refresh_token", refreshToken);

            // An authType matching none of the four names leaves hw_AuthType unchanged.
            if (AuthType.facebook.equalsName(accountClient.authType)) {
                SharedPrefs.put(accountClient.context, "hw_AuthType", AuthType.facebook.toString());
            } else if (AuthType.google.equalsName(accountClient.authType)) {
                SharedPrefs.put(accountClient.context, "hw_AuthType", AuthType.google.toString());
            } else if (AuthType.naver.equalsName(accountClient.authType)) {
                SharedPrefs.put(accountClient.context, "hw_AuthType", AuthType.naver.toString());
            } else if (AuthType.melrarel.equalsName(accountClient.authType)) {
                SharedPrefs.put(accountClient.context, "hw_AuthType", AuthType.melrarel.toString());
            }

            accountClient.listener.onSuccess(accessToken, fid);
        } else {
            // Every failure uses code 1002; for example, {"error_code":"E1","message":"bad"} gives
            // onFailure(1002, "E1", "bad").
            accountClient.listener.onFailure(1002, errorCode, msg);
        }
	}

	@Override
	public final void onErrorResponse(String error) {
		// A transport error is reported like an empty body.
		accountClient.listener.onFailure(1002, "network", error);
	}
}
