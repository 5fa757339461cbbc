package com.haowan.joycell.sdk.apiinterface;

import android.app.Activity;

/**
 * The base SDK's entry: keeps the app id and key that the account screen signs with, and whether
 * that screen shows as a window rather than full screen.
 */
public final class ZenvoVoPlatformSdkApi {
	private static final ZenvoVoPlatformSdkApi instance = new ZenvoVoPlatformSdkApi();

	public String appId;
	public String appKey;
	/**
	 * Read in FunLoginActivity.onCreate, so it applies to screens opened after setWindowMode.
	 */
	public boolean windowMode = false;

	public static ZenvoVoPlatformSdkApi getInstance() {
		return instance;
	}

	/**
	 * Stores the id and key, then calls initSuccess at once on the calling thread; callBack must
	 * not be null.
	 */
	public void init(Activity activity, String appId, String appKey, InitCallBack callBack) {
		this.appId = appId;
		this.appKey = appKey;
		callBack.initSuccess();
	}

	public void setWindowMode(boolean windowMode) {
		this.windowMode = windowMode;
	}
}
