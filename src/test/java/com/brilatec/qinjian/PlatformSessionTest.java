/*
 * Drives a whole session through the Unity host: the app starts, role events sent before sign-in
 * are refused, the person checks both policy boxes and signs in with an account, and each role
 * event then posts one log to the platform server. The helpers logged and data read that log by
 * counting PlatformHandlers.logs before a call and polling until the list grows. They then read
 * the first entry added, so each check depends on its own call adding the next entry.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import standin.PlatformHandlers;

/** A person agrees to the policy and signs in; the game's data then reaches the platform server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlatformSessionTest {
    /**
     * One role as Unity passes it, with every field a string. Most fields hold a distinct value,
     * so an assertion can tell which source field an output field was filled from.
     */
    private static final String ROLE = "{\"role_id\":\"r1\",\"serverno\":\"1\",\"server_name\":\"S1\",\"role_name\":\"Hero\","
            + "\"role_gamegold_balance\":\"10\",\"role_recharge_balance\":\"5\",\"role_gameunion_name\":\"U\",\"role_vip_level\":\"2\","
            + "\"role_level\":\"3\",\"role_creat_time\":\"100\",\"role_upgrade_time\":\"200\",\"RoleType\":\"warrior\"}";

    /**
     * Set by the test before logged or data runs; both helpers use it and throw a
     * NullPointerException if it is still unset.
     */
    private UnityHost host;

    /** The log line that the server takes after the call: its event, and its data. */
    private String logged(String call, String event) throws Exception {
        // Counting first lets the helper find the entry this call adds, because the static list
        // keeps growing over the test.
        int before = PlatformHandlers.logs.size();
        host.play(call);
        // Polls up to 30 times, playing a wait line between checks, so a request that lands later
        // still gets counted; after the 30 tries it goes on with whatever is there.
        for (int i = 0; i < 30 && PlatformHandlers.logs.size() == before; i++) host.play("wait 100");
        // With a null event the caller only asks whether anything was sent: it returns null if the
        // list did not grow, else the marker sent.
        if (event == null) return PlatformHandlers.logs.size() == before ? null : "sent";
        // Reads the first entry added since the count; if none came during polling, get throws
        // IndexOutOfBoundsException and the test fails.
        Map<String, String> line = PlatformHandlers.logs.get(before);
        assertEquals(event, line.get("event"));
        return line.get("data");
    }

    /**
     * Parses the logged data as JSON, so a call whose data is not a JSON object fails here.
     */
    private JSONObject data(String call, String event) throws Exception {
        return new JSONObject(logged(call, event));
    }

    @Test
    public void agreeingReachesUnityAndTheGamesDataReachesTheServerAfterALogin() throws Exception {
        host = new UnityHost();
        host.open();
        try {
            // Init success must reach Unity before any other call is played.
            assertTrue(host.await("UnitySendMessage ZenvoVoSDKObject onInitSuccess"));
            // These role events are played before anyone has signed in.
            for (String event : new String[] {"CreatRoleEvent", "FirstIntoRoleEvent", "LoginEvent", "RoleLevelUpEvent"}) {
                host.play("UnityPlayerActivity." + event + " " + ROLE);
            }
            // They must be refused with a toast and no error line.
            assertTrue(host.saw("toast 尚未登录"));
            assertFalse(host.saw("error"));
            // Agreeing needs both boxes checked before btnAgree is clicked; Unity then hears the
            // analytics agree callback.
            for (String line : new String[] {"UnityPlayerActivity.doLogin", "check chkTerms", "check chkPrivacy", "click btnAgree"}) host.play(line);
            assertTrue(host.await("UnitySendMessage ZenvoVoSDKObject CallbackByCallFunction CallFunctionCallback_Analytics_agree_Success_"));
            // Opens the account screen and signs in with the account and password the server
            // accepts.
            for (String line : new String[] {"click btnMelrarel", "type fun_login_account tester", "type fun_login_password test1234", "click fun_login_button"}) host.play(line);
            assertTrue(host.await("UnitySendMessage ZenvoVoSDKObject onLoginSuccess"));
            // The fourth space-separated part of the onLoginSuccess line is its JSON payload; the
            // split limit of 4 keeps any spaces inside the JSON intact.
            String user = new JSONObject(host.log.stream().filter(l -> l.contains("onLoginSuccess")).findFirst().get().split(" ", 4)[3]).getString("userID");

            // After sign-in each role event posts under its own event name; create-role data
            // carries the signed-in userID as usermark and RoleType as role_type.
            JSONObject created = data("UnityPlayerActivity.CreatRoleEvent " + ROLE, "DATA_CREATE_ROLE");
            assertEquals(user, created.getString("usermark"));
            assertEquals("warrior", created.getString("role_type"));
            assertEquals("100", data("UnityPlayerActivity.FirstIntoRoleEvent " + ROLE, "DATA_FIRST_INTO_ROLE_PAGE").getString("role_upgrade_time"));
            assertEquals("S1", data("UnityPlayerActivity.LoginEvent " + ROLE, "DATA_LOGIN").getString("server_name"));
            assertEquals("3", data("UnityPlayerActivity.RoleLevelUpEvent " + ROLE, "DATA_ROLE_LEVELUP").getString("role_level"));
            // Server_RoleEvent posts the role data without a usermark.
            JSONObject server = data("UnityPlayerActivity.Server_RoleEvent " + ROLE, "DATA_SERVER_ROLE_INFO");
            assertEquals("Hero", server.getString("role_name"));
            assertFalse(server.has("usermark"));

            // A role holding only role_id sends nothing, so logged with a null event must return
            // null.
            assertNull(logged("UnityPlayerActivity.CreatRoleEvent {\"role_id\":\"r1\"}", null));
            // SendLogToBI passes its text unchanged as the data of an AccountLoginBefore log.
            assertEquals("hello", logged("UnityPlayerActivity.SendLogToBI hello", "AccountLoginBefore"));
        } finally {
            host.close();
        }
    }
}
