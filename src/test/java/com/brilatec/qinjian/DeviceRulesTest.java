/*
 * Checks helpers that need no host. DiskUtils reports external storage in megabytes,
 * ZenvovoSDKUtils calls a target's methods named by JSON keys, and the JSON coders turn nested
 * objects and arrays into maps and lists and back again.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import com.dravalix.plugin.utils.DiskUtils;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Rules the utility jobs rest on: disk sizes, calls by name, JSON nesting. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceRulesTest {
    /**
     * Receiver for calls made by name. Each method records its argument, so got shows which calls
     * arrived and with what type.
     */
    public static class Target {
        public final List<Object> got = new ArrayList<>();
        public void name(String s) { got.add(s); }
        public void level(Integer n) { got.add(n); }
    }

    @Test
    public void diskSizesAreMegabytesOrMinusOneWhenNotMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric's default block is 4096 bytes. So 262144 available blocks make 1 GiB,
        // reported as 1024.0, and 524288 blocks in total make 2048.0.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524288, 262144, 262144);
        assertEquals(1024.0, DiskUtils.getAvailableExternalMemorySize(), 0);
        assertEquals(2048.0, DiskUtils.getTotalExternalMemorySize(), 0);
        // Once storage is removed the size is -1 instead of a value read from the registered
        // stats.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(-1.0, DiskUtils.getAvailableExternalMemorySize(), 0);
    }

    @Test
    public void jsonKeysCallTheMethodsOfTheirNameWithTextOrNumber() {
        Target t = new Target();
        // The string "12" reaches level as the Integer 12, because level takes an Integer. The key
        // missing has no method, so it calls nothing and the test goes on.
        ZenvovoSDKUtils.ParseJsonAndRunMethod(t, "{\"name\":\"kim\",\"level\":\"12\"}");
        ZenvovoSDKUtils.CallMethod(t, "missing", "x");
        assertEquals(2, t.got.size());
        assertTrue(t.got.containsAll(Arrays.asList("kim", 12)));
        // The second argument replaces usermark's value. The nested role stays a map, and its lv
        // stays a list.
        ParamsContainer pc = ZenvovoSDKUtils.ParseJsonToParamsContainer("{\"usermark\":\"old\",\"role\":{\"lv\":[3]}}", "mark");
        assertEquals("mark", pc.getString("usermark"));
        assertEquals(Arrays.asList(3), ((Map<?, ?>) pc.get("role")).get("lv"));
    }

    @Test
    public void jsonNestsObjectsAndArraysBothWays() {
        String s = "{\"a\":{\"b\":[1,{\"c\":[\"x\",[true]]}]},\"n\":null}";
        Map<String, ?> m = JsonObjectCoder.decode(s, null);
        List<?> b = (List<?>) ((Map<?, ?>) m.get("a")).get("b");
        assertEquals(Arrays.asList("x", Arrays.asList(true)), ((Map<?, ?>) b.get(1)).get("c"));
        // A JSON null is kept as JSONObject.NULL, and the map still encodes and decodes back to an
        // equal map.
        assertEquals(JSONObject.NULL, m.get("n"));
        assertEquals(m, JsonObjectCoder.decode(JsonObjectCoder.encode(m, null), null));
        List<?> list = JsonListCoder.decode("[{\"k\":[2]},[3]]", null);
        assertEquals(Arrays.asList(2), ((Map<?, ?>) list.get(0)).get("k"));
        assertEquals(Arrays.asList(3), list.get(1));
        // Each coder answers null when given the other kind of JSON, and unparsable text gives an
        // empty ParamsContainer.
        assertNull(JsonObjectCoder.decode("[1]", null));
        assertNull(JsonListCoder.decode("{}", null));
        assertTrue(JsonObjectCoder.jsonToParamsContainer("oops", null).isEmpty());
    }
}
