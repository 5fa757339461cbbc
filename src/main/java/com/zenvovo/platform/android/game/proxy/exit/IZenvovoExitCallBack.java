package com.zenvovo.platform.android.game.proxy.exit;

/**
 * onChannelExit: the channel's exit screen was confirmed; onGameExit: the game shows its own.
 */
public interface IZenvovoExitCallBack {
	void onChannelExit();

	/**
	 * No channel exit screen was shown, so the decision to exit stays with the game.
	 */
	void onGameExit();
}
