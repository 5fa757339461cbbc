package com.zenvovo.platform.android.game.proxy.pay;

import android.app.Activity;
import android.content.Context;

/**
 * A channel's purchase: pay starts it for params whose bundle holds the SDK order.
 */
public interface IZenvovoChargerManager {
	/**
	 * Without a callback, the purchase's outcome cannot reach the caller through this call.
	 */
	@Deprecated
	void pay(Context context, ZenvovoPayParams payParams);

	void pay(Activity activity, ZenvovoPayParams payParams, IZenvovoPayCallBack callBack);

	ZenvovoPayParams GetPayParams();
}
