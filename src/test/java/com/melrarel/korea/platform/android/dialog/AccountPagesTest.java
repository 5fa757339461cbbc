/*
 * Runs the full host and walks the account web pages: customer service with its error view and
 * reload, terms and privacy from the sign-in screen, forgotten password, and the member center
 * after a sign-in through another app's screen. Each page must load at its expected URL, the
 * server must answer it with 200, and a page action must close it. The relogin and change_user
 * actions each add one onLogout line.
 */
package com.melrarel.korea.platform.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.brilatec.qinjian.UnityHost;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountPagesTest {
    /**
     * Log prefix of messages the SDK sends to its Unity object.
     */
    private static final String UNITY = "UnitySendMessage ZenvoVoSDKObject ";

    /** The latest dialog is a web page loading the URL that starts with path, and the server serves it (a signed page checks its sign). */
    private static WebDialog opened(String path) throws Exception {
        WebDialog page = (WebDialog) ShadowDialog.getLatestDialog();
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(url, page.isShowing() && url.startsWith("http://127.0.0.1:18765" + path));
        // Besides the dialog check, the URL is fetched over a real HTTP connection and must answer
        // 200.
        assertEquals(url, 200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        return page;
    }

    /** The page calls prompt(action, json), as its buttons do. */
    private static void act(WebDialog page, String action) {
        // The prompt's answer is ignored; only the dialog closing is checked.
        JsPromptResult result = new JsPromptResult(r -> { });
        // The action name is the prompt message and {} its default value.
        shadowOf(page.getWebView()).getWebChromeClient().onJsPrompt(page.getWebView(), "", action, "{}", result);
        assertFalse(action, page.isShowing());
    }

    private static long logouts(UnityHost host) {
        // Each sign-out sends one onLogout line, so the count tracks sign-outs so far.
        return host.log.stream().filter(l -> l.startsWith(UNITY + "onLogout")).count();
    }

    @Test
    public void accountPagesOpenAtTheirUrlsAndActOnThePagesActions() throws Exception {
        UnityHost host = new UnityHost();
        host.open();
        try {
            assertTrue(host.await(UNITY + "onInitSuccess"));
            host.play("UnityPlayerActivity.ZenvovoSDK_PluginInterface OPEN_SERVICE_Korea {\"role_id\":\"7\",\"role_name\":\"hero\",\"serverno\":\"3\"}");
            // UnityHost keeps the JSON as one token; its serverno and role_name appear in the URL,
            // with an empty account before sign-in.
            WebDialog service = opened("/service/index?game=10001&platform=zenvovo&server=3&account=&role=hero");
            // A page that can't be loaded gives way to the error view; a tap there loads it again.
            WebView web = service.getWebView();
            // The proxy answers Uri.EMPTY where a Uri is asked and true otherwise, so the request
            // reads as a main-frame one.
            shadowOf(web).getWebViewClient().onReceivedError(web, (WebResourceRequest) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> m.getReturnType() == Uri.class ? Uri.EMPTY : true), new WebResourceError() {
                        public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
                        public CharSequence getDescription() { return ""; }
                    });
            // The error view is the third child of the web view's parent.
            View error = ((ViewGroup) web.getParent()).getChildAt(2);
            assertTrue(error.getVisibility() == View.VISIBLE && web.getVisibility() == View.GONE);
            error.performClick();
            assertTrue(error.getVisibility() == View.GONE && web.getVisibility() == View.VISIBLE);
            // The tap reloads the page exactly once.
            assertEquals(1, shadowOf(web).getReloadInvocations());
            act(service, "close");

            host.play("UnityPlayerActivity.doLogin");
            host.play("click btnTermsDetail");
            // Each detail page opens at its own path and closes by its own action before both
            // boxes are checked and the agreement is sent.
            act(opened("/terms/index/page/terms_10001"), "normal_close");
            host.play("click btnPrivacyDetail");
            act(opened("/terms/index/page/privacy_10001"), "close");
            host.play("check chkTerms");
            host.play("check chkPrivacy");
            host.play("click btnAgree");

            // Forgotten password from the account screen; relogin also signs out.
            host.play("click btnMelrarel");
            host.play("click fun_login_forget");
            // Only the URL up to sign= is fixed; the sign's value varies.
            act(opened("/member/forgetpassword?cp_id=10001&sign="), "relogin");
            assertEquals(1, logouts(host));
            // Back goes to the top window, the sign-in screen, after the password page closed.
            host.play("back");

            // The member center is signed with the access token of the sign-in; change_user signs out.
            host.play("click btnGoogle");
            // Answers the other app's sign-in screen with OK, handing its intent back to the
            // activity that started it.
            host.play("result ok");
            assertTrue(host.await(UNITY + "onLoginSuccess"));
            host.play("UnityPlayerActivity.ZenvovoSDK_PluginInterface OPEN_USERCENTER {\"open_userCenter\":\"openMemberCenter\"}");
            // Pulls the token value from the first onLoginSuccess line; the member center URL must
            // carry it.
            String token = host.log.stream().filter(l -> l.startsWith(UNITY + "onLoginSuccess")).findFirst().get().replaceAll(".*\"token\":\"(\\w+)\".*", "$1");
            act(opened("/member?access_token=" + token + "&cp_id=10001&time="), "change_user");
            assertEquals(2, logouts(host));
        } finally {
            host.close();
        }
    }
}
