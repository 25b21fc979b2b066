/*
 * Runs the media routes end to end through Router and checks what they answer. Each test builds a
 * params map and calls a route on a plain host activity. Every answer is collected in results, and
 * the test then drives any activity the route started, built from the host's next started intent.
 * An upload counts as correct when the URL it answers serves exactly the bytes of the local file.
 * Uploads and album loading finish off the main thread, so the tests wait with await, which idles
 * the main looper between polls.
 */
package com.lanvitor.android.sdk.media.router;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.camera.CameraWithPicture;
import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.ui.picker.PictureBrowserActivity;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.takephoto.camera.CameraActivity;
import com.lanvitor.takephoto.imagepicker.ImagePickerActivity;
import com.lanvitor.takephoto.imagepicker.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.MediaHandler;

/**
 * A-MediaRouters: the photo routes as the router runs them, uploads answered by the stand-in
 * upload server; the album is the media store stand-in's.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaRoutesTest {

    /**
     * The application that files are written under and whose shadow records permissions,
     * broadcasts and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A plain, fully set-up activity that every route is called on; routes that open screens start
     * them from it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every answer a route sends through call's callback, in arrival order. JUnit makes a fresh
     * instance per test, so indices start at 0 in each test.
     */
    private final List<Map<String, Object>> results = new ArrayList<>();

    /** A picture of that size, one colour (so that screenshots show it). */
    public static File jpeg(File file, int width, int height) throws IOException {
        // Creates missing directories such as DCIM under external files; the result is ignored
        // because the directory may already exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff3f7fbf);
            // The tests compare uploaded or saved bytes with this file, not with the bitmap, so
            // the lossy quality setting does not affect those checks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Reads the whole body served at url, so a test can compare what an answered URL serves with
     * the local file; fails with IOException if it cannot be opened.
     */
    public static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Runs the main looper until done (the uploads and the album load run on other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds with a 10 ms sleep each, about 5 seconds. Each round idles the main
        // looper, so callbacks that worker threads posted there get to run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition that became true during the last sleep
        // still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Calls the route's open action with a callback that appends each answer to results.
     */
    private void call(String module, Map<String, Object> params) {
        Router.parse(RouteIntent.createWithParams(module, "open", params)).call(activity, results::add);
        // Runs what the route posted to the main thread, such as starting an activity or showing a
        // toast, before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadMediaReportsProgressAndTheUploadedFile() throws Exception {
        File picture = jpeg(new File(app.getFilesDir(), "upload.jpg"), 64, 48);
        Map<String, Object> params = new HashMap<>();
        // The second entry names a file that does not exist, so one upload succeeds and one fails
        // in the same call.
        params.put("medias", "[{\"path\":\"" + picture + "\",\"mediaType\":\"image\"},{\"path\":\"/missing.jpg\",\"mediaType\":\"image\"}]");
        call("uploadMedia", params);
        await(() -> results.stream().filter(r -> Integer.valueOf(1).equals(r.get("percent")) || Integer.valueOf(-1).equals(r.get("percent"))).count() == 2);

        Map<String, Object> done = results.stream().filter(r -> Integer.valueOf(1).equals(r.get("percent"))).findFirst().get();
        assertEquals(0, done.get("index"));
        assertEquals("image", done.get("mediaType"));
        // addTime is the file's lastModified, answered as a string.
        assertEquals(String.valueOf(picture.lastModified()), done.get("addTime"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch((String) done.get("mediaUrl")));
        assertTrue(results.stream().anyMatch(r -> r.get("percent") instanceof Float));
        // the missing file fails alone, with its own index
        assertEquals(1, results.stream().filter(r -> Integer.valueOf(-1).equals(r.get("percent"))).findFirst().get().get("index"));
    }

    @Test
    public void uploadImgAnswersTheUrlOrNothing() throws Exception {
        File picture = jpeg(new File(app.getFilesDir(), "sync.jpg"), 32, 32);
        Map<String, Object> params = new HashMap<>();
        params.put("localPath", picture.getPath());
        // The sync action returns its answer directly instead of through a callback, so no looper
        // idling is needed.
        String url = (String) Router.parse(RouteIntent.createWithParams("uploadImg", "sync", params)).call(activity);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch(url));

        params.put("localPath", "/no/such.jpg");
        // A path with no file behind it answers null, not an error map.
        assertNull(Router.parse(RouteIntent.createWithParams("uploadImg", "sync", params)).call(activity));
    }

    @Test
    public void cutImageCropsToTheAskedSize() throws Exception {
        // The source is 400x200, wider than the asked 120x90, so the result size shows the crop
        // and scale were applied.
        File picture = jpeg(new File(app.getFilesDir(), "wide.jpg"), 400, 200);
        Map<String, Object> params = new HashMap<>();
        params.put("imageUrl", picture.getPath());
        params.put("width", "120");
        params.put("height", "90");
        call("cutImage", params);
        await(() -> !results.isEmpty());
        // inJustDecodeBounds reads only the width and height of the result file, without decoding
        // pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile((String) results.get(0).get("path"), bounds);
        assertEquals(120, bounds.outWidth);
        assertEquals(90, bounds.outHeight);

        // A width that is not a number still answers once, with an "error" key. The await counts
        // to 2 because the first answer stays at index 0.
        params.put("width", "wide");
        call("cutImage", params);
        await(() -> results.size() == 2);
        assertTrue(results.get(1).containsKey("error"));
    }

    @Test
    public void browserPicDeletesAndAnswersWhatIsLeft() {
        Map<String, Object> params = new HashMap<>();
        // Two URLs with index 1 open the browser on the second one, so the title reads 2/2.
        params.put("pics", new String[]{"https://img.example/1.jpg", "https://img.example/2.jpg"});
        params.put("index", 1);
        params.put("enableDelete", 1);
        call("browserPic", params);
        // The route only starts the browser; the shadow records the intent, and the test builds
        // the activity from it.
        ActivityController<PictureBrowserActivity> browser = Robolectric.buildActivity(PictureBrowserActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        TextView title = browser.get().findViewById(R.id.picture_title);
        assertEquals("2/2", title.getText().toString());
        Shots.save(browser.get().getWindow().getDecorView(), "media_browser");

        browser.get().findViewById(R.id.iv_delete).performClick();
        // Confirms the delete dialog with its right-hand button, whose id belongs to the widget
        // module.
        ShadowDialog.getLatestDialog().findViewById(com.lanvitor.android.sdk.widget.R.id.tv_dialog_right).performClick();
        // With the shown picture deleted, one is left and the title becomes 1/1.
        assertEquals("1/1", title.getText().toString());
        // Going back answers the URLs that remain, in a list under "urls".
        browser.get().findViewById(R.id.tv_back).performClick();
        assertEquals(List.of("https://img.example/1.jpg"), results.get(0).get("urls"));
    }

    @Test
    public void saveimageDownloadsIntoTheGallery() throws Exception {
        File picture = jpeg(new File(app.getFilesDir(), "served.jpg"), 16, 16);
        Map<String, Object> params = new HashMap<>();
        params.put("localPath", picture.getPath());
        // Uploads a known file first so that saveimage downloads from a URL whose bytes are known.
        String url = (String) Router.parse(RouteIntent.createWithParams("uploadImg", "sync", params)).call(activity);

        // Passes the URL inside a protocol string and gives no callback; success shows only as a
        // toast.
        Router.parse("rhino://open/saveimage?url=" + url).call(activity);
        await(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Takes the last broadcast the app sent as the media scan of the saved picture; its data
        // path names the copy saved in the gallery.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(scan.getData().getPath()).toPath()));
    }

    /** The album over the media store: what is picked is uploaded; cancel and the limit answer nothing more. */
    @Test
    public void capturePicFromTheAlbumUploadsThePickedPicture() throws Exception {
        // Writes the picture under external files so the media store row can point at a real file.
        File picture = jpeg(new File(app.getExternalFilesDir(null), "DCIM/car.jpg"), 80, 60);
        // Registers MediaStoreStandIn for the media store authority, so the picker's queries and
        // the insert below reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, picture.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, "car.jpg");
        row.put(MediaStore.MediaColumns.DATE_ADDED, 1);
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // Granting storage read up front lets the picker load the album without asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Map<String, Object> params = new HashMap<>();
        params.put("pickerType", "album");
        // maxPicCount 2 with startNum 1 leaves room for one more pick, which is why the done label
        // reads 完成(1/1) after one tap.
        params.put("maxPicCount", 2);
        params.put("startNum", 1);
        params.put("original", true);
        call("capturePic", params);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        GridView grid = picker.findViewById(com.lanvitor.takephoto.R.id.gv_picker);
        // Two cells: the camera cell plus the single inserted row. The album loads off the main
        // thread, hence the wait.
        await(() -> grid.getAdapter().getCount() == 2);
        // the camera comes first
        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Shots.save(picker.getWindow().getDecorView(), "media_album");
        assertEquals("完成(1/1)", ((TextView) picker.findViewById(com.lanvitor.takephoto.R.id.tv_picker_done)).getText().toString());
        picker.findViewById(com.lanvitor.takephoto.R.id.tv_picker_done).performClick();
        // The upload of the picked file answers asynchronously.
        await(() -> !results.isEmpty());
        List<?> urls = (List<?>) results.get(0).get("urls");
        assertEquals(1, urls.size());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch((String) urls.get(0)));

        // with both pictures held already none may be picked; leaving answers nothing
        params.put("startNum", 2);
        // With maxPicCount 2 and startNum 2, no room is left, so any tap is refused with a toast
        // that names 0 as the maximum.
        call("capturePic", params);
        picker = Robolectric.buildActivity(ImagePickerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        GridView again = picker.findViewById(com.lanvitor.takephoto.R.id.gv_picker);
        await(() -> again.getAdapter().getCount() == 2);
        again.performItemClick(null, 1, 1);
        assertEquals("最多选择0张图片", ShadowToast.getTextOfLatestToast());
        picker.findViewById(com.lanvitor.takephoto.R.id.tv_picker_cancel).performClick();
        assertTrue(picker.isFinishing());
        // Runs what the finishing picker posted, then confirms that cancelling added no answer
        // beyond the first test's one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }

    @Test
    public void albumWithoutStoragePermissionCloses() {
        Map<String, Object> params = new HashMap<>();
        params.put("pickerType", "album");
        call("capturePic", params);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Feeds the picker a denied result directly (-1 is PackageManager.PERMISSION_DENIED)
        // instead of going through a permission dialog.
        picker.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        assertTrue(picker.isFinishing());
        // The toast shows whatever text ConfigManager holds as its alert tip.
        assertEquals(com.lanvitor.takephoto.ConfigManager.getInstence().getAlertTipString(), ShadowToast.getTextOfLatestToast());
        // Closing for lack of permission answers nothing.
        assertTrue(results.isEmpty());
    }

    /** captureMedia with the camera: the pictures taken are uploaded. */
    @Test
    @Config(shadows = CameraWithPicture.class)
    public void captureMediaUploadsWhatTheCameraTook() throws Exception {
        // Granted so the camera screen opens without asking; the CameraWithPicture shadow supplies
        // the picture that is taken.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Map<String, Object> params = new HashMap<>();
        params.put("pickerType", "camera");
        params.put("maxPicCount", 1);
        params.put("waterMark", "Rhino");
        call("captureMedia", params);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Runs the camera setup that the activity posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The preview is the first child of camera_view.
        TextureView preview = (TextureView) ((ViewGroup) camera.findViewById(R.id.camera_view)).getChildAt(0);
        // No real surface is created here, so the test calls the listener's available callback
        // itself with a 720x1280 surface.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        Shots.save(camera.getWindow().getDecorView(), "media_camera");
        camera.findViewById(R.id.iv_shutter).performClick();
        camera.findViewById(R.id.tv_done).performClick();
        await(() -> !results.isEmpty());
        // captureMedia answers a list under "medias"; the first entry is the single picture taken.
        Map<?, ?> media = (Map<?, ?>) ((List<?>) results.get(0).get("medias")).get(0);
        assertEquals("image", media.get("mediaType"));
        // the picture turned upright, compressed and marked
        byte[] uploaded = fetch((String) media.get("mediaUrl"));
        // The uploaded width equals CameraWithPicture.HEIGHT, so width and height were swapped
        // when the picture was turned.
        assertEquals(CameraWithPicture.HEIGHT, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());
    }

    /** selectMedia from the album: local files come back with the album's length and time, a video longer than allowed is refused. */
    @Test
    public void selectMediaAnswersLocalFilesAndRefusesLongVideos() throws Exception {
        // The provider must be registered before the rows below are inserted into it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File picture = jpeg(new File(app.getExternalFilesDir(null), "DCIM/dash.jpg"), 40, 30);
        // Each row holds a path, a media type, a duration in ms and DATE_ADDED. Only the picture
        // is written to disk; the two videos exist only as rows.
        for (Object[] file : new Object[][]{{picture.getPath(), MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0, 1},
                {new File(app.getExternalFilesDir(null), "DCIM/long.mp4").getPath(), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 90_000, 2},
                {new File(app.getExternalFilesDir(null), "DCIM/short.mp4").getPath(), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 12_000, 3}}) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, (String) file[0]);
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, (Integer) file[1]);
            row.put("duration", (Integer) file[2]);
            row.put(MediaStore.MediaColumns.DATE_ADDED, (Integer) file[3]);
            app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Map<String, Object> params = new HashMap<>();
        params.put("pickerType", "album");
        // Videos allowed, at most one, and no longer than 60. The refusal toast names 60 seconds,
        // so the 90_000 ms video is refused and the 12_000 ms one accepted.
        params.put("supportVideo", 1);
        params.put("maxVideoNum", 1);
        params.put("videoMaxDuration", 60L);
        call("selectMedia", params);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        GridView grid = picker.findViewById(com.lanvitor.takephoto.R.id.gv_picker);
        // Four cells: the camera plus the three rows.
        await(() -> grid.getAdapter().getCount() == 4);
        // newest first, after the camera: the short video, the long one, then the picture
        grid.performItemClick(null, 2, 2);
        assertEquals("请选择60秒以内的视频", ShadowToast.getTextOfLatestToast());
        // Picks the short video and then the picture; the answer lists them in that order.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 3, 3);
        picker.findViewById(com.lanvitor.takephoto.R.id.tv_picker_done).performClick();
        await(() -> !results.isEmpty());
        List<?> medias = (List<?>) results.get(0).get("medias");
        assertEquals(2, medias.size());
        // Duration comes back as a string in ms. addTime "3000" is the row's DATE_ADDED of 3
        // multiplied by 1000.
        assertEquals("12000", ((Map<?, ?>) medias.get(0)).get("duration"));
        assertEquals("3000", ((Map<?, ?>) medias.get(0)).get("addTime"));
        // the compressed copy of the picture
        assertEquals(40, BitmapFactory.decodeFile((String) ((Map<?, ?>) medias.get(1)).get("path")).getWidth());
    }
}
