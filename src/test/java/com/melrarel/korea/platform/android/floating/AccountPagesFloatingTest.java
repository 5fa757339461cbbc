package com.melrarel.korea.platform.android.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.brilatec.qinjian.UnityHost;
import com.melrarel.korea.platform.android.MelrarelSDK;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountPagesFloatingTest {
    private static FloatingView sdkView() throws Exception {
        Field field = MelrarelSDK.class.getDeclaredField("lifecycleHelper");
        field.setAccessible(true);
        return (FloatingView) field.get(MelrarelSDK.getInstance());
    }

    @Test
    public void floatingViewIsMadeAtStartActsOnItsControlsAndGoesAtDestroy() throws Exception {
        UnityHost host = new UnityHost();
        host.open();
        try {
            assertTrue(host.await("UnitySendMessage ZenvoVoSDKObject onInitSuccess"));
            FloatingView view = sdkView();
            assertNotNull(view);
            // Shown while the game runs (onResume, sign-in), taken away on pause; menu open.
            MelrarelSDK.getInstance().onPause();
            assertNull(view.getParent());
            MelrarelSDK.getInstance().showMelrarelUI();
            assertNotNull(view.getParent());
            view.menuView.setVisibility(View.VISIBLE);
            view.closeView.setVisibility(View.VISIBLE);

            // Hide: the menu and close go at once (101), then the view docks at its edge, dimmed, with the hide icon (100).
            view.menuView.performClick();
            host.play("wait 100");
            assertEquals(View.GONE, view.closeView.getVisibility());
            assertEquals(View.GONE, view.menuView.getVisibility());
            assertNull(view.hideImage.getDrawable());
            host.play("wait 3200");
            assertEquals(0.5f, view.layoutParams.alpha, 0f);
            assertEquals(0, view.layoutParams.x);
            assertNotNull(view.hideImage.getDrawable());

            // Close takes it off the screen.
            view.closeView.performClick();
            assertNull(view.getParent());

            // The game's activity ends (exit): the SDK's destroy removes it and stops its pending steps.
            MelrarelSDK.getInstance().onPause();
            MelrarelSDK.getInstance().onResume();
            assertNotNull(view.getParent());
            view.handler.sendEmptyMessageDelayed(100, 3000);
            host.play("UnityPlayerActivity.DOExit");
            host.play("click buttonExit");
            assertNull(view.getParent());
            assertNull(sdkView());
            assertFalse(view.handler.hasMessages(100));
        } finally {
            host.close();
        }
    }
}
