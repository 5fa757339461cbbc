/*
 * Checks four rules of the platform layer under Robolectric with a paused main looper.
 * ParamsContainer keys are stored under their enum names. The loaded PlatformConfig is a single
 * shared object, and each merge replaces values key by key, with the last merge winning.
 * ZenvovoPluginHelper.callFunction finds a method by name and by how the arguments fit it, and the
 * event publisher calls methods marked Subscribe for the matching event name until the receiver is
 * unregistered.
 */
package com.zenvovo.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import com.zenvovo.platform.android.event.Subscribe;
import com.zenvovo.platform.android.event.ZenvovoEventPublisher;
import com.zenvovo.platform.android.event.ZenvovoSDKEventReceiver;
import com.zenvovo.platform.android.game.proxy.PlatformConfig;
import com.zenvovo.platform.android.game.proxy.ZenvovoPlatformInterface;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlatformRulesTest {
    /**
     * Two open overloads differ only in whether an Activity comes first, so the result shows which
     * overload callFunction picked.
     */
    public static class Target {
        public String open(Activity activity, Object... params) {
            // Returns the varargs count, so "activity 1" means the one extra argument landed in
            // params, separate from the Activity.
            return "activity " + params.length;
        }

        public String open(String s) {
            return "plain";
        }

        public int twice(int n) {
            return 2 * n;
        }
    }

    @Test
    public void paramsContainerKeysAreTheirNames() throws Exception {
        ParamsContainer data = new ParamsContainer();
        data.put(ZenvovoAnalyticsEventKey.purchase_content_id, "gem");
        // The value stored under the enum constant is read back by its plain name; an unknown name
        // gives null.
        assertEquals("gem", data.getString("purchase_content_id"));
        assertNull(data.getString("absent"));
        assertEquals("gem", new JSONObject(data).getString("purchase_content_id"));
    }

    @Test
    public void configOverridesWinKeyByKeyAndLast() throws Exception {
        PlatformConfig config = ZenvovoPlatformInterface.getInstance().loadPlatformConfig(RuntimeEnvironment.getApplication());
        config.merge(new JSONObject("{\"gameId\":\"77\",\"extra\":\"x\"}"));
        // A second load returns the same object, so the merge above is seen by every later caller.
        assertSame(config, ZenvovoPlatformInterface.getInstance().loadPlatformConfig(RuntimeEnvironment.getApplication()));
        // The client id starts with the merged gameId, so "77" shows the override took effect.
        assertEquals("77:3:1.0:android", config.getClientId());
        assertEquals("x", config.get("extra"));
        // Keys that the override does not name keep their loaded values.
        assertEquals("10001", config.get("appId"));
        config.merge(new JSONObject("{\"gameId\":\"78\"}"));
        // The later merge replaced gameId again, 77 then 78.
        assertEquals("78", config.get("gameId"));
    }

    @Test
    public void dispatchByNamePrefersTheActivityFormAndFitsParams() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Target target = new Target();
        // Both open overloads could take one string, and the Activity-first form is chosen, with
        // "a" as its one vararg.
        assertEquals("activity 1", ZenvovoPluginHelper.callFunction(activity, target, "open", "a"));
        // The Integer 3 fits the int parameter, giving 6.
        assertEquals(6, ZenvovoPluginHelper.callFunction(activity, target, "twice", 3));
        // A null cannot fill an int parameter, and the helper answers null without throwing.
        assertNull(ZenvovoPluginHelper.callFunction(activity, target, "twice", (Object) null));
        assertNull(ZenvovoPluginHelper.callFunction(activity, target, "none"));
        // Through the SDK: a name no channel object has, and a function that throws, answer null.
        assertNull(ZenvovoGameSdkProxy.getInstance().callFunction(activity, "noSuchFunction"));
        assertNull(ZenvovoGameSdkProxy.getInstance().callFunction(activity, "showHelpdesk", "not a role"));
    }

    @Test
    public void eventBusCallsSubscribedMethodsUntilUnregistered() {
        final List<String> heard = new ArrayList<>();
        ZenvovoSDKEventReceiver receiver = new ZenvovoSDKEventReceiver() {
            // A private method marked Subscribe is still called; it produces the "x1" entry.
            @Subscribe(event = "e")
            private void on(String a, Integer b) {
                heard.add(a + b);
            }

            // This method is also subscribed to "e", yet the expected list has no "copy", so it
            // must not be called.
            @Subscribe(event = "e")
            public void copy$(String a, Integer b) {
                heard.add("copy");
            }
        };
        ZenvovoEventPublisher bus = ZenvovoEventPublisher.getInstance();
        bus.register(receiver);
        // Registering the same receiver twice must not double delivery: "x1" appears once.
        bus.register(receiver);
        bus.publish("e", "x", 1);
        // No method here subscribes to "other", so nothing is heard.
        bus.publish("other", "y", 2);
        bus.unregister(receiver);
        // After unregister, "z3" must not be heard.
        bus.publish("e", "z", 3);
        assertEquals(List.of("x1"), heard);
    }
}
