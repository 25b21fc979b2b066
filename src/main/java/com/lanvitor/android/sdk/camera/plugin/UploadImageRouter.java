/*
 * Uploads the file at path on a new thread through the media module's UploadImageRouter, named in
 * full because it shares this class's name. The result is answered on the main thread through
 * KirinRecognizeRequest.answer.
 */
package com.lanvitor.android.sdk.camera.plugin;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Router entry that uploads a picture the camera took: answers {success: true, data: {imageUrl}}
 * or {success: false, msg}.
 */
public class UploadImageRouter {

    public static void upload(Context context, final int routerId, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = com.lanvitor.android.sdk.media.router.UploadImageRouter.open(path);
                // A null URL is taken as a failed upload and answered with the path in msg.
                if (url == null) {
                    KirinRecognizeRequest.answer(routerId, KirinRecognizeRequest.failure("上传失败：" + path));
                    return;
                }
                Map<String, Object> result = new HashMap<>();
                result.put("success", true);
                result.put("data", Collections.singletonMap("imageUrl", url));
                KirinRecognizeRequest.answer(routerId, result);
            }
        }).start();
    }
}
