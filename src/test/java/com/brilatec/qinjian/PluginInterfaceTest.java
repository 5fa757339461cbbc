/*
 * Sends the commands of ZenvovoSDK_PluginInterface one at a time, each a command name followed by
 * a JSON argument. It checks what each one leaves behind: a view intent for the forum, the
 * advertising ID stored as the push user, a notice dialog, and the push enabled flag turned off
 * and on.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PluginInterfaceTest {
    @Test
    public void pluginInterfaceOpensTheCafeAndDrivesIgaworks() throws Exception {
        UnityHost host = new UnityHost();
        host.open();
        try {
            assertTrue(host.await("UnitySendMessage ZenvoVoSDKObject onInitSuccess"));
            // Every command is this static's name, a command and its JSON, separated by spaces.
            String call = "UnityPlayerActivity.ZenvovoSDK_PluginInterface ";
            host.play(call + "OPEN_FORUM {\"open_forum\":\"cafe\"}");
            // Only the prefix of the intent text is matched, so the cafe path after the host does
            // not matter.
            assertTrue(host.saw("startActivity Intent { act=android.intent.action.VIEW dat=https://m.cafe.naver.com/"));
            // START_IGA_PUSH must store the device's advertising ID as userId in the igaworks
            // preferences.
            host.play(call + "START_IGA_PUSH {}");
            SharedPreferences iga = UnityPlayerActivity.thisClass.getSharedPreferences("igaworks", Context.MODE_PRIVATE);
            assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayerActivity.thisClass).getId(), iga.getString("userId", null));
            host.play(call + "SHOW_IGA_NOTICE {}");
            assertTrue(host.saw("dialog android.app.AlertDialog LiveOps standin-space")); // the space key of funcellplugin.xml
            // The flag arrives as the string false or true and is read back as a boolean; each
            // read's default is the opposite of the expected value, so a missing key fails the
            // check.
            host.play(call + "ACCEPT_PUSH {\"flag\":\"false\"}");
            assertFalse(iga.getBoolean("enabled", true));
            host.play(call + "ACCEPT_PUSH {\"flag\":\"true\"}");
            assertTrue(iga.getBoolean("enabled", false));
            assertFalse(host.saw("error"));
        } finally {
            host.close();
        }
    }
}
