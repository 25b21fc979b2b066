/*
 * Opens the camera activity through the Kirin open route from a plain page, builds the activity
 * that route started with Robolectric, gives its TextureView a surface, and then drives buttons,
 * preview frames or lifecycle steps. Every answer a plugin gives lands in results through the
 * route callback, in order. CameraWithPicture is installed as a shadow whose picture the tests
 * compare against its WIDTH and HEIGHT constants. The route helper idles the main looper after
 * each call, while tests that wait on the upload and recognition handlers poll with await from
 * MediaRoutesTest instead. The tests cover the picture, QR, multi-photo and licence plugins, the
 * permission and no-plugin failures, sensor listener teardown, and the KirinUpload and
 * KirinRecognize routes on their own.
 */
package com.lanvitor.android.sdk.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lanvitor.android.sdk.media.router.MediaRoutesTest.await;
import static com.lanvitor.android.sdk.media.router.MediaRoutesTest.fetch;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.camera.plugin.KiriResultRoute;
import com.lanvitor.android.sdk.widget.Shots;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.MediaHandler;

/**
 * S-Camera and the Kirin routes: the plugin camera opened through route Kirin as a page opens it,
 * on Robolectric's shadow camera (whose shutter gives a picture); what the plugin answers comes
 * back through the route's callback. Recognition is the stand-in server's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraWithPicture.class)
public class CameraRouteTest {

    /**
     * Field initialisers run for each test instance, so every test gets its own page and an empty
     * results list.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Answers are appended in the order they arrive, so results.get(n) is the n-th answer a test
     * triggered.
     */
    private final List<Map<String, Object>> results = new ArrayList<>();
    /**
     * Kept so that tests can drive the camera's lifecycle (pause, resume, stop, destroy) after
     * open returns.
     */
    private ActivityController<? extends AndroidSdkCameraActivity> screen;

    @Before
    public void grantCamera() {
        // Granted before each test; the denial test overrides it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    private void route(String module, String method, Map<String, Object> params) {
        Router.parse(RouteIntent.createWithParams(module, method, params)).call(page, results::add);
        // The idle lets the started activity be recorded before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the camera with these plugins and gives it its preview surface. */
    private AndroidSdkCameraActivity open(Map<String, Object> params, Class<? extends AndroidSdkCameraActivity> screen) {
        route("Kirin", "open", params);
        Intent intent = shadowOf(page).getNextStartedActivity();
        // Checks which screen the route chose, for example the landscape class when orientation is
        // 1.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        this.screen = Robolectric.buildActivity(screen, intent).setup();
        AndroidSdkCameraActivity camera = this.screen.get();
        // The preview is taken as the first child of camera_sdk_view and cast to TextureView, so a
        // change to that layout breaks this lookup.
        TextureView preview = (TextureView) ((ViewGroup) camera.findViewById(R.id.camera_sdk_view)).getChildAt(0);
        // The surface is announced by calling the listener directly with a 720 by 1280 portrait
        // size, and the idle lets work posted in response run before the test acts.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    /**
     * Puts the plugin names under plug in the order given; callers add plugin options to the
     * returned map, which can still be changed.
     */
    private static Map<String, Object> plugs(String... plugins) {
        Map<String, Object> params = new HashMap<>();
        params.put("plug", Arrays.asList(plugins));
        return params;
    }

    @Test
    public void aTakenPictureIsShownAndComesBackThroughTheCallback() {
        AndroidSdkCameraActivity camera = open(plugs("takePicture"), AndroidSdkCameraActivity.class);
        Shots.save(camera.getWindow().getDecorView(), "camera_kirin");
        camera.findViewById(R.id.iv_take_picture).performClick();

        // The shutter starts KiriResultRoute, which is built from that exact intent so that it
        // sees what the camera passed on.
        KiriResultRoute shown = Robolectric.buildActivity(KiriResultRoute.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        shown.findViewById(R.id.tv_kirin_use).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> result = results.get(0);
        assertEquals(true, result.get("success"));
        assertEquals("takePicture", result.get("plug"));
        // the camera's picture, turned upright
        String path = (String) ((Map<?, ?>) result.get("data")).get("imagePath");
        // A width equal to CameraWithPicture.HEIGHT means width and height were swapped, which is
        // a quarter turn of the picture.
        assertEquals(CameraWithPicture.HEIGHT, android.graphics.BitmapFactory.decodeFile(path).getWidth());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void aPictureIsTakenAfterTheCameraScreenCameBack() {
        AndroidSdkCameraActivity camera = open(plugs("takePicture"), AndroidSdkCameraActivity.class);
        // A pause and resume of the screen comes before the shutter, so the picture must still be
        // taken after the screen comes back.
        screen.pause().resume();
        camera.findViewById(R.id.iv_take_picture).performClick();
        assertEquals(KiriResultRoute.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTakePictureCameraStopsReadingTheSensorOnceClosed() {
        open(plugs("takePicture"), AndroidSdkCameraActivity.class);
        // One orientation listener is registered while the camera is open, and none is left after
        // full teardown.
        assertEquals(1, orientationListeners());
        screen.pause().stop().destroy();
        assertEquals(0, orientationListeners());
    }

    /**
     * Matches listeners by class name suffix, so renaming that nested class would make the count
     * zero.
     */
    private static long orientationListeners() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        return shadowOf(sensors).getListeners().stream()
                .filter(listener -> listener.getClass().getName().endsWith("TakePicCameraPluginFactory$OrientationSensorListener")).count();
    }

    @Test
    public void aQrCodeInThePreviewIsRead() throws Exception {
        Map<String, Object> params = plugs("QRCode");
        // Plugin options go under a key equal to the plugin name; wrapping Map.of in a HashMap
        // makes the inner map changeable.
        params.put("QRCode", new HashMap<>(Map.of("codeType", "1")));
        AndroidSdkCameraActivity camera = open(params, AndroidSdkCameraActivity.class);
        // a 640x480 frame (the sensor's, turned against the portrait screen) with the code inside the mask
        BitMatrix code = new QRCodeWriter().encode("https://rhino.example/car/42", BarcodeFormat.QR_CODE, 200, 200);
        // A YUV 4:2:0 frame size, 640*480 luma bytes plus half as many chroma bytes, 460800 in
        // all; only the luma plane is painted white.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, 0, 640 * 480, (byte) 255);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (code.get(x, y)) {
                    // Dark modules go in as luma 0 at rows 140 to 339 and columns 200 to 399, so
                    // the 200-pixel square has 140 rows above and below it.
                    frame[(140 + y) * 640 + 200 + x] = 0;
                }
            }
        }
        camera.onPreviewFrame(frame, 640, 480, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The decoded text is expected back unchanged under qrcodeResult, and the camera closes
        // after reading it.
        assertEquals("https://rhino.example/car/42", ((Map<?, ?>) results.get(0).get("data")).get("qrcodeResult"));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void theCarTemplatesCollectOnePictureASide() {
        AndroidSdkCameraActivity camera = open(plugs("multiPhoto"), AndroidSdkCameraActivity.class);
        camera.findViewById(R.id.iv_take_picture).performClick();
        ((ViewGroup) camera.findViewById(R.id.camera_sdk_action)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // imagePath is a map from side label to file; one shot fills one label, checked by key
        // below.
        Map<?, ?> pictures = (Map<?, ?>) ((Map<?, ?>) results.get(0).get("data")).get("imagePath");
        assertEquals(1, pictures.size());
        assertTrue(new File((String) pictures.get("左前45°")).isFile());
    }

    @Test
    public void aLicenceTakenInLandscapeIsUploadedAndRecognised() throws Exception {
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(CameraWithPicture.WIDTH, CameraWithPicture.HEIGHT, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, 90, picture);
        // Gives the recognition handler a JPEG of the shadow camera's size together with the
        // fields it should answer for that image.
        MediaHandler.get().recognise(picture.toByteArray(), new JSONObject().put("name", "张三").put("licenseNo", "110101199001011234"));
        Map<String, Object> params = plugs("driverLicense");
        // An orientation of 1 makes the route start the landscape activity, which open asserts.
        params.put("orientation", "1");
        AndroidSdkCameraActivity camera = open(params, AndroidSdkCameraLandScapeActivity.class);
        camera.findViewById(R.id.iv_take_picture).performClick();
        // The answer depends on the upload and recognition handlers, so await polls until results
        // is no longer empty.
        await(() -> !results.isEmpty());

        Map<?, ?> data = (Map<?, ?>) results.get(0).get("data");
        assertEquals(true, results.get(0).get("success"));
        assertEquals("张三", ((Map<?, ?>) data.get("result")).get("name"));
        assertEquals("driverLicense", ((Map<?, ?>) data.get("result")).get("imageType"));
        // The image URL lies under the handler's /files/ path, where uploads are served.
        assertTrue(((String) data.get("imageUrl")).startsWith(MediaHandler.get().url("/files/")));
    }

    @Test
    public void withoutThePermissionOrAPluginTheCameraAnswersFailure() {
        // Overrides the grant from setup; the denial result is then delivered by hand with request
        // code 1 and a grant of -1, the PackageManager value for denied.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        AndroidSdkCameraActivity camera = open(plugs("takePicture"), AndroidSdkCameraActivity.class);
        camera.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals(false, results.get(0).get("success"));
        assertEquals("没有相机权限", results.get(0).get("msg"));
        assertTrue(camera.isFinishing());

        // Second case, an unknown plugin name: the started intent is built straight into the
        // camera activity without open's preview steps, and the second answer names the failure.
        route("Kirin", "open", plugs("noSuchPlugin"));
        Robolectric.buildActivity(AndroidSdkCameraActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        assertEquals("没有可用的相机插件", results.get(1).get("msg"));
    }

    @Test
    public void kirinUploadAndRecognizeAnswerWhatTheServersSaid() throws Exception {
        File file = new File(app.getFilesDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        route("KirinUpload", "request", new HashMap<>(Map.of("path", file.getPath())));
        await(() -> results.size() == 1);
        String url = (String) ((Map<?, ?>) results.get(0).get("data")).get("imageUrl");
        // The bytes fetched from the returned URL must equal the file's bytes, so the upload kept
        // the file unchanged.
        assertTrue(Arrays.equals(Files.readAllBytes(file.toPath()), fetch(url)));

        route("KirinRecognize", "request", new HashMap<>(Map.of("imageUrl", url, "imageType", "drivingLicense")));
        await(() -> results.size() == 2);
        // Before anything is registered for these bytes, recognition answers a failure message.
        assertEquals("无法识别", results.get(1).get("msg"));

        // Registering the same bytes makes the next identical request succeed with the registered
        // plateNo.
        MediaHandler.get().recognise(Files.readAllBytes(file.toPath()), new JSONObject().put("plateNo", "京A12345"));
        route("KirinRecognize", "request", new HashMap<>(Map.of("imageUrl", url, "imageType", "drivingLicense")));
        await(() -> results.size() == 3);
        assertEquals(true, results.get(2).get("success"));
        assertEquals("京A12345", ((Map<?, ?>) results.get(2).get("data")).get("plateNo"));
        // The last request the handler saw carried the imageType given in the route params.
        assertEquals("drivingLicense", MediaHandler.get().recognizeRequests.get(MediaHandler.get().recognizeRequests.size() - 1).getString("imageType"));

        // A path with no file behind it still gets an answer, a failure.
        route("KirinUpload", "request", new HashMap<>(Map.of("path", "/no/such.jpg")));
        await(() -> results.size() == 4);
        assertEquals(false, results.get(3).get("success"));
    }
}
