package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoChargerManager;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.haowan.melrarel.google.util.IabHelper;

import java.lang.reflect.Field;
import java.util.Calendar;

public class ZenvovoChargerImpl implements IZenvovoChargerManager {

	private ZenvovoPayParams mPayParams;
	IabHelper mHelper;
	boolean mConsumeAsyncFlag;

	String TAG = this.getClass().getName().toString();

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

	private static ZenvovoChargerImpl mInstance;
	/**
	 * Time of the last accepted pay click, in epoch milliseconds; zero lets the first click
	 * through.
	 */
	private long currentPayTime = 0; // 充值的点击时间
	/**
	 * Request code passed to launchPurchaseFlow to identify the purchase result.
	 */
	int ReCode = 10001;
	private boolean isBuyPlay = true;

	public static ZenvovoChargerImpl getInstance() {
		if (mInstance == null) {
			synchronized (ZenvovoChargerImpl.class) {
				if (mInstance == null) {
					mInstance = new ZenvovoChargerImpl();
				}
			}
		}
		return mInstance;
	}

	@Deprecated
	@Override
	public void pay(Context context, ZenvovoPayParams payParam) {
	}

	// Copies the billing state from the activity stub's public fields via reflection
	private void getStubField() {
		Field[] fields = ZenvovoActivityStubImpl.getInstance().getClass().getFields();
		for (int i = 0; i < fields.length; i++) {

			Log.e("ZenvovoChargerImpl", fields[i].getName());
			if (fields[i].getName().equalsIgnoreCase("isBuyPlay")) {
				try {
					boolean flag = fields[i].getBoolean(ZenvovoActivityStubImpl.getInstance());
					Log.e("ZenvovoChargerImpl", "-----------flag:" + flag);
					isBuyPlay = flag;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (fields[i].getName().equalsIgnoreCase("mHelper")) {
				try {
					IabHelper helper = (IabHelper) fields[i].get(ZenvovoActivityStubImpl.getInstance());
					Log.e("ZenvovoChargerImpl", "------mHelper-------");
					mHelper = helper;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (fields[i].getName().equalsIgnoreCase("mPurchaseFinishedListener")) {
				try {
					IabHelper.OnIabPurchaseFinishedListener listener = (IabHelper.OnIabPurchaseFinishedListener) fields[i]
							.get(ZenvovoActivityStubImpl.getInstance());
					Log.e("ZenvovoChargerImpl", "--------mPurchaseFinishedListener---------");
					mPurchaseFinishedListener = listener;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (fields[i].getName().equalsIgnoreCase("mConsumeAsyncFlag")) {
				try {
					// The unboxing cast throws when the field is not a Boolean; that is caught and
					// the old flag stays.
					boolean mFlag = (boolean) fields[i].get(ZenvovoActivityStubImpl.getInstance());
					Log.e("ZenvovoChargerImpl", "--------mConsumeAsyncFlag---------:" + mFlag);
					mConsumeAsyncFlag = mFlag;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void pay(Activity activity, ZenvovoPayParams payParam, IZenvovoPayCallBack mCallBack) {
		// Billing state is refreshed from the stub on every payment, so changes made there since
		// the last call are picked up.
		getStubField();

		this.mPayParams = payParam;

		// MONEY and PAY_ITEM_NAME are only logged; the purchase uses only the item id and order.
		float moneyAmount = payParam.getmBundle().getFloat("MONEY");
		String order = payParam.getmBundle().getString("ORDER_STRING");
		String itemId = payParam.getmBundle().getString("PAY_ITEM_STRING");
		String itemName = payParam.getmBundle().getString("PAY_ITEM_NAME");

		Log.i("ThirdSdk", "itemID = " + itemId + " , order = " + order + " , itemName = " + itemName + ", moneyAmount=" + moneyAmount);

		googlePay(activity, itemId, order);
	}

	private void googlePay(Activity activity, final String itemId, final String order) {

		// When the stub reports that billing setup failed, the request is dropped without calling
		// back.
		if (!isBuyPlay) {
			Log.i("PlatformInterface", "google内购安装失败！");
			return;
		}

		long time = Calendar.getInstance().getTimeInMillis();
		// Clicks within 5 seconds of the last accepted one are ignored. For example, a click 4,000
		// ms after the last is rejected and does not reset the timer.
		if (time - currentPayTime > 5000) {
			currentPayTime = time;
		} else {
			Log.i(TAG, "充值点击不要太快！");
			return;
		}

		// The purchase flow is started on the UI thread.
		activity.runOnUiThread(new ZenvovoChargerImpl$1(this, activity, itemId, order));
	}

	@Override
	public ZenvovoPayParams GetPayParams() {
		return mPayParams;
	}

}
