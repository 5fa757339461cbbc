package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;

/**
 * Base of the channel part and of the plug-ins: the activity's lifecycle, each call doing nothing
 * until a subclass overrides it, and callFunction reaching a public method by its name.
 */
public class ZenvovoStatActivityStub {

	/**
	 * Does nothing here, so none of the three callbacks is ever called unless a subclass calls it.
	 */
	public void applicationInit(Activity activity, IZenvovoInitCallBack initCallBack,
			IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {
	}

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	/**
	 * The method is looked up on the runtime class, so public methods of a subclass are found too.
	 * An unknown name logs and returns null, and whatever the method throws reaches the caller.
	 */
	public Object callFunction(Activity activity, String functionName, Object... params) {
		return ZenvovoPluginHelper.callFunction(activity, this, functionName, params);
	}
}
