package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.zenvovo.platform.android.ZenvovoRUtils;

/**
 * Starts one purchase unless another billing operation is still running. Each refusal shows the
 * same retry toast.
 */
class ZenvovoChargerImpl$1 implements Runnable {
    final ZenvovoChargerImpl chargerImpl;
    private final Activity activity;
    private final String itemId;
    private final String order;

    ZenvovoChargerImpl$1(final ZenvovoChargerImpl impl, final Activity activity, final String itemId, final String order) {
        this.chargerImpl = impl;
        this.activity = activity;
        this.itemId = itemId;
        this.order = order;
    }

    @Override
    public void run() {
        try {
            // With no helper copied from the stub, nothing happens and the user gets no message.
            if (chargerImpl.mHelper != null) {
                if (chargerImpl.mHelper.getAsyncInProgress()) {
                    Log.e(chargerImpl.TAG, "please retry in few ...");
                    Toast.makeText(
                            this.activity,
                            this.activity.getResources().getString(ZenvovoRUtils.string(this.activity, "zenvovo_google_pay_L_payTips")),
                            0).show();
                }
                else if (chargerImpl.mConsumeAsyncFlag) {
                    Log.e(chargerImpl.TAG, "please retry in few ...<>");
                    Toast.makeText(
                            this.activity,
                            this.activity.getResources().getString(ZenvovoRUtils.string(this.activity, "zenvovo_google_pay_L_payTips")),
                            0).show();
                }
                else {
                    try {
                        Log.e(chargerImpl.TAG, "mHelper.launchPurchaseFlow--------");
                        // The order string is passed as the developer payload so the result can be
                        // matched to this order.
                        chargerImpl.mHelper.launchPurchaseFlow(this.activity, this.itemId, chargerImpl.ReCode, chargerImpl.mPurchaseFinishedListener, this.order);
                    }
                    catch (IllegalStateException ex) {
                        Log.e(chargerImpl.TAG, "支付异常-------");
                        Toast.makeText(
                                this.activity,
                                this.activity.getResources().getString(ZenvovoRUtils.string(this.activity, "zenvovo_google_pay_L_payTips")),
                                0).show();
                        // Clears the helper's async-in-progress state after a failed launch so
                        // later attempts are not refused by getAsyncInProgress.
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
