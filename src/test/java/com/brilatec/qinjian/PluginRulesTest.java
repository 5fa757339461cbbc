/*
 * Tests ZenvovoPluginHelper directly on a bare activity. initPlugins loads the configured plug-ins
 * once, the facades pick a plug-in by kind and by a name matched without regard to case, and
 * callFunction picks by reflection a method whose parameters fit the arguments. load runs
 * initPlugins before every test, so the tests rely on a repeated init leaving the first load in
 * place.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.appsflyer.AppsFlyerLib;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.ZenvovoSDKForum;
import com.zenvovo.platform.android.plugin.ZenvovoSDKHelpShift;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PluginRulesTest {
    /**
     * The cafe home that the forum plug-in opens; the write and profile pages append their paths
     * to it.
     */
    private static final String CAFE = "https://m.cafe.naver.com/ca-fe/web/cafes/1";
    private Activity activity;

    @Before
    public void load() {
        // A plain activity is enough, because the helper is given only an Activity here and not
        // the Unity host.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZenvovoPluginHelper.initPlugins(activity);
    }

    @Test
    public void theConfigsPluginsAreLoadedOnceWithTheirKeys() throws Exception {
        // The list is ordered analytics, forum, push; the last test takes the cafe plug-in by
        // index 1, so it depends on this order.
        List<Object> loaded = ZenvovoPluginHelper.plugins();
        List<String> names = new ArrayList<>();
        // substring(36) cuts the package prefix shared by the three plug-in classes and leaves
        // kind, plug-in and class, for example analytics.appsflyer.ZenvovoSDKAnalytics.
        for (Object plugin : loaded) names.add(plugin.getClass().getName().substring(36));
        assertEquals(Arrays.asList("analytics.appsflyer.ZenvovoSDKAnalytics", "forum.cafe.ZenvovoSDKForum", "push.igaworks.ZenvovoSDKPush"), names);
        // A second init with a new activity must leave the very same list, checked by identity.
        ZenvovoPluginHelper.initPlugins(Robolectric.buildActivity(Activity.class).setup().get());
        assertSame(loaded, ZenvovoPluginHelper.plugins());
        // AppsFlyer tracks with its entry's dev key
        for (int i = 0; i < 100 && AppsFlyerLib.getInstance().getTrackedEvents().isEmpty(); i++) Thread.sleep(20);
        // Each tracked entry is a JSON string; the first one is the app-open event.
        JSONObject open = new JSONObject(AppsFlyerLib.getInstance().getTrackedEvents().get(0));
        assertEquals("af_app_open standin-dev-key", open.getString("event") + " " + open.getString("devKey"));
    }

    @Test
    public void facadesReachThePluginOfTheirKindByTypeIgnoringCaseOrAnswerAsMissing() {
        // Kind and name are matched ignoring case: Cafe and CAFE both reach the cafe plug-in.
        ZenvovoSDKForum.getInstance().showForum(activity, "Cafe", new ParamsContainer());
        assertEquals(CAFE, shadowOf(activity).getNextStartedActivity().getDataString());
        ZenvovoSDKForum.getInstance().callFunction(activity, "CAFE", "startWrite");
        assertEquals(CAFE + "/articles/write", shadowOf(activity).getNextStartedActivity().getDataString());
        // a plug-in of another kind is no plug-in of this kind
        assertNull(ZenvovoSDKAnalytics.getInstance().callFunction(activity, "cafe", "startWrite"));
        // Nothing started, so the analytics facade did not fall through to the forum plug-in.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // a missing plug-in: null, and failure to a callback (push, share: PluginAnalyticsTest)
        List<String> heard = new ArrayList<>();
        // igaworks is loaded only as a push plug-in, so the analytics facade returns null and
        // reports the miss to onError, not onSuccess.
        assertNull(ZenvovoSDKAnalytics.getInstance().callFunction(activity, "igaworks", "firstTimeExperience", new IZenvovoCallBack<String>() {
            public void onSuccess(String result) { heard.add("success"); }
            public void onError(ZenvovoException error) { heard.add(error.getMessage()); }
        }));
        // No helpshift plug-in named aihelp is loaded, and with no callback the miss only returns
        // null.
        assertNull(ZenvovoSDKHelpShift.getInstance().callFunction(activity, "aihelp", "aiHelpShowFAQ"));
        // Only one callback ran, and its message names both the kind and the plug-in.
        assertEquals(Arrays.asList("no analytics plug-in: igaworks"), heard);
    }

    @Test
    public void callFunctionTakesTheMethodItsParamsFit() {
        assertEquals('b', ZenvovoPluginHelper.callFunction(activity, "abc", "charAt", 1)); // an int parameter takes an Integer
        // Two Integer arguments pick substring(int, int): "abc" from 1 to 2 gives "b".
        assertEquals("b", ZenvovoPluginHelper.callFunction(activity, "abc", "substring", 1, 2));
        // A String does not fit charAt's int parameter, so this call returns null instead of
        // throwing.
        assertNull(ZenvovoPluginHelper.callFunction(activity, "abc", "charAt", "1"));
        // With no method of that name the result is null as well.
        assertNull(ZenvovoPluginHelper.callFunction(activity, "abc", "noSuchFunction"));
        // a function taking (Activity, Object...) gets the caller's activity and the params
        ZenvovoPluginHelper.callFunction(activity, ZenvovoPluginHelper.plugins().get(1), "startProfile", 1); // the cafe plug-in
        // The profile page opens from the activity passed to callFunction.
        assertEquals(CAFE + "/profile", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
