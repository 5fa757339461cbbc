/*
 * Follows the saved refresh token across sessions: a Facebook sign-in saves it, and the next
 * doLogin signs in without a dialog. A token the server refuses clears the saved account, while a
 * network failure keeps it. count tallies log lines by prefix, and each check compares against the
 * running total.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.*;

import android.app.Application;
import com.haowan.joycell.sdk.util.SharedPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInQuickTest {
    static final String UNITY = "UnitySendMessage ZenvoVoSDKObject ";

    /**
     * Counts every logged line since open that starts with the prefix.
     */
    static long count(UnityHost host, String prefix) {
        return host.log.stream().filter(l -> l.startsWith(prefix)).count();
    }

    @Test
    public void storedTokensSignInQuicklyBothSignOutsReportAndARefusalClearsTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefs.put(app, "agreePolicy", "Y");
        UnityHost host = new UnityHost();
        host.open();
        try {
            host.play("UnityPlayerActivity.doLogin");
            host.play("click btnFacebook");
            assertTrue(host.await(UNITY + "onLoginSuccess"));
            host.play("UnityPlayerActivity.doLogout");
            assertEquals(1, count(host, UNITY + "onLogout"));

            // With a token saved, doLogin signs in again without a dialog: a second success, still
            // one login dialog.
            host.play("UnityPlayerActivity.doLogin");
            assertEquals(2, count(host, UNITY + "onLoginSuccess"));
            assertEquals(1, count(host, "dialog com.melrarel.korea.platform.android.dialog.LoginDialog"));
            host.play("UnityPlayerActivity.doLogout");
            assertEquals(2, count(host, UNITY + "onLogout"));
            // After this second sign-out the saved refresh token must read empty.
            assertEquals("", SharedPrefs.get(app, "hw_refresh_token"));

            // Plants a user and a token the server refuses, to force a failed quick sign-in.
            SharedPrefs.put(app, "hw_username", "tester");
            SharedPrefs.put(app, "hw_refresh_token", "stale");
            host.play("UnityPlayerActivity.doLogin");
            // The refusal reaches Unity with code P1003.
            assertTrue(host.await(UNITY + "onLoginFailed errorCode:1002 errorMsg:P1003"));
            // A refusal wipes the user, the token and the auth type.
            for (String key : new String[] {"hw_username", "hw_refresh_token", "hw_AuthType"}) assertEquals("", SharedPrefs.get(app, key));
            host.play("UnityPlayerActivity.doLogin");
            // With nothing saved, doLogin shows the login dialog again, the second in this test.
            assertEquals(2, count(host, "dialog com.melrarel.korea.platform.android.dialog.LoginDialog"));

            SharedPrefs.put(app, "hw_username", "tester");
            SharedPrefs.put(app, "hw_refresh_token", "kept");
            // With the server stopped, a saved token must fail as network and stay saved for a
            // later try.
            StandInServer.stop();
            host.play("UnityPlayerActivity.doLogin");
            assertTrue(host.await(UNITY + "onLoginFailed errorCode:1002 errorMsg:network"));
            assertEquals("kept", SharedPrefs.get(app, "hw_refresh_token"));
        } finally {
            host.close();
        }
    }
}
