/*
 * Plain holder of a role's ids, names, levels, gold balance and union, all kept as strings with no
 * checks or conversion.
 */
package com.zenvovo.platform.android.game.proxy.pay;

/**
 * The paying role, as the game describes it.
 */
public class ZenvovoRoleInfo {
	private String mRoleId;
	private String mRoleName;
	private String mRoleLevel;
	private String mVipLevel;
	private String mServerId;
	private String mServerName;
	/**
	 * Kept as text; nothing here parses it into a number.
	 */
	private String mGameGoldBalance;
	private String mGameUnionName;

	public String getRoleId() {
		return mRoleId;
	}

	public void setRoleId(String roleId) {
		mRoleId = roleId;
	}

	public String getRoleName() {
		return mRoleName;
	}

	public void setRoleName(String roleName) {
		mRoleName = roleName;
	}

	/**
	 * Level, VIP level, server name, gold balance and union name have setters only; just role id,
	 * role name and server id can be read back.
	 */
	public void setRoleLevel(String roleLevel) {
		mRoleLevel = roleLevel;
	}

	public void setVipLevel(String vipLevel) {
		mVipLevel = vipLevel;
	}

	public String getServerId() {
		return mServerId;
	}

	public void setServerId(String serverId) {
		mServerId = serverId;
	}

	public void setServerName(String serverName) {
		mServerName = serverName;
	}

	public void setGameGoldBalance(String gameGoldBalance) {
		mGameGoldBalance = gameGoldBalance;
	}

	public void setGameUnionName(String gameUnionName) {
		mGameUnionName = gameUnionName;
	}
}
