package com.brilatec.qinjian;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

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
            assertTrue(host.saw("return 1"));
        } finally {
            host.close();
        }
    }
}
