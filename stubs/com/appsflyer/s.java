/*
 * Stand-in for the AppsFlyer SDK's attribution lookup (s, its callback s.b): it reads the
 * attribution from the install referrer's query parameters instead of asking AppsFlyer's servers.
 */
package com.appsflyer;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

final class s {
    interface b {
        void onSuccess(Map<String, String> result);

        void onError(String err);
    }

    static void a(String referrer, b callback) {
        Uri uri = Uri.parse("?" + (referrer == null ? "" : referrer));
        Map<String, String> result = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.isEmpty()) {
                result.put(name, uri.getQueryParameter(name));
            }
        }
        if (result.isEmpty()) {
            callback.onError("no attribution in referrer: " + referrer);
        } else {
            callback.onSuccess(result);
        }
    }
}
