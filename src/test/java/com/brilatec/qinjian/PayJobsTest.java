/*
 * Holds what the pay tests share and checks the pay list job. signedIn opens a host, waits for
 * init and then plays the sign-in screen's steps. owned asks the billing helper which purchases
 * are still held. count tallies log lines that start with a prefix.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.haowan.melrarel.google.util.IabHelper;
import com.haowan.melrarel.google.util.Purchase;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import standin.StandInServer;

/** The pay list job, and what the pay tests share (the SDK starts once a process: one host a class). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayJobsTest {
    /**
     * Prefix of every answer sent to the SDK object in Unity; callers add the callback name after
     * it.
     */
    static final String SDK = "UnitySendMessage ZenvoVoSDKObject ";
    /**
     * A complete doPay call for one cash60 item with game order cp1 and extras ex1. Other tests
     * remove or replace parts of this text to make each case.
     */
    static final String PAY = "UnityPlayerActivity.doPay {\"role_id\":\"r1\",\"serverno\":\"s1\",\"server_name\":\"S1\","
            + "\"role_vip_level\":\"1\",\"role_level\":\"10\",\"role_recharge_balance\":\"0\",\"role_gameunion_name\":\"u\","
            + "\"role_name\":\"Hero\",\"extras_params\":\"ex1\",\"item_type\":\"cash\",\"item_count\":1,\"order_id\":\"cp1\","
            + "\"item_amount\":\"1200\",\"item_name\":\"gems\",\"item_description\":\"d\",\"item_id\":\"com.brilatec.qinjian.cash60\"}";

    /** Opens the game and signs in through the policy screen and Facebook. */
    static UnityHost signedIn() throws Exception {
        UnityHost host = new UnityHost();
        host.open();
        assertTrue(host.await(SDK + "onInitSuccess"));
        // Plays the sign-in steps in a user's order: ask to log in, tick both boxes, agree, then
        // press the login button.
        for (String l : new String[] {"UnityPlayerActivity.doLogin", "check chkTerms", "check chkPrivacy", "click btnAgree", "click btnFacebook"}) host.play(l);
        assertTrue(host.await(SDK + "onLoginSuccess"));
        return host;
    }

    /** The purchases the billing stand-in still holds as owned. */
    static List<Purchase> owned(UnityHost host) throws Exception {
        List<Purchase> owned = new ArrayList<>();
        // The listener adds every purchase in the inventory. The played wait gives the
        // asynchronous query time to answer before the list is returned.
        new IabHelper(RuntimeEnvironment.getApplication(), "").queryInventoryAsync(false, null, (r, inv) -> owned.addAll(inv.getAllPurchases()));
        host.play("wait 50");
        return owned;
    }

    static long count(UnityHost host, String prefix) {
        // The log is locked while it is streamed, so lines added by other threads cannot disturb
        // the count.
        synchronized (host.log) {
            return host.log.stream().filter(l -> l.startsWith(prefix)).count();
        }
    }

    @Test
    public void payListAnswersTheAskedItemsOrFails() throws Exception {
        UnityHost host = signedIn();
        try {
            host.play("UnityPlayerActivity.GetPayList com.brilatec.qinjian.cash60,com.brilatec.qinjian.monthcard");
            String answer = SDK + "onPayListSuccess ";
            assertTrue(host.await(answer));
            // After the prefix the answer is a JSON array, one object per asked id, in the order
            // they were asked.
            JSONArray items = new JSONArray(host.log.stream().filter(l -> l.startsWith(answer)).findFirst().get().substring(answer.length()));
            assertEquals(2, items.length());
            assertEquals("com.brilatec.qinjian.cash60", items.getJSONObject(0).getString("item"));
            assertEquals("com.brilatec.qinjian.monthcard", items.getJSONObject(1).getString("item"));
            // With the server stopped, the list request fails and sends onPayListFail.
            StandInServer.stop();
            host.play("UnityPlayerActivity.GetPayList com.brilatec.qinjian.cash60");
            assertTrue(host.await(SDK + "onPayListFail"));
        } finally {
            host.close();
        }
    }
}
