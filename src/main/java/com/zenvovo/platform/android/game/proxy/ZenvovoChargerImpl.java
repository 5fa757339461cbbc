/*
 * Implements the charger manager as a lazily created singleton that starts Google Play in-app
 * purchases through IabHelper. Each pay call first copies the billing helper, the purchase
 * listener and two flags from the public fields of ZenvovoActivityStubImpl by reflection. It then
 * stores the params, reads the item id and order from their bundle, and hands them to googlePay.
 * googlePay drops the request when buying is disabled or when it comes within 5000 ms of the last
 * accepted one, and otherwise posts a PurchaseFlowLauncher to the UI thread. The launcher starts
 * the purchase flow only when no async operation or consume is in progress, and otherwise shows a
 * toast.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zenvovo.platform.android.ZenvovoRUtils;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoChargerManager;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.haowan.melrarel.google.util.IabHelper;

import java.lang.reflect.Field;
import java.util.Calendar;

public class ZenvovoChargerImpl implements IZenvovoChargerManager {

	private ZenvovoPayParams mPayParams;
	IabHelper mHelper;
	/**
	 * Copied from the stub on each pay call; when true, PurchaseFlowLauncher refuses to start a
	 * purchase.
	 */
	boolean mConsumeAsyncFlag;

	String TAG = this.getClass().getName().toString();

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

	private static ZenvovoChargerImpl mInstance;
	private long currentPayTime = 0; // 充值的点击时间
	/**
	 * Request code handed to launchPurchaseFlow for the purchase activity.
	 */
	int ReCode = 10001;
	/**
	 * Starts true and is replaced by the stub's isBuyPlay field when that field is found; when
	 * false, googlePay returns without buying.
	 */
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
		// Names are matched ignoring case, and a field that is absent or fails to read keeps its
		// previous value, so state from an earlier call can persist.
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
		// Must run before googlePay, because the launcher reads the helper, listener and flags
		// copied here.
		getStubField();

		this.mPayParams = payParam;

		// MONEY and PAY_ITEM_NAME are only logged; only the item id and order go on to the
		// purchase.
		float moneyAmount = payParam.getmBundle().getFloat("MONEY");
		String order = payParam.getmBundle().getString("ORDER_STRING");
		String itemId = payParam.getmBundle().getString("PAY_ITEM_STRING");
		String itemName = payParam.getmBundle().getString("PAY_ITEM_NAME");

		Log.i("ThirdSdk", "itemID = " + itemId + " , order = " + order + " , itemName = " + itemName + ", moneyAmount=" + moneyAmount);

		googlePay(activity, itemId, order);
	}

	private void googlePay(Activity activity, final String itemId, final String order) {

		if (!isBuyPlay) {
			Log.i("PlatformInterface", "google内购安装失败！");
			return;
		}

		long time = Calendar.getInstance().getTimeInMillis();
		// Example: a click 3000 ms after the last accepted one is rejected without updating
		// currentPayTime, so the window still counts from the earlier click, while a click at 6000
		// ms is accepted. Because currentPayTime starts at 0, the first call passes.
		if (time - currentPayTime > 5000) {
			currentPayTime = time;
		} else {
			Log.i(TAG, "充值点击不要太快！");
			return;
		}

		// Posts the launcher to the UI thread, where the helper is used and any toast is shown.
		activity.runOnUiThread(new PurchaseFlowLauncher(this, activity, itemId, order));
	}

	@Override
	public ZenvovoPayParams GetPayParams() {
		return mPayParams;
	}

	/**
	 * Static nested class, so it reaches the charger only through the explicit chargerImpl
	 * reference.
	 */
	private static class PurchaseFlowLauncher implements Runnable {
		final ZenvovoChargerImpl chargerImpl;
		private final Activity activity;
		private final String itemId;
		private final String order;

		PurchaseFlowLauncher(final ZenvovoChargerImpl impl, final Activity activity, final String itemId, final String order) {
			this.chargerImpl = impl;
			this.activity = activity;
			this.itemId = itemId;
			this.order = order;
		}

		@Override
		public void run() {
			try {
				// If no helper was copied from the stub, nothing happens and no message is shown.
				if (chargerImpl.mHelper != null) {
					if (chargerImpl.mHelper.getAsyncInProgress()) {
						Log.e(chargerImpl.TAG, "please retry in few ...");
						Toast.makeText(
								this.activity,
								this.activity.getResources().getString(ZenvovoRUtils.string(this.activity, "zenvovo_google_pay_L_payTips")),
								Toast.LENGTH_SHORT).show();
					}
					else if (chargerImpl.mConsumeAsyncFlag) {
						Log.e(chargerImpl.TAG, "please retry in few ...<>");
						Toast.makeText(
								this.activity,
								this.activity.getResources().getString(ZenvovoRUtils.string(this.activity, "zenvovo_google_pay_L_payTips")),
								Toast.LENGTH_SHORT).show();
					}
					else {
						try {
							Log.e(chargerImpl.TAG, "mHelper.launchPurchaseFlow--------");
							// The order string is passed as the last argument, and the result is
							// delivered to the listener copied from the stub.
							chargerImpl.mHelper.launchPurchaseFlow(this.activity, this.itemId, chargerImpl.ReCode, chargerImpl.mPurchaseFinishedListener, this.order);
						}
						catch (IllegalStateException ex) {
							Log.e(chargerImpl.TAG, "支付异常-------");
							Toast.makeText(
									this.activity,
									this.activity.getResources().getString(ZenvovoRUtils.string(this.activity, "zenvovo_google_pay_L_payTips")),
									Toast.LENGTH_SHORT).show();
							// Clears the helper's in-progress state so that later clicks are not
							// stopped by getAsyncInProgress.
							chargerImpl.mHelper.flagEndAsync();
						}
					}
				}
			}
			catch (Exception ex2) {
				ex2.printStackTrace();
			}
		}
	}
}
