/*
 * Installs MultiDex as soon as the base context is attached, after the call to super that supplies
 * it.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

public class ZenvovoApplication extends Application {

	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Log.e("ZenvovoApplication","-------attachBaseContext------");
		MultiDex.install(this);
	}

}
