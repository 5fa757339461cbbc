package com.zenvovo.platform.android.game.proxy.pay;

public interface IZenvovoPayListCallBack {
	/** The pay list as a JSON array, one object per item (item, name, price, ...). */
	void onSuccess(String payList);

	/**
	 * Carries only text; the game gets no pay list on failure.
	 */
	void onFail(String failInfo);
}
