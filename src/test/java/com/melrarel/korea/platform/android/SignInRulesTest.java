/*
 * Feeds LoginCallback, through AuthListenerAdapter, a list of failure codes for a quick sign-in.
 * For the first five codes the three stored account keys must be emptied; for the last two they
 * must be kept. Each code must still reach sdk.authListener, in order.
 */
package com.melrarel.korea.platform.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.haowan.joycell.sdk.util.SharedPrefs;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInRulesTest {
    @Test
    public void aRefusedQuickSignInClearsTheStoredAccountOtherFailuresKeepIt() {
        MelrarelSDK sdk = new MelrarelSDK();
        // The activity is built but not created; it serves only as the context for SharedPrefs.
        Activity activity = sdk.activity = Robolectric.buildActivity(Activity.class).get();
        List<Object> reported = new ArrayList<>();
        // A proxy records the second argument of every listener call, which the last assert
        // expects to be each code in order.
        sdk.authListener = (AuthListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AuthListener.class},
                (proxy, method, args) -> reported.add(args[1]));
        AuthListener quick = new AuthListenerAdapter(new LoginCallback(sdk));
        String[] codes = {"P1004", "A1007", "P1002", "P1003", "A1019", "P1001", "network"};
        for (int i = 0; i < codes.length; i++) {
            // Each round refills the keys with "kept", so every code starts from the same state.
            for (String key : new String[] {"hw_username", "hw_refresh_token", "hw_AuthType"}) SharedPrefs.put(activity, key, "kept");
            quick.onFailure(1002, codes[i], "message");
            for (String key : new String[] {"hw_username", "hw_refresh_token", "hw_AuthType"}) {
                // Indexes 0 to 4 must leave "", and the rest, including the plain "network", must
                // leave "kept".
                assertEquals(codes[i] + " " + key, i < 5 ? "" : "kept", SharedPrefs.get(activity, key));
            }
        }
        assertEquals(java.util.Arrays.asList((Object[]) codes), reported);
    }
}
