/*
 * Signs in through the account screen. A wrong password must report a login failure and leave the
 * screen open for another try, and the right password must sign in, record the account auth type
 * and close the screen.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.*;

import com.haowan.joycell.sdk.util.SharedPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInAccountScreenTest {
    /**
     * Prefix of every message the host logs as sent to the Unity object.
     */
    static final String UNITY = "UnitySendMessage ZenvoVoSDKObject ";

    @Test
    public void aWrongPasswordFailsAndKeepsTheScreenTheRightOneSignsIn() throws Exception {
        // Policy agreement is stored beforehand, so doLogin skips the policy dialog.
        SharedPrefs.put(RuntimeEnvironment.getApplication(), "agreePolicy", "Y");
        UnityHost host = new UnityHost();
        host.open();
        try {
            host.play("UnityPlayerActivity.doLogin");
            host.play("click btnMelrarel");
            assertTrue(host.saw("startActivity Intent { cmp=com.brilatec.qinjian/com.haowan.joycell.sdk.ui.FunLoginActivity }"));
            host.play("type fun_login_account tester");
            host.play("type fun_login_password wrong");
            host.play("click fun_login_button");
            // The failure reaches Unity with code 1002 and the server's message code.
            assertTrue(host.await(UNITY + "onLoginFailed errorCode:1002 errorMsg:A1007"));

            // Only the password is retyped; the account field still holds tester, which works only
            // because the screen stayed open.
            host.play("type fun_login_password test1234");
            host.play("click fun_login_button");
            assertTrue(host.await(UNITY + "onLoginSuccess"));
            assertFalse(host.saw("error"));
            // A successful account sign-in records melrarel as the auth type.
            assertEquals("melrarel", SharedPrefs.get(RuntimeEnvironment.getApplication(), "hw_AuthType"));
            // A click after success must log an error, because the button went away with the
            // screen.
            host.play("click fun_login_button");
            assertTrue(host.saw("error")); // the account screen has closed
        } finally {
            host.close();
        }
    }
}
