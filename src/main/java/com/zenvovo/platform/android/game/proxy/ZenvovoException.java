/*
 * A checked exception holding only a message, handed to callbacks' onError.
 */
package com.zenvovo.platform.android.game.proxy;

public class ZenvovoException extends Exception {

	public ZenvovoException(String message) {
		super(message);
	}
}
