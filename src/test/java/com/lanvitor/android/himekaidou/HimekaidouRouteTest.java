/*
 * Calls the upload route with a file path, a directory and a file name, and waits for the result
 * map from the callback. One test writes a real file and checks the success flag, the URL and the
 * stored bytes. The other passes a path that does not exist and checks for the failure answer.
 */
package com.lanvitor.android.himekaidou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.IntellijCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import standin.JarvisHandler;

/**
 * A-Himekaidou through R-himekaidou (upload): the file goes with STS credentials to the storage
 * stand-in, and the route answers its URL.
 */
@RunWith(RobolectricTestRunner.class)
public class HimekaidouRouteTest {

    /**
     * Blocks for up to ten seconds on a future that the callback completes. On timeout,
     * TimeoutException propagates and fails the test.
     */
    private static Map<String, Object> upload(String file, String dir, String name) throws Exception {
        final CompletableFuture<Map<String, Object>> result = new CompletableFuture<>();
        IntellijCall.create("himekaidou", "upload").put("file", file).put("dir", dir).put("filename", name)
                .call(new Callback() {
                    @Override
                    public void onResult(Map<String, Object> map) {
                        result.complete(map);
                    }
                });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void uploadStoresTheFileAndAnswersItsUrl() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
        // These bytes are compared later with what the server stored.
        byte[] content = "receipt image".getBytes("UTF-8");
        Files.write(file.toPath(), content);

        // The slashes around dir and name collapse into one separator, so /orders/ and /7.png give
        // orders/7.png. The stored key adds a demo/ prefix.
        Map<String, Object> result = upload(file.getPath(), "/orders/", "/7.png");
        assertEquals(true, result.get("success"));
        assertEquals("https://img.example/orders/7.png", result.get("url"));
        assertArrayEquals(content, JarvisHandler.get().objects.get("demo/orders/7.png"));
    }

    @Test
    public void aMissingFileAnswersFailure() throws Exception {
        // A missing local file is answered through the callback with success false and a message,
        // not with an exception.
        Map<String, Object> missing = upload("/no/such/file.png", "orders", null);
        assertEquals(false, missing.get("success"));
        assertEquals("本地文件不存在", missing.get("msg"));
    }
}
