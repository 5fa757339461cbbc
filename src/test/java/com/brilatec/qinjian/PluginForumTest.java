/*
 * Calls OpenForum with each module name and collects the data URI of the activity each call
 * starts. It checks the cafe's home, write, notice and profile pages, and that an unknown module
 * starts nothing.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PluginForumTest {
    @Test
    public void openForumOpensTheCafeHomeOrTheNamedPage() throws Exception {
        UnityHost host = new UnityHost();
        host.open();
        try {
            assertTrue(host.await("UnitySendMessage ZenvoVoSDKObject onInitSuccess"));
            List<String> pages = new ArrayList<>();
            // startNothing is a module with no page and covers the unknown case.
            for (String module : new String[] {"Main", "startWrite", "startNotice", "startProfile", "startNothing"}) {
                UnityPlayerActivity.OpenForum(module); // on the UI thread: opens at once
                // getNextStartedActivity also removes the intent it returns, so each turn sees
                // only what its own call started, or null when nothing started.
                Intent page = shadowOf(UnityPlayerActivity.thisClass).getNextStartedActivity();
                pages.add(page == null ? null : page.getDataString());
            }
            String cafe = "https://m.cafe.naver.com/ca-fe/web/cafes/1"; // the cafeId of funcellplugin.xml
            // Main maps to the bare cafe address; each other known module appends its own path.
            assertEquals(Arrays.asList(cafe, cafe + "/articles/write", cafe + "/menus/notice", cafe + "/profile", null), pages);
        } finally {
            host.close();
        }
    }
}
