package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {
    @Test
    public void unityHearsInitSuccessWhenTheAppStarts() throws Exception {
        StandInServer.start();
        try {
            UnityPlayer.messages.clear();
            Robolectric.buildActivity(UnityPlayerActivity.class).create().start().resume();
            for (int i = 0; i < 500 && !initSucceeded(); i++) {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            assertTrue(initSucceeded());
            assertEquals(1, UnityPlayerActivity.GetSDKInitState());
        } finally {
            StandInServer.stop();
        }
    }

    private static boolean initSucceeded() {
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                if (m[0].equals(UnityPlayerActivity.mGameObject) && m[1].equals("onInitSuccess")) return true;
            }
        }
        return false;
    }
}
