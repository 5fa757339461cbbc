package com.melrarel.korea.platform.android.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import com.brilatec.qinjian.UnityHost;
import com.melrarel.korea.platform.android.MelrarelSDK;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountPagesFloatingTest {
    /**
     * Reads the SDK singleton's private floatingView, which is null once the SDK has been
     * destroyed.
     */
    private static FloatingView sdkView() throws Exception {
        Field field = MelrarelSDK.class.getDeclaredField("floatingView");
        field.setAccessible(true);
        return (FloatingView) field.get(MelrarelSDK.getInstance());
    }

    @Test
    public void floatingViewIsMadeAtStartActsOnItsControlsAndGoesAtDestroy() throws Exception {
        UnityHost host = new UnityHost();
        host.open();
        try {
            // The view is made at start, so it is read only after init success has been reported.
            assertTrue(host.await("UnitySendMessage ZenvoVoSDKObject onInitSuccess"));
            FloatingView view = sdkView();
            ShadowWindowManagerImpl windows = Shadow.extract(view.windowManager);
            // Shown while the game runs, with its icon; taken away on pause and back on sign-in.
            assertTrue(windows.getViews().contains(view));
            assertNotNull(view.hideImage.getDrawable());
            MelrarelSDK.getInstance().onPause();
            assertFalse(windows.getViews().contains(view));
            MelrarelSDK.getInstance().showMelrarelUI();
            // Sign-in docks the view later, through message 100, not at once.
            assertTrue(view.handler.hasMessages(100));

            // A tap on the icon opens the menu and calls off the dock.
            view.hideImage.performClick();
            assertEquals("숨기기 닫기", ((TextView) view.menuView).getText() + " " + ((TextView) view.closeView).getText());
            assertEquals(View.VISIBLE, view.menuView.getVisibility());
            assertEquals(View.VISIBLE, view.closeView.getVisibility());
            assertFalse(view.handler.hasMessages(100));

            // Hide: the menu and close go at once (101), then the view docks at its edge, dimmed, with the hide icon (100).
            view.menuView.performClick();
            host.play("wait 100");
            assertEquals(View.GONE, view.closeView.getVisibility());
            assertEquals(View.GONE, view.menuView.getVisibility());
            Drawable icon = view.hideImage.getDrawable();
            host.play("wait 3200");
            assertEquals(0.5f, view.layoutParams.alpha, 0f);
            assertEquals(0, view.layoutParams.x);
            // The hide icon replaces the drawable object itself, not just its state.
            assertNotSame(icon, view.hideImage.getDrawable());

            // Another tap brings it back to full opacity; close takes it off the screen.
            view.hideImage.performClick();
            assertEquals(1f, view.layoutParams.alpha, 0f);
            view.closeView.performClick();
            assertFalse(windows.getViews().contains(view));

            // The game's activity ends (exit): the SDK's destroy removes it and stops its pending steps.
            MelrarelSDK.getInstance().onPause();
            MelrarelSDK.getInstance().onResume();
            assertNotNull(view.getParent());
            assertTrue(view.handler.hasMessages(100));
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
