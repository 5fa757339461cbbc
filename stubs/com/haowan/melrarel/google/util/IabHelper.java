/*
 * Billing stand-in for Google Play in-app billing (the IabHelper helper). There is no store behind it:
 * setup succeeds, and a purchase flow answers unpaid (user canceled), or "already owned" for an owned sku.
 * A paid or owned purchase exists only when a test adds it through payNext() or addOwned(Purchase);
 * nothing else calls them. Consuming removes an owned purchase. Answers arrive on the main thread.
 */
package com.haowan.melrarel.google.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /** Purchases the store holds for this account: paid and not yet consumed. */
    private static final List<Purchase> sOwned = new ArrayList<Purchase>();
    private static volatile boolean sPayNext = false;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    private boolean mAsyncInProgress = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** For tests only: the store holds this purchase as owned, as after a payment not yet consumed. */
    public static void addOwned(Purchase purchase) {
        synchronized (sOwned) {
            sOwned.add(purchase);
        }
    }

    /** For tests only: the next purchase flow is paid. */
    public static void payNext() {
        sPayNext = true;
    }

    public IabHelper(Context context, String base64PublicKey) {
        // The public key is ignored: unlike the library helper, no purchase signature is verified,
        // and purchases made here carry an empty signature.
        mContext = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        answer(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public boolean getAsyncInProgress() {
        return mAsyncInProgress;
    }

    public void flagEndAsync() {
        mAsyncInProgress = false;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            final OnIabPurchaseFinishedListener listener, String extraData) {
        if (mAsyncInProgress) {
            throw new IllegalStateException("Can't start purchase of " + sku + ": another operation is in progress.");
        }
        mAsyncInProgress = true;
        logDebug("Purchase flow for " + sku + ", payload " + extraData);
        IabResult result;
        Purchase purchase = null;
        if (findOwned(sku) != null) {
            result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned");
        } else if (sPayNext) {
            sPayNext = false;
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", "GPA." + System.currentTimeMillis());
                json.put("packageName", mContext.getPackageName());
                json.put("productId", sku);
                json.put("purchaseTime", System.currentTimeMillis());
                json.put("purchaseState", 0);
                json.put("developerPayload", extraData);
                json.put("purchaseToken", UUID.randomUUID().toString());
                purchase = new Purchase(json.toString(), "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            addOwned(purchase);
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
        } else {
            result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid");
        }
        final IabResult fResult = result;
        final Purchase fPurchase = purchase;
        answer(new Runnable() {
            public void run() {
                flagEndAsync();
                listener.onIabPurchaseFinished(fResult, fPurchase);
            }
        });
    }

    /** No store screen is started, so no activity result belongs to billing. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Unlike the library, this neither checks that setup finished nor flags an async operation,
     * and the owned purchases are copied at call time rather than on a worker thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
            final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        synchronized (sOwned) {
            for (Purchase p : sOwned) {
                inventory.addPurchase(p);
            }
        }
        if (querySkuDetails && moreSkus != null) {
            for (String sku : moreSkus) {
                inventory.addSkuDetails(new SkuDetails(sku));
            }
        }
        answer(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    /**
     * Unlike the library, no async operation is flagged here, so a consume may overlap a purchase
     * flow without an IllegalStateException.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        boolean owned = false;
        synchronized (sOwned) {
            for (int i = 0; i < sOwned.size() && !owned; i++) {
                if (sOwned.get(i).getToken().equals(purchase.getToken())) {
                    sOwned.remove(i);
                    owned = true;
                }
            }
        }
        final IabResult result = owned
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned");
        answer(new Runnable() {
            public void run() {
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    private static Purchase findOwned(String sku) {
        synchronized (sOwned) {
            for (Purchase p : sOwned) {
                if (p.getSku().equals(sku)) {
                    return p;
                }
            }
        }
        return null;
    }

    private void answer(Runnable r) {
        mHandler.post(r);
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d("IabHelper", msg);
        }
    }
}
