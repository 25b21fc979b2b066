/*
 * Drives the licence flow of the landscape camera. LicensePluginFactory builds a take-picture
 * plugin that turns a portrait shot to landscape, saves it, and calls the route named by route
 * with the image path. DriverLicenseResult and DrivingLicenseResult are route entries that pass
 * that map to recognize, with their PLUGIN id as the image type. recognize uploads the file, asks
 * KirinRecognizeRequest about the returned URL and answers the router on the main thread, all on
 * one new thread per call.
 */
package com.lanvitor.android.sdk.camera.plugin.result;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.lanvitor.android.sdk.camera.CameraContext;
import com.lanvitor.android.sdk.camera.enums.MainType;
import com.lanvitor.android.sdk.camera.plugin.CameraPlugin;
import com.lanvitor.android.sdk.camera.plugin.DefaultCameraSdk;
import com.lanvitor.android.sdk.camera.plugin.ILandScapePluginFactory;
import com.lanvitor.android.sdk.camera.plugin.KirinRecognizeRequest;
import com.lanvitor.android.sdk.camera.plugin.R;
import com.lanvitor.android.sdk.camera.plugin.utils.CameraFileUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The licence plugins of the landscape camera and the routes their pictures go to: the picture is
 * uploaded and recognised as a driver's licence or a vehicle licence, and what the server read
 * is answered as {success, data: {imagePath, imageUrl, result}}.
 */
public class DefaultCameraResultRouter {

    public static class DriverLicenseResult {
        /**
         * Sent to the recognition server as imageType by open.
         */
        public static final String PLUGIN = "driverLicense";

        public static void open(Context context, int routerId, Map<String, Object> params) {
            recognize(routerId, params, PLUGIN);
        }
    }

    public static class DrivingLicenseResult {
        public static final String PLUGIN = "drivingLicense";

        public static void open(Context context, int routerId, Map<String, Object> params) {
            recognize(routerId, params, PLUGIN);
        }
    }

    /**
     * The steps run in order on one thread: upload comes first because the server is asked about
     * the uploaded URL, not the local file.
     */
    private static void recognize(final int routerId, Map<String, Object> params, final String imageType) {
        Object data = params.get("data");
        // Read before the thread starts; params without a data map or an imagePath fail as an
        // upload failure with null in msg.
        final Object imagePath = data instanceof Map ? ((Map<?, ?>) data).get("imagePath") : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = imagePath == null ? null : com.lanvitor.android.sdk.media.router.UploadImageRouter.open(imagePath.toString());
                // Failing here answers {success: false, msg} with no data, unlike a failed
                // recognition below.
                if (url == null) {
                    KirinRecognizeRequest.answer(routerId, KirinRecognizeRequest.failure("上传失败：" + imagePath));
                    return;
                }
                Map<String, Object> answer = new HashMap<>();
                Map<String, Object> result = new HashMap<>();
                result.put("imagePath", imagePath);
                result.put("imageUrl", url);
                try {
                    Map<String, Object> recognised = KirinRecognizeRequest.request(url, imageType);
                    // Only a Boolean true counts as success, so a missing or non-boolean field
                    // gives false. For example, a server answer {success: true, data: D} becomes
                    // {success: true, data: {imagePath, imageUrl, result: D}}.
                    answer.put("success", Boolean.TRUE.equals(recognised.get("success")));
                    result.put("result", recognised.get("data"));
                } catch (IOException | RuntimeException e) {
                    answer.put("success", false);
                    answer.put("msg", e.getMessage());
                }
                answer.put("data", result);
                KirinRecognizeRequest.answer(routerId, answer);
            }
        }).start();
    }

    /**
     * A licence photographed whole inside a card frame; the picture (turned to landscape) goes to
     * the licence's result route unless the caller names another.
     */
    public static class LicensePluginFactory implements ILandScapePluginFactory {
        private final String pluginId;
        private final String pluginName;
        private final String route;

        public LicensePluginFactory(String pluginId, String pluginName, String route) {
            this.pluginId = pluginId;
            this.pluginName = pluginName;
            this.route = route;
        }

        @Override
        public CameraPlugin newInstance(CameraContext context) {
            return new CameraPlugin.Builder()
                    .setMaskViewLayoutRes(R.layout.camera_plugin_license_mask, 0x99000000)
                    .setOnTakePictureListener(new CameraPlugin.OnTakePictureListener() {
                        @Override
                        public void onTakePicture(CameraContext context, CameraPlugin plugin, Bitmap bitmap) {
                            // Only portrait pictures are turned, a quarter turn counter-clockwise,
                            // so 1080x1920 becomes 1920x1080; a landscape picture is saved as it
                            // is.
                            if (bitmap.getHeight() > bitmap.getWidth()) {
                                Matrix matrix = new Matrix();
                                matrix.setRotate(-90);
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                            }
                            String path = CameraFileUtils.savePhoto(bitmap);
                            // When the picture can't be saved, no callback is made and the route
                            // is not opened.
                            if (path != null) {
                                Map<String, Object> out = new HashMap<>();
                                out.put("success", true);
                                // A mutable HashMap instead of the immutable one-entry map.
                                out.put("data", new HashMap<>(Collections.singletonMap("imagePath", path)));
                                // The callback target is the scheme, then ://open/, then the route
                                // given to the constructor.
                                context.invokeCallback(plugin, DefaultCameraSdk.getScheme() + "://open/" + route, out);
                            }
                        }
                    })
                    .setMainType(MainType.TYPE_TAKE_PICTURE)
                    .setDefaultToolsList("flash")
                    .setPluginType(pluginId, pluginName)
                    .build();
        }
    }
}
