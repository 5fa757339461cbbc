/*
 * A generic result callback: onSuccess receives the value, onError a ZenvovoException.
 */
package com.zenvovo.platform.android.game.proxy;

public interface IZenvovoCallBack<T> {
	void onSuccess(T result);

	void onError(ZenvovoException error);
}
