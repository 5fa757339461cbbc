package com.zenvovo.platform.android.game.proxy.init;

/**
 * The platform settings the game reads through GetPlatformParams.
 */
public enum PlatformParamsType {
	/**
	 * One constant for each setting; nothing here holds the values themselves.
	 */
	AppVersion, ClientId, PlatformType, GameID, PlatformID
}
