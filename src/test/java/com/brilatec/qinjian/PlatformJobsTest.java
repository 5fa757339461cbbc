/*
 * Checks platform SDK jobs on a host opened fresh for each test. The jobs are start-up state,
 * config reset with the values read back, notice and server lists with their failure once the
 * server stops, and channel pages opened by name. returned plays a call and then checks the log
 * for a return of the given value.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.dialog.WebPageDialog;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import standin.StandInServer;

/** The platform SDK's jobs that need no fresh sign-in, each checked so that test order does not matter. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlatformJobsTest {
    private UnityHost host;

    @Before
    public void open() throws Exception {
        host = new UnityHost();
        host.open();
    }

    @After
    public void close() {
        host.close();
    }

    private boolean returned(String call, String value) throws Exception {
        host.play(call);
        return host.saw("return " + value);
    }

    @Test
    public void startUpReachesChannelAccountSdkAndPlugins() throws Exception {
        // Init state 1 comes with an empty failure text.
        assertTrue(returned("UnityPlayerActivity.GetSDKInitState", "1"));
        assertEquals("", UnityPlayerActivity.GetSDKInitFailInfo());
        // Three plug-ins are loaded. The account SDK's app id 10001 and the applicationInit log
        // show that the rest of start-up ran.
        assertEquals(3, ZenvovoPluginHelper.plugins().size());
        assertEquals("10001", MelrarelSDK.getInstance().mAppId);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("applicationInit")));
    }

    @Test
    public void configAnswersWhatResetSetElseTheShippedValues() throws Exception {
        // Ten empty arguments leave every value unset, so the client id falls back to the shipped
        // 12:3:1.0:android.
        host.play("UnityPlayerActivity.ResetPlatformConfigData \"\" \"\" \"\" \"\" \"\" \"\" \"\" \"\" \"\" \"\"");
        assertTrue(returned("UnityPlayerActivity.GetClientId", "12:3:1.0:android"));
        // Arguments are positional: the first sets the app version, the fourth the game id, the
        // sixth the eve data and the ninth the platform name. The client id joins game id, 3,
        // version and platform, giving 77:3:2.5:ios.
        host.play("UnityPlayerActivity.ResetPlatformConfigData 2.5 \"\" \"\" 77 \"\" {\"noticeUrl\":\"u\"} \"\" \"\" ios \"\"");
        assertTrue(returned("UnityPlayerActivity.GetAppVersion", "2.5"));
        assertTrue(returned("UnityPlayerActivity.GetClientId", "77:3:2.5:ios"));
        assertTrue(returned("UnityPlayerActivity.GetPlatformName", "ios"));
        assertTrue(returned("UnityPlayerActivity.GetPlatformGameID", "77"));
        assertTrue(returned("UnityPlayerActivity.GetEveData", "{\"noticeUrl\":\"u\"}"));
        // No channel object of this build has a sub-channel: empty, not a crash.
        host.play("UnityPlayerActivity.GetSubChannelId");
        assertTrue(host.log.contains("return "));
    }

    @Test
    public void noticeAndServerListsAnswerTheServersDataOrFail() throws Exception {
        host.play("UnityPlayerActivity.GetNoticeList {\"Type\":\"game\",\"ServerId\":\"1\"}");
        // Each notice entry carries the request's Type and ServerId as type and server.
        assertTrue(host.await("UnitySendMessage ZenvoVoSDKObject onNoticeListSucess [{\"type\":\"game\",\"server\":\"1\""));
        host.play("UnityPlayerActivity.GetServerList qa-white 5");
        assertTrue(host.await("UnitySendMessage ZenvoVoSDKObject onServerListSucess"));
        // The right white key also lists the white-listed server.
        assertTrue(host.log.stream().anyMatch(l -> l.startsWith("UnitySendMessage ZenvoVoSDKObject onServerListSucess") && l.contains("\"serverno\":\"99\"")));
        // With the server stopped, both list requests fail and send their Fail callbacks.
        StandInServer.stop();
        host.play("UnityPlayerActivity.GetNoticeList {\"Type\":\"game\",\"ServerId\":\"1\"}");
        assertTrue(host.await("UnitySendMessage ZenvoVoSDKObject onNoticeListFail"));
        host.play("UnityPlayerActivity.GetServerList qa-white 5");
        assertTrue(host.await("UnitySendMessage ZenvoVoSDKObject onServerListFail"));
    }

    /**
     * Reads the URL last loaded by the web view of the latest dialog, which must be a
     * WebPageDialog.
     */
    private String lastPage() {
        return shadowOf(((WebPageDialog) ShadowDialog.getLatestDialog()).getWebView()).getLastLoadedUrl();
    }

    @Test
    public void callFunctionOpensTheChannelsPagesByName() throws Exception {
        // The service page URL is built from the role JSON: serverno becomes server, and role_name
        // becomes role.
        host.play("UnityPlayerActivity.ZenvovoSDK_PluginInterface OPEN_SERVICE_Korea {\"role_id\":\"r1\",\"role_name\":\"Hero\",\"serverno\":\"2\"}");
        assertTrue(lastPage(), lastPage().matches(".*/service/index\\?.*server=2&.*role=Hero"));
        // back is played before the next page opens, so lastPage reads the new dialog.
        host.play("back");
        // open_userCenter names the function; openMemberCenter opens the member page with an
        // access token in its query.
        host.play("UnityPlayerActivity.ZenvovoSDK_PluginInterface OPEN_USERCENTER {\"open_userCenter\":\"openMemberCenter\"}");
        assertTrue(lastPage(), lastPage().contains("/member?access_token="));
        host.play("back");
        // An unknown function name logs no error.
        host.play("UnityPlayerActivity.ZenvovoSDK_PluginInterface OPEN_USERCENTER {\"open_userCenter\":\"noSuchFunction\"}");
        assertFalse(host.saw("error"));
    }
}
