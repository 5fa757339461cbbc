/*
 * Walks the Facebook button of the sign-in dialog through its outcomes: back cancels, a changed
 * app key gets the request refused, a stopped server gives a network failure, and with key and
 * server restored the sign-in succeeds. The app key is swapped on the shared MelrarelSDK instance
 * and put back before the later tries.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.*;

import com.haowan.joycell.sdk.util.SharedPrefs;
import com.melrarel.korea.platform.android.MelrarelSDK;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInFacebookTest {
    static final String UNITY = "UnitySendMessage ZenvoVoSDKObject ";

    @Test
    public void backCancelsABadSignFailsAndFacebookSignsIn() throws Exception {
        SharedPrefs.put(RuntimeEnvironment.getApplication(), "agreePolicy", "Y");
        UnityHost host = new UnityHost();
        host.open();
        try {
            host.play("UnityPlayerActivity.doLogin");
            // Back on the sign-in dialog must report onLoginCancel.
            host.play("back");
            assertTrue(host.saw(UNITY + "onLoginCancel"));

            host.play("UnityPlayerActivity.doLogin");
            MelrarelSDK sdk = MelrarelSDK.getInstance();
            String key = sdk.mAppkey;
            // The server must refuse a request signed with a wrong app key, code P1002, and the
            // dialog must stay open after the failure.
            sdk.mAppkey = "not the app key";
            host.play("click btnFacebook");
            assertTrue(host.await(UNITY + "onLoginFailed errorCode:1002 errorMsg:P1002"));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            sdk.mAppkey = key;
            // With the server stopped the request cannot connect, and the failure message must be
            // network.
            StandInServer.stop();
            host.play("click btnFacebook");
            assertTrue(host.await(UNITY + "onLoginFailed errorCode:1002 errorMsg:network"));
            // The server is started again before the last click.
            StandInServer.start();
            host.play("click btnFacebook");
            assertTrue(host.await(UNITY + "onLoginSuccess"));
            // The first success line holds the payload to inspect.
            String line = host.log.stream().filter(l -> l.startsWith(UNITY + "onLoginSuccess")).findFirst().get();
            // The JSON payload starts at the first brace of the line.
            JSONObject login = new JSONObject(line.substring(line.indexOf('{')));
            assertFalse(login.getString("token").isEmpty());
            // For this sign-in the userID equals the username, and datadict repeats the token.
            assertEquals(login.getString("userID"), login.getString("username"));
            assertEquals(login.getString("token"), login.getJSONObject("datadict").getString("token"));
            // Success closes the dialog and records facebook as the auth type.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("facebook", SharedPrefs.get(RuntimeEnvironment.getApplication(), "hw_AuthType"));
        } finally {
            host.close();
        }
    }
}
