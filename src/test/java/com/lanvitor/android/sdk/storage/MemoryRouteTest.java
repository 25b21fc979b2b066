/*
 * Exercises the memory route through IntellijCall. Each call answers once, with a map holding
 * error (an empty string on success) and value, a map of the keys it touched. The calls run in
 * sequence on one store, so each assertion depends on the steps before it.
 */
package com.lanvitor.android.sdk.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanvitor.android.router.core.IntellijCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** R-memory: the "memory" route, driven through IntellijCall as native callers use it. */
@RunWith(RobolectricTestRunner.class)
public class MemoryRouteTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fails unless the call answers exactly once, then returns that one answer.
     */
    private Map<String, Object> call(IntellijCall call) {
        final List<Map<String, Object>> results = new ArrayList<>();
        call.call(context, results::add);
        assertEquals(1, results.size());
        return results.get(0);
    }

    private static Map<String, String> kv(String key, String value) {
        return Collections.singletonMap(key, value);
    }

    private static Object value(Map<String, Object> result, String key) {
        // value is itself a map keyed by the key that was asked for.
        return ((Map<?, ?>) result.get("value")).get(key);
    }

    @Test
    public void putPatchGetDeleteAnswerThroughTheCallback() {
        // One put can carry several typed groups, here a string and a JSON object.
        Map<String, Object> put = call(IntellijCall.create("memory", "put")
                .put("string", kv("city", "Hangzhou"))
                .put("json", kv("profile", "{\"name\":\"li\"}")));
        assertEquals("", put.get("error"));
        assertEquals("Hangzhou", value(call(IntellijCall.create("memory", "get").put("key", "city")), "city"));

        // patch answers with the values it replaced
        Map<String, Object> patch = call(IntellijCall.create("memory", "patch")
                .put("string", kv("city", "Shanghai"))
                .put("json", kv("profile", "{\"age\":\"7\"}")));
        assertEquals("", patch.get("error"));
        assertEquals("Hangzhou", value(patch, "city"));
        // The JSON patch merges keys: name from the put and age from the patch are both kept.
        Map<?, ?> profile = (Map<?, ?>) value(call(IntellijCall.create("memory", "get").put("key", "profile")), "profile");
        assertEquals("li", profile.get("name"));
        assertEquals("7", profile.get("age"));

        Map<String, Object> delete = call(IntellijCall.create("memory", "delete").put("key", "city"));
        assertEquals("", delete.get("error"));
        // delete answers with the removed value, which is the patched Shanghai, not the first
        // Hangzhou.
        assertEquals("Shanghai", value(delete, "city"));

        Map<String, Object> missing = call(IntellijCall.create("memory", "get").put("key", "city"));
        // A missing key is reported as not_exist_error with an empty value map, not as null.
        assertEquals("not_exist_error", missing.get("error"));
        assertTrue(((Map<?, ?>) missing.get("value")).isEmpty());

        // An unknown method: IntellijCall refuses it.
        assertThrows(RuntimeException.class, () -> IntellijCall.create("memory", "clear"));
    }
}
