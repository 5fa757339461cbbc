package com.zenvovo.platform.android.game.proxy.data;

/**
 * The kinds of game data handed to setDatas.
 */
public enum ZenvovoDataTypes {
	/**
	 * String.valueOf gives these names, so renaming a constant changes the key it is stored under.
	 */
	DATA_CREATE_ROLE, DATA_FIRST_INTO_ROLE_PAGE, DATA_LOGIN, DATA_ROLE_LEVELUP, DATA_SERVER_ROLE_INFO
}
