package com.lanvitor.android.sdk.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanvitor.android.router.core.Callable;
import com.lanvitor.android.router.core.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** R-storage: the "storage" route, driven by protocol strings as the H5 bridges send them. */
@RunWith(RobolectricTestRunner.class)
public class StorageRouteTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs a protocol with a callback and returns the one result it answers with. */
    private Map<String, Object> route(String protocol) {
        final List<Map<String, Object>> results = new ArrayList<>();
        // parse turns the protocol into a Callable, and call runs it with the callback that
        // collects the answer.
        Callable<?> callable = Router.parse(protocol);
        callable.call(context, results::add);
        assertEquals(1, results.size());
        return results.get(0);
    }

    private static Object value(Map<String, Object> result, String key) {
        return ((Map<?, ?>) result.get("value")).get(key);
    }

    @Test
    public void putPatchGetDeleteAreKeptInTheFileAndAnsweredThroughTheCallback() throws Exception {
        // JSON values are URL-encoded because their braces and quotes would otherwise break the
        // query string.
        Map<String, Object> put = route("lanvitor://put/storage?string[user]=bob&number[age]=30"
                + "&json[car]=" + URLEncoder.encode("{\"brand\":\"byd\"}", "UTF-8")
                + "&array[tags]=" + URLEncoder.encode("[\"a\"]", "UTF-8"));
        assertEquals("", put.get("error"));

        assertEquals("bob", value(route("lanvitor://get/storage?key=user"), "user"));
        // A number comes back as a Double, so 30 is stored and read as 30.0.
        assertEquals(30.0, value(route("lanvitor://get/storage?key=age"), "age"));

        Map<String, Object> patch = route("lanvitor://patch/storage?json[car]=" + URLEncoder.encode("{\"color\":\"red\"}", "UTF-8")
                + "&array[tags]=" + URLEncoder.encode("[\"b\"]", "UTF-8"));
        assertEquals("", patch.get("error"));
        Map<?, ?> car = (Map<?, ?>) value(route("lanvitor://get/storage?key=car"), "car");
        assertEquals("byd", car.get("brand"));
        assertEquals("red", car.get("color"));
        // Patching an array appends, so ["a"] then ["b"] gives [a, b], while patching an object
        // merges its keys.
        assertEquals(Arrays.asList("a", "b"), value(route("lanvitor://get/storage?key=tags"), "tags"));

        String file = new String(Files.readAllBytes(new File(StorageManagerInner.FILE_DEFAULT_JSON).toPath()), "UTF-8");
        // The store writes its file pretty-printed, with a space after each colon, and the patched
        // colour reached the disk too.
        assertTrue(file, file.contains("\"user\": \"bob\"") && file.contains("\"color\": \"red\""));

        Map<String, Object> delete = route("lanvitor://delete/storage?key=user");
        assertEquals("", delete.get("error"));
        // delete answers with the value it removed.
        assertEquals("bob", value(delete, "user"));

        Map<String, Object> missing = route("lanvitor://get/storage?key=user");
        assertEquals("not_exist_error", missing.get("error"));
        assertTrue(((Map<?, ?>) missing.get("value")).isEmpty());

        // An unknown method of the module does not parse: start answers -1.
        assertEquals(-1, Router.start(context, "lanvitor://clear/storage?key=car"));
    }
}
