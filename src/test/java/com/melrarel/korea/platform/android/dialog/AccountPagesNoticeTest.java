/*
 * Runs the full host against StandInServer and checks the notice screens. After init the notice
 * dialog shows HTML, and the exit screen's banner loads, its banner and homepage taps starting
 * view intents in that order. An empty or unavailable image still fills the banner, and a
 * link-mode promotion loads its link as a page.
 */
package com.melrarel.korea.platform.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import com.brilatec.qinjian.UnityHost;
import com.haowan.joycell.sdk.util.ResourceIds;
import com.google.gson.Gson;
import com.melrarel.korea.platform.android.model.ExitNoticeData;
import com.melrarel.korea.platform.android.model.Promotion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountPagesNoticeTest {
    private static String started() {
        // Reads and consumes the next started intent, so successive calls return the intents of
        // successive taps.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    /** A new exit screen for the exit notice given as JSON: its banner ends filled, with the spinner gone. */
    private static void bannerShows(UnityHost host, String notice) throws Exception {
        // The notice is set before the dialog is built; the loop waits at most 30 times 100 ms for
        // the spinner to go.
        ExitNoticeData.setInstance(new Gson().fromJson(notice, ExitNoticeData.class));
        ExitDialog exit = new ExitDialog(ShadowDialog.getLatestDialog().getContext(), null);
        exit.show();
        for (int i = 0; i < 30 && exit.spinnerView.getVisibility() != View.GONE; i++) host.play("wait 100");
        assertEquals(notice, View.GONE, exit.spinnerView.getVisibility());
        assertNotNull(notice, exit.bannerView.getDrawable());
    }

    @Test
    public void noticesAfterStartFillTheNoticeAndExitScreens() throws Exception {
        UnityHost host = new UnityHost();
        host.open();
        try {
            assertTrue(host.await("UnitySendMessage ZenvoVoSDKObject onInitSuccess"));
            // Right after init, the latest dialog is expected to be the notice.
            NoticeDialog notice = (NoticeDialog) ShadowDialog.getLatestDialog();
            assertTrue(notice.isShowing());
            assertTrue(shadowOf(notice.getWebView()).getLastLoadDataWithBaseURL().data.startsWith("<h3>공지</h3>"));

            // DOExit runs on the UnityMain thread and is expected to leave an exit dialog as the
            // latest one.
            host.play("UnityPlayerActivity.DOExit");
            ExitDialog exit = (ExitDialog) ShadowDialog.getLatestDialog();
            for (int i = 0; i < 30 && exit.spinnerView.getVisibility() != View.GONE; i++) host.play("wait 100");
            assertEquals(View.GONE, exit.spinnerView.getVisibility());
            assertNotNull(exit.bannerView.getDrawable());
            exit.bannerView.performClick();
            assertEquals("http://127.0.0.1:18765/community/event", started());
            exit.findViewById(ResourceIds.id(exit.getContext(), "buttonHomepage")).performClick();
            assertEquals("http://127.0.0.1:18765/community", started());

            // With no image, or one that can't be had, the bundled banner shows.
            bannerShows(host, "{\"type\":\"sdk_exit\",\"mode\":\"image\",\"content\":\"\"}");
            bannerShows(host, "{\"type\":\"sdk_exit\",\"mode\":\"image\",\"content\":\"http://127.0.0.1:18765/sdk/none.png\"}");

            // A pop notice in link mode shows its link as a page.
            Promotion.setInstance(new Gson().fromJson("{\"mode\":\"link\",\"link\":\"http://127.0.0.1:18765/service/index\"}", Promotion.class));
            // Built on the notice's context, so it belongs to the same activity.
            NoticeDialog page = new NoticeDialog(notice.getContext());
            page.show();
            // Gives the page's load a turn of the looper before its URL is read.
            host.play("wait 100");
            assertEquals("http://127.0.0.1:18765/service/index", shadowOf(page.getWebView()).getLastLoadedUrl());
        } finally {
            host.close();
        }
    }
}
