/*
 * With loginType set to 4, the sign-in dialog must offer only Google. Clicks on the account and
 * Facebook buttons log errors and start nothing, while Google starts its sign-in intent and an ok
 * result signs in. After sign-out with an empty refresh token, doLogin must start the Google
 * intent again without a click.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.*;

import android.app.Application;
import com.haowan.joycell.sdk.util.SharedPrefs;
import com.melrarel.korea.platform.android.MelrarelSDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInGoogleTest {
    /**
     * Prefix of the logged startActivity line for the Google sign-in intent; counting such lines
     * tells how often sign-in started.
     */
    static final String GOOGLE = "startActivity Intent { act=com.google.android.gms.auth.GOOGLE_SIGN_IN";

    @Test
    public void onlyTheEnabledButtonsShowAndGoogleSignsInThenRestartsByItself() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefs.put(app, "agreePolicy", "Y");
        // Set before open so the dialog built in this test sees it; the asserts below show it
        // leaves only the Google button usable.
        MelrarelSDK.Option.loginType = 4;
        UnityHost host = new UnityHost();
        host.open();
        try {
            host.play("UnityPlayerActivity.doLogin");
            host.play("click btnMelrarel");
            host.play("click btnFacebook");
            // Each click on a button that is not shown logs one error line, so two clicks give
            // two.
            assertEquals(2, host.log.stream().filter(l -> l.startsWith("error")).count());
            assertFalse(host.saw("startActivity"));

            host.play("click btnGoogle");
            assertTrue(host.saw(GOOGLE));
            // Feeds an ok result back to the started Google sign-in.
            host.play("result ok");
            assertTrue(host.await("UnitySendMessage ZenvoVoSDKObject onLoginSuccess"));
            assertEquals("google", SharedPrefs.get(app, "hw_AuthType"));

            // Signed out with no refresh token kept: the screen starts Google sign-in by itself.
            host.play("UnityPlayerActivity.doLogout");
            assertTrue(host.saw("UnitySendMessage ZenvoVoSDKObject onLogout"));
            // The empty refresh token is what makes the next doLogin start Google sign-in itself
            // instead of signing in quickly.
            SharedPrefs.put(app, "hw_refresh_token", "");
            host.play("UnityPlayerActivity.doLogin");
            // Two Google intents: one from the click, one started by the dialog.
            assertEquals(2, host.log.stream().filter(l -> l.startsWith(GOOGLE)).count());
        } finally {
            host.close();
        }
    }
}
