/*
 * Sends the install referrer broadcast twice through the Robolectric application and records two
 * things after each: what the attribution listener heard, and the text saved under
 * deeplinkAttribution. The main looper is paused, so the receiver runs only when the test idles
 * it.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** AppsFlyerLib$1, reached by the install referrer broadcast as Android sends it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PluginAttributionTest {
    @Test
    public void anAttributionIsMergedSavedAndHandedToTheListenerAndAFailureReachesIt() {
        List<String> heard = new ArrayList<>();
        AppsFlyerLib.attributionListener = new AppsFlyerConversionListener() {
            // The TreeMap sorts the keys, so the recorded text does not depend on the order of the
            // listener's map.
            public void onAppOpenAttribution(Map<String, String> attribution) { heard.add("open " + new TreeMap<>(attribution)); }
            public void onAttributionFailure(String error) { heard.add("failure"); }
        };
        Application app = RuntimeEnvironment.getApplication();
        // A referrer made of query pairs is split into its keys and also kept whole under
        // referrer. The empty referrer gives no pairs and reaches onAttributionFailure, yet a map
        // holding only the empty referrer is still saved.
        for (String referrer : new String[] {"utm_source=cafe&utm_campaign=spring", ""}) {
            app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
            shadowOf(Looper.getMainLooper()).idle();
            // Reading the saved JSON after each broadcast makes the list alternate between the
            // listener's output and the stored text.
            heard.add(app.getSharedPreferences("appsflyer-data", 0).getString("deeplinkAttribution", null));
        }
        assertEquals(Arrays.asList("open {referrer=utm_source=cafe&utm_campaign=spring, utm_campaign=spring, utm_source=cafe}",
                "{\"referrer\":\"utm_source=cafe&utm_campaign=spring\",\"utm_campaign\":\"spring\",\"utm_source\":\"cafe\"}",
                "failure", "{\"referrer\":\"\"}"), heard);
    }
}
