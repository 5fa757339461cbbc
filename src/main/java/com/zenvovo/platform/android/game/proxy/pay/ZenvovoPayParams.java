/*
 * Holds one purchase's order, item, extras and role through plain getters and setters, with no
 * checks, so any text value may stay null and the count stays 0 until set.
 */
package com.zenvovo.platform.android.game.proxy.pay;

import android.os.Bundle;

/**
 * One purchase as the game asks for it. Pay fills the bundle for the channel: ORDER_STRING (the
 * SDK order id), MONEY, PAY_ITEM_STRING and PAY_ITEM_NAME.
 */
public class ZenvovoPayParams {
	private String mOrderId;
	private String mExtrasParams;
	private String mItemId;
	private String mItemName;
	private String mItemAmount;
	/**
	 * A primitive, so an unset count reads 0 rather than null.
	 */
	private int mItemCount;
	private String mItemType;
	private String mItemDescription;
	private ZenvovoRoleInfo mRoleInfo;
	/**
	 * Made once per instance and never replaced; getmBundle hands out this same bundle, so whoever
	 * fills it writes into this very object and every holder of these params sees the entries.
	 */
	private final Bundle mBundle = new Bundle();

	public String getmOrderId() {
		return mOrderId;
	}

	public void setmOrderId(String orderId) {
		mOrderId = orderId;
	}

	public String getmExtrasParams() {
		return mExtrasParams;
	}

	public void setmExtrasParams(String extrasParams) {
		mExtrasParams = extrasParams;
	}

	public String getmItemId() {
		return mItemId;
	}

	public void setmItemId(String itemId) {
		mItemId = itemId;
	}

	public String getmItemName() {
		return mItemName;
	}

	public void setmItemName(String itemName) {
		mItemName = itemName;
	}

	public String getmItemAmount() {
		return mItemAmount;
	}

	public void setmItemAmount(String itemAmount) {
		mItemAmount = itemAmount;
	}

	public int getmItemCount() {
		return mItemCount;
	}

	public void setmItemCount(int itemCount) {
		mItemCount = itemCount;
	}

	/**
	 * Type and description have setters only; nothing here reads them back.
	 */
	public void setmItemType(String itemType) {
		mItemType = itemType;
	}

	public void setmItemDescription(String itemDescription) {
		mItemDescription = itemDescription;
	}

	public ZenvovoRoleInfo getmRoleInfo() {
		return mRoleInfo;
	}

	public void setmRoleInfo(ZenvovoRoleInfo roleInfo) {
		mRoleInfo = roleInfo;
	}

	public Bundle getmBundle() {
		return mBundle;
	}
}
