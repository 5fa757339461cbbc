/*
 * Parses the notice server reply and stores at most one pop-up notice and one exit notice. The
 * shown flags on the shared AccountClient stop a type already stored from being replaced by later
 * entries or replies. The pop notice becomes the Promotion instance and the exit notice becomes
 * the ExitNoticeData instance.
 */
package com.melrarel.korea.platform.android.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrarel.korea.platform.android.NoticeCallBack;
import com.melrarel.korea.platform.android.model.ExitNoticeData;
import com.melrarel.korea.platform.android.model.Promotion;
import com.melrarel.korea.platform.android.http.ZenvovoResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class NoticeCallback implements ZenvovoResponseCallback {
	final AccountClient accountClient;
	private final Object[] args;
	
	NoticeCallback(AccountClient account, Object[] args) {
		accountClient = account;
		this.args = args;
	}
	
	@Override
	public final void onResponse(String response) {
        // An empty body is ignored and the flags are left as they were.
        if (TextUtils.isEmpty(response)) {
            return;
        }

        JSONTokener jsonParser = new JSONTokener(response);
        
        try {
        	JSONObject obj = (JSONObject) jsonParser.nextValue();
        	
			// data is read as text and parsed again as a JSON array whose entries must be JSON
			// objects.
			String data = obj.getString("data");
			
			JSONArray array = new JSONArray(data);
        	for (int i = 0; i < array.length(); i++) {
        		JSONObject jsonObject = (JSONObject) array.get(i);
        		
        		// type is matched case-insensitively against the enum labels; entries of any other
        		// type are skipped.
        		if (jsonObject.getString("type").equalsIgnoreCase(NoticeType.sdk_pop.toString())) {
        			if (!accountClient.popNoticeShown) {
        				Promotion promotion = new Gson().fromJson(jsonObject.toString(), Promotion.class);
        				Promotion.getInstance();
        		        Promotion.setInstance(promotion);
        				accountClient.popNoticeShown = true;
        				// args[0] is called back only when the first pop notice is stored, and
        				// only if it is a NoticeCallBack.
        				if (args.length > 0 && args[0] instanceof NoticeCallBack) {
        					((NoticeCallBack) args[0]).callBack();
        				}
        			}
        		} else if (jsonObject.getString("type").equalsIgnoreCase(NoticeType.sdk_exit.toString())) {
        			if (!accountClient.exitNoticeShown) {
        				ExitNoticeData exitPromotion = new Gson().fromJson(jsonObject.toString(), ExitNoticeData.class);
        				ExitNoticeData.getInstance();
        				ExitNoticeData.setInstance(exitPromotion);
        				accountClient.exitNoticeShown = true;
        			}
        		}
        	}
        	
		} catch (JSONException e) {
			// A JSONException stops the loop; entries handled before it stay stored and flagged.
			e.printStackTrace();
		}
	}

	/**
	 * Transport errors are dropped and the flags stay unset, so a later fetchNotice can still
	 * store both notices.
	 */
	@Override
	public final void onErrorResponse(String error) {
		
	}
}
