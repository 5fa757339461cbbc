/*
 * Checks that the analytics statics on UnityPlayerActivity reach the plug-ins loaded in this
 * build. Calls for kinds with no plug-in must fail through a Unity callback rather than log an
 * error. The test signs in first, then compares AppsFlyer's tracked events from a saved index, and
 * the Unity lines, against what it expects.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PluginAnalyticsTest {
    @Test
    public void analyticsStaticsReachTheirPluginAndMissingTypesFailQuietly() throws Exception {
        UnityHost host = new UnityHost();
        host.open();
        try {
            // The full policy-and-account sign-in script, played one step per piece; the pipe is
            // escaped because split takes a regex.
            for (String line : ("UnityPlayerActivity.doLogin|check chkTerms|check chkPrivacy|click btnAgree|click btnMelrarel"
                    + "|type fun_login_account tester|type fun_login_password test1234|click fun_login_button").split("\\|")) {
                host.play(line);
            }
            assertTrue(host.await("UnitySendMessage ZenvoVoSDKObject onLoginSuccess"));
            // the account screen paused the game, its end resumed it: so did the IGAWorks session
            List<String> session = new ArrayList<>();
            // Keeps only the head of each message: the regex drops everything from the first colon
            // or the first " after", so varying details do not change the comparison.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IgawCommon")) session.add(item.msg.replaceAll("(:| after) .*", ""));
            assertEquals(Arrays.asList("session started", "session ended", "session started"), session);

            // Events tracked before this point are skipped by starting from this index.
            int from = AppsFlyerLib.getInstance().getTrackedEvents().size();
            host.play("UnityPlayerActivity.HaoXin_USA_LoginSuccess");
            host.play("UnityPlayerActivity.HaoXin_USA_CreatRole");
            // An order of 1200 KRW for item_id cash60, named gem60; HaoXin_USA_PaySuccess then
            // tracks af_purchase with item_id as af_content_id, item_name as af_content_type,
            // currency and amount as revenue.
            host.play("UnityPlayerActivity.doPay {\"role_recharge_balance\":\"1\",\"role_gameunion_name\":\"u\",\"role_id\":\"r1\","
                    + "\"role_level\":\"3\",\"role_name\":\"n\",\"serverno\":\"1\",\"server_name\":\"s\",\"role_vip_level\":\"0\","
                    + "\"extras_params\":\"e\",\"item_amount\":\"1200\",\"item_count\":1,\"item_description\":\"d\","
                    + "\"item_id\":\"cash60\",\"item_name\":\"gem60\",\"item_type\":\"cash\",\"order_id\":\"cp1\",\"currency\":\"KRW\"}");
            host.play("UnityPlayerActivity.HaoXin_USA_PaySuccess");
            // no plug-in for ats, reyun, applog, xinge, google, sharesdk in this build
            for (String call : ("AtsLoginSuccess|AtsPurchaseSuccess|ReYunExit|ReYunLoginSuccess|RegisterPush acc|Share 1 t u i c u i c s u")
                    .split("\\|")) {
                // Each of these calls must end without an error line, even with no plug-in of its
                // kind loaded.
                host.play("UnityPlayerActivity." + call);
            }
            // Only the three calls with an AppsFlyer mapping add events; the calls without a
            // plug-in add none.
            assertEquals(Arrays.asList("af_login{}", "af_creat_character{}",
                    "af_purchase{af_content_id=cash60, af_content_type=gem60, af_currency=KRW, af_revenue=1200}"),
                    PluginStatisticsTest.tracked(from));
            // Push and share name their missing plug-in in the failure callback sent to Unity.
            assertTrue(host.saw("UnitySendMessage ZenvoVoSDKObject OnRegisterPushFailed no push plug-in: xinge"));
            assertTrue(host.saw("UnitySendMessage ZenvoVoSDKObject onShareFailed no share plug-in: sharesdk"));
            assertFalse(host.saw("error"));
        } finally {
            host.close();
        }
    }
}
