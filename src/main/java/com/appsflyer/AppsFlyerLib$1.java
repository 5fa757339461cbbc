/*
 * Receives the outcome of an asynchronous lookup through the onSuccess and onError callbacks of
 * s.b and merges any returned key/value pairs into the attribution map it was built with. After a
 * success, and after an error only when an attribution listener is registered, the map is turned
 * into JSON. That JSON is passed with the key "deeplinkAttribution" to AppsFlyerLib.access$6600.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements s.b {
    private AppsFlyerLib appsFlyerLib;
    private Map attributionMap;
    /**
     * Held weakly, so once the context has been collected the attribution JSON is silently not
     * written.
     */
    private WeakReference contextRef;

    AppsFlyerLib$1(AppsFlyerLib ref, Map local, WeakReference wrContext) {
        this.appsFlyerLib = ref;
        this.attributionMap = local;
        this.contextRef = wrContext;
    }

    @Override
    public final void onSuccess(Map<String, String> result) {
        // Returned entries overwrite existing keys in the shared map, so the map passed to the
        // constructor is changed in place.
        for (String k : result.keySet()) {
            this.attributionMap.put(k, result.get(k));
        }
        saveAttribution(this.attributionMap);
        AppsFlyerLib.access$8200(this.attributionMap);
    }

    @Override
    public final void onError(String err) {
        if (AppsFlyerLib.attributionListener != null) {
            saveAttribution(this.attributionMap);
            AppsFlyerLib.attributionListener.onAttributionFailure(err);
        }
    }

    private void saveAttribution(Map<String, String> atrributionMap) {
        if (this.contextRef.get() != null) {
            String jsonAttr = new JSONObject(atrributionMap).toString();
            AppsFlyerLib.access$6600((Context) this.contextRef.get(), "deeplinkAttribution", jsonAttr);
        }
    }
}
