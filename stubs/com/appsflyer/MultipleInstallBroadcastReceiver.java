/*
 * Stand-in for the AppsFlyer SDK's install referrer receiver: it hands the broadcast's "referrer"
 * to AppsFlyerLib.
 */
package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MultipleInstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            AppsFlyerLib.getInstance().onReferrer(context, referrer);
        }
    }
}
