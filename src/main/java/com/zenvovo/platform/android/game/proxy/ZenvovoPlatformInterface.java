package com.zenvovo.platform.android.game.proxy;

import android.content.Context;

/**
 * The platform's state shared by the SDK and the channel: its settings, and the listener that
 * runs after each login success.
 */
public class ZenvovoPlatformInterface {
	private static final ZenvovoPlatformInterface mInstance = new ZenvovoPlatformInterface();
	private PlatformConfig mPlatformConfig;
	private OnLoginSuccessedListener mLoginSuccessedListener;

	public interface OnLoginSuccessedListener {
		void LoginCallBack(PlatformConfig config);
	}

	public static ZenvovoPlatformInterface getInstance() {
		return mInstance;
	}

	/** Reads the settings once; later calls keep them and the overrides merged into them. */
	public synchronized PlatformConfig loadPlatformConfig(Context context) {
		if (mPlatformConfig == null) {
			mPlatformConfig = new PlatformConfig(context);
		}
		return mPlatformConfig;
	}

	/**
	 * Null until loadPlatformConfig has run at least once.
	 */
	public PlatformConfig getPlatformConfig() {
		return mPlatformConfig;
	}

	/**
	 * Replaces any earlier listener; null turns the callback off.
	 */
	public void SetLoginSuccessedListener(OnLoginSuccessedListener listener) {
		mLoginSuccessedListener = listener;
	}

	/**
	 * Hands over the shared config, which is null if loadPlatformConfig never ran. With no
	 * listener set, nothing happens.
	 */
	void onLoginSuccessed() {
		if (mLoginSuccessedListener != null) {
			mLoginSuccessedListener.LoginCallBack(mPlatformConfig);
		}
	}
}
