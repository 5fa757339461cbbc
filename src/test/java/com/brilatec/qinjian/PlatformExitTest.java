/*
 * Opens the game and checks the log tags that show start-up reached the channel, push and session
 * logging. It then opens the channel's exit dialog twice: closing it keeps the game, while exiting
 * finishes the activity and ends the session.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The activity's life reaches the channel and the plug-ins; the channel's exit screen ends it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlatformExitTest {
    /**
     * Matches by prefix among the lines Robolectric captured for a single tag.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(msg));
    }

    @Test
    public void lifecycleReachesChannelAndPluginsAndExitEndsTheActivity() throws Exception {
        UnityHost host = new UnityHost();
        host.open();
        try {
            assertTrue(host.await("UnitySendMessage ZenvoVoSDKObject onInitSuccess"));
            assertTrue(logged("com.zenvovo.platform.android.game.proxy.ZenvovoActivityStubImpl", "onCreate"));
            assertTrue(logged("ZenvovoSDKPush", "----------->onResume"));
            assertTrue(logged("IgawCommon", "session started"));

            // GetExitUI answers 1, and DOExit then opens the channel's ExitDialog.
            host.play("UnityPlayerActivity.GetExitUI");
            assertTrue(host.saw("return 1"));
            host.play("UnityPlayerActivity.DOExit");
            assertTrue(host.saw("dialog com.melrarel.korea.platform.android.dialog.ExitDialog"));
            // buttonClose only dismisses the dialog and leaves the activity running.
            assertTrue(host.play("click buttonClose"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            host.play("UnityPlayerActivity.DOExit");
            // buttonExit finishes UnityPlayerActivity, and the session-ended log follows.
            assertFalse(host.play("click buttonExit"));
            assertTrue(host.saw("finish com.brilatec.qinjian.UnityPlayerActivity"));
            assertTrue(logged("IgawCommon", "session ended"));
        } finally {
            host.close();
        }
    }
}
