/*
 * Checks start-up. Unity hears onInitSuccess once the app opens and GetSDKInitState then returns
 * 1. When the game's activity is destroyed and a second one opened in the same process, init runs
 * again and the next login dialog is built on the new activity.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import com.haowan.joycell.sdk.util.SharedPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {
    @Test
    public void unityHearsInitSuccessWhenTheAppStarts() throws Exception {
        UnityHost host = new UnityHost();
        host.open();
        try {
            assertTrue(host.await("UnitySendMessage ZenvoVoSDKObject onInitSuccess"));
            host.play("UnityPlayerActivity.GetSDKInitState");
            // The static's return value reaches the log as a return line.
            assertTrue(host.saw("return 1"));
        } finally {
            host.close();
        }
    }

    @Test
    public void aGameOpenedAgainInTheSameProcessInitsAndSignsInOnItsNewActivity() throws Exception {
        SharedPrefs.put(RuntimeEnvironment.getApplication(), "agreePolicy", "Y");
        UnityHost host = new UnityHost();
        host.open();
        try {
            host.play("UnityPlayerActivity.doLogin");
            // Back cancels the sign-in dialog before the activity is taken down.
            host.play("back");
            // Takes the first activity through pause, stop and destroy, as when the game closes.
            host.activities.get(0).pause().stop().destroy();
            host.open();
            // Two init successes, one for each opened activity.
            assertEquals(2, host.log.stream().filter(l -> l.startsWith("UnitySendMessage ZenvoVoSDKObject onInitSuccess")).count());
            host.play("UnityPlayerActivity.doLogin");
            // The newest dialog wraps its activity in a ContextThemeWrapper, so its base context
            // must be the activity UnityPlayerActivity.thisClass now holds.
            assertSame(UnityPlayerActivity.thisClass, ((ContextThemeWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        } finally {
            host.close();
        }
    }
}
