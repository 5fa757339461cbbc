/*
 * Plays DataStatistics calls through the Unity host and checks the AppsFlyer event each one
 * tracks. tracked renders the events from a start index as the event name followed by its values
 * in key order. PluginAnalyticsTest reuses it, so its string form is shared by both tests.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PluginStatisticsTest {
    /** AppsFlyer's events from index from on, as "name{values}". */
    static List<String> tracked(int from) throws Exception {
        List<String> out = new ArrayList<>();
        List<String> all = AppsFlyerLib.getInstance().getTrackedEvents();
        // Takes the events from the given index to the end; an index larger than the size throws.
        for (String e : all.subList(from, all.size())) {
            JSONObject o = new JSONObject(e), v = o.getJSONObject("values");
            // A TreeMap sorts the keys, so the string does not depend on JSON key order; it prints
            // as {k=v, ...}, or {} when there are no values.
            TreeMap<String, Object> values = new TreeMap<>();
            // opt returns each value as stored, so numbers and strings print as they were put.
            for (Iterator<String> k = v.keys(); k.hasNext(); ) values.computeIfAbsent(k.next(), v::opt);
            // Example: af_level_achieved with af_level 10 and af_score 99 becomes
            // af_level_achieved{af_level=10, af_score=99}.
            out.add(o.getString("event") + values);
        }
        return out;
    }

    @Test
    public void dataStatisticsTracksTheAppsFlyerEventOfEachName() throws Exception {
        UnityHost host = new UnityHost();
        host.open();
        try {
            assertTrue(host.await("UnitySendMessage ZenvoVoSDKObject onInitSuccess"));
            // Events tracked before this point, such as app open, are left out.
            int from = AppsFlyerLib.getInstance().getTrackedEvents().size();
            // Seven calls give six events: the last CHARACTER_ROLE has no eventName and must track
            // nothing.
            for (String call : new String[] {"CHARACTER_ROLE {\"eventName\":\"af_creat_character\"}",
                    "LOGIN_EVENT {\"eventName\":\"af_login\"}",
                    "ROLE_LEVEL_UP {\"eventName\":\"af_level_achieved\",\"level\":\"10\",\"level_score\":\"99\"}",
                    "PURCHARE_SUCCES {\"purchase_content_id\":\"gem60\",\"purchase_currency\":\"KRW\",\"purchase_revenue\":\"1200\","
                            + "\"purchase_content_type\":\"gem\",\"purchase_order_id\":\"o1\"}",
                    "VIP_LEVEL_UP {\"eventName\":\"vip_3\"}", "AGREE_COMPLETE {\"eventName\":\"agree\"}",
                    "CHARACTER_ROLE {\"role\":\"r\"}"}) {
                host.play("UnityPlayerActivity.ZenvovoSDK_DataStatistics " + call);
            }
            // ROLE_LEVEL_UP renames level and level_score to af_level and af_score.
            // PURCHARE_SUCCES uses purchase_content_id as the event name, maps content id, type,
            // currency and revenue, and passes purchase_order_id through. VIP_LEVEL_UP and
            // AGREE_COMPLETE also keep their event name as a value under the key eventname.
            assertEquals(Arrays.asList("af_creat_character{}", "af_login{}", "af_level_achieved{af_level=10, af_score=99}",
                    "gem60{af_content_id=gem60, af_content_type=gem, af_currency=KRW, af_revenue=1200, purchase_order_id=o1}",
                    "vip_3{eventname=vip_3}", "agree{eventname=agree}"), tracked(from));
            assertFalse(host.saw("error"));
        } finally {
            host.close();
        }
    }
}
