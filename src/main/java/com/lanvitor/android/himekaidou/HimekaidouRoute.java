/*
 * Exposes uploading to the router: _upload picks a client by config name, starts a file upload and
 * reports the outcome to the router callback with the given id. The result map always holds
 * "success", and holds "msg" and "url" only when they are not null.
 */
package com.lanvitor.android.himekaidou;

import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

public final class HimekaidouRoute {
    private static Map<String, Object> buildResultMap(boolean success, String msg, String url) {
        Map<String, Object> map = new HashMap<>(3);

        map.put("success", success);
        if (msg != null) {
            map.put("msg", msg);
        }
        if (url != null) {
            map.put("url", url);
        }

        return map;
    }

    public static void _upload(final int callbackId,
                               String filePath,
                               String uploadPath,
                               String fileName,
                               String config) {
        // Only the exact string "internal" picks the internal client; any other value, including
        // null, picks the default.
        Himekaidou client = "internal".equals(config) ? Himekaidou.getInternal() : Himekaidou.getDefault();
        client.uploadFile(filePath, uploadPath, fileName, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                Router.invokeCallback(callbackId, buildResultMap(true, "上传成功", result));
            }

            @Override
            public void onFailure(Exception e) {
                // On failure no URL is sent, and the message is the one built by Himekaidou's
                // wrapper, which starts with the upload-failed text and the local path.
                Router.invokeCallback(callbackId, buildResultMap(false, e.getMessage(), null));
            }
        });
    }
}
