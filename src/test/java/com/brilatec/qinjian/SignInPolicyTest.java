/*
 * Drives the policy dialog that doLogin shows before any sign-in. One checked box is not enough,
 * refusing closes the dialog without agreement, the privacy link opens a web page, and agreeing
 * with both boxes stores Y and opens the login dialog without sending Unity any login callback.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import com.haowan.joycell.sdk.util.SharedPrefs;
import com.melrarel.korea.platform.android.dialog.WebPageDialog;
import com.melrarel.korea.platform.android.util.ConfigReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInPolicyTest {
    @Test
    public void policyMustBeAgreedWithBothBoxesBeforeTheSignInScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UnityHost host = new UnityHost();
        host.open();
        try {
            host.play("UnityPlayerActivity.doLogin");
            assertTrue(host.saw("dialog com.melrarel.korea.platform.android.dialog.PolicyDialog"));
            host.play("check chkTerms");
            // Agreeing with only the terms box checked must show a toast and keep the dialog up.
            host.play("click btnAgree");
            // The expected toast text is read from the same config key, so the check holds
            // whatever text the config holds.
            assertTrue(host.saw("toast " + ConfigReader.getString(app, "melrarel_sdk_agree_policy")));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            host.play("click btnDoNot");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Refusing must not record agreement.
            assertEquals("", SharedPrefs.get(app, "agreePolicy"));

            host.play("UnityPlayerActivity.doLogin");
            host.play("click btnPrivacyDetail");
            WebPageDialog page = (WebPageDialog) ShadowDialog.getLatestDialog();
            // The web view must load the privacy page path from the local test server.
            assertEquals("http://127.0.0.1:18765/terms/index/page/privacy_10001", shadowOf(page.getWebView()).getLastLoadedUrl());
            // Back closes the page so the policy dialog takes the next clicks.
            host.play("back");
            host.play("check chkPrivacy");
            host.play("click btnAgree");
            // Agreeing with both boxes stores Y.
            assertEquals("Y", SharedPrefs.get(app, "agreePolicy"));
            assertTrue(host.saw("dialog com.melrarel.korea.platform.android.dialog.LoginDialog"));
            // Agreement alone signs nobody in: no callback beginning onLogin, whether success,
            // failure or cancel, may reach Unity.
            assertFalse(host.saw("UnitySendMessage ZenvoVoSDKObject onLogin"));
        } finally {
            host.close();
        }
    }
}
