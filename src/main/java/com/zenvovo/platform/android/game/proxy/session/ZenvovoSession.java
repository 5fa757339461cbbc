package com.zenvovo.platform.android.game.proxy.session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A signed-in user: the platform user id, the channel's user id and the session token.
 */
public class ZenvovoSession {
	/**
	 * Final fields: a session does not change once it is built.
	 */
	private final String mUserID;
	private final String mChannelUserId;
	private final String mToken;

	public ZenvovoSession(String userID, String channelUserId, String token) {
		mUserID = userID;
		mChannelUserId = channelUserId;
		mToken = token;
	}

	public String getmUserID() {
		return mUserID;
	}

	public String getmChannelUserId() {
		return mChannelUserId;
	}

	public String getmToken() {
		return mToken;
	}

	/** The session's fields as one JSON object. */
	public JSONObject getmJson() {
		// In org.json, putting a null value removes the key, so a missing id leaves out its field.
		// A JSONException is logged and the partial object is still returned.
		JSONObject json = new JSONObject();
		try {
			json.put("userID", mUserID);
			json.put("channelUserId", mChannelUserId);
			json.put("token", mToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
