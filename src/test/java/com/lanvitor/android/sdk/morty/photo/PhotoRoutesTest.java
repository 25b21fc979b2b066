/*
 * Drives the media routes through Router from a plain Robolectric activity and checks the result
 * maps they answer with. jpeg() writes real JPEG files to feed them. route() calls a protocol and
 * waits for exactly one new answer, idling the main looper so asynchronous work can finish. The
 * cut test crops a picture, uploads the crop for a URL, saves it to the gallery and compares
 * bytes. The browser test reads what the viewer hands back on close. The picker test seeds one
 * media row, picks it and downloads the uploaded copy.
 */
package com.lanvitor.android.sdk.morty.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.ui.picker.PictureBrowserActivity;
import com.lanvitor.takephoto.imagepicker.ImagePickerActivity;
import com.lanvitor.takephoto.imagepicker.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * R-su_image_cut, R-su_image_save, R-su_media_browser and R-su_media_pickupload: media's
 * cropper, gallery saver, browser and picker reached through morty's routes, answered in the
 * standard result format; uploads and downloads go to the stand-in upload server.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoRoutesTest {

    /**
     * Host for every route call; intents the routes start are read back through this activity's
     * shadow.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Application app = activity.getApplication();
    /**
     * Shared answer list; route() remembers its size before each call, so earlier answers in the
     * same test keep their indexes.
     */
    private final List<Map<String, Object>> results = new ArrayList<>();

    /**
     * Writes a blank ARGB bitmap of the given size as JPEG at quality 90, creating parent folders
     * first; jpeg(car.jpg, 400, 200) gives a 400 x 200 file for the cropper.
     */
    private static File jpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
     * round so posted callbacks run; the final assert fails with "timed out" if done is still
     * false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Returns the first answer after the call, at index before, not the newest one.
     */
    private Map<String, Object> route(String protocol) throws InterruptedException {
        int before = results.size();
        Router.parse(protocol).call(activity, results::add);
        await(() -> results.size() > before);
        return results.get(before);
    }

    /**
     * Reads key from the answer's data map; a missing data entry ends in a NullPointerException.
     */
    private static Object data(Map<String, Object> result, String key) {
        return ((Map<?, ?>) result.get("data")).get(key);
    }

    @Test
    public void photoIsCutAndSaved() throws Exception {
        File picture = jpeg(new File(app.getFilesDir(), "car.jpg"), 400, 200);
        // Asks for a 120 x 90 crop of the 400 x 200 picture; the result file is checked by
        // decoding its bounds only, without loading pixels.
        Map<String, Object> cut = route("morty://open/su_image_cut?imageUrl=" + picture + "&width=120&height=90");
        assertEquals(200, cut.get("code"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        String path = (String) data(cut, "path");
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(120, bounds.outWidth);
        assertEquals(90, bounds.outHeight);

        // served by the upload stand-in, then saved into the gallery from there
        String url = (String) Router.parse(RouteIntent.createWithParams("uploadImg", "sync", Collections.singletonMap("localPath", path))).call(activity);
        // uploadImg, called without a callback, returns the URL directly; that URL is encoded so
        // its own ? and & stay inside the url parameter of the save route.
        assertEquals(200, route("morty://save/su_image_save?url=" + URLEncoder.encode(url, "UTF-8")).get("code"));
        await(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The newest broadcast's data path is taken as the saved file, whose bytes must match the
        // crop exactly.
        File saved = new File(broadcasts.get(broadcasts.size() - 1).getData().getPath());
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), Files.readAllBytes(saved.toPath()));

        // Bad requests answer through the same callback: a missing height or a missing url gives
        // 2102, a non-numeric width 2103.
        assertEquals(2102, route("morty://open/su_image_cut?imageUrl=" + picture + "&width=120").get("code"));
        assertEquals(2103, route("morty://open/su_image_cut?imageUrl=" + picture + "&width=wide&height=90").get("code"));
        assertEquals(2102, route("morty://save/su_image_save").get("code"));
    }

    @Test
    public void browserAnswersWhatIsLeft() throws Exception {
        // An image, then a video with a cover; index=1 opens on the second, shown as 2/2 in the
        // title.
        String medias = "[{\"path\":\"https://img.example/1.jpg\",\"mediaType\":\"image\"},{\"path\":\"https://img.example/2.mp4\",\"mediaType\":\"video\",\"cover\":\"https://img.example/2.jpg\"}]";
        Router.parse("morty://open/su_media_browser?index=1&enableDelete=true&medias=" + URLEncoder.encode(medias, "UTF-8")).call(activity, results::add);
        // Built from the intent the route started, so the browser gets the route's extras.
        PictureBrowserActivity browser = Robolectric.buildActivity(PictureBrowserActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.picture_title)).getText().toString());
        // Leaving by back answers the caller with the medias still present; nothing was deleted,
        // so the video stays at position 1.
        browser.findViewById(R.id.tv_back).performClick();
        Map<String, Object> left = results.get(0);
        assertEquals(200, left.get("code"));
        assertEquals("video", ((Map<?, ?>) ((List<?>) data(left, "medias")).get(1)).get("mediaType"));

        // With no medias parameter the route answers 2102.
        assertEquals(2102, route("morty://open/su_media_browser").get("code"));
    }

    @Test
    public void pickedPictureIsUploaded() throws Exception {
        // An 80 x 60 JPEG under the app's external files folder, registered below as an image row
        // so the picker's album query finds it.
        File picture = jpeg(new File(app.getExternalFilesDir(null), "DCIM/car.jpg"), 80, 60);
        // Registers MediaStoreStandIn under the MediaStore authority, so the insert below and
        // later queries through the content resolver reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, picture.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, "car.jpg");
        row.put(MediaStore.MediaColumns.DATE_ADDED, 1);
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // Album picker allowing up to 3 pictures; its answer reaches results only after the done
        // click.
        Router.parse("morty://pickupload/su_media_pickupload?pickerType=album&maxPicCount=3").call(activity, results::add);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        GridView grid = picker.findViewById(com.lanvitor.takephoto.R.id.gv_picker);
        // Waits for the album query to fill the grid: two cells, the one inserted picture plus one
        // more entry.
        await(() -> grid.getAdapter().getCount() == 2);
        // the camera comes first
        grid.performItemClick(null, 1, 1);
        picker.findViewById(com.lanvitor.takephoto.R.id.tv_picker_done).performClick();
        await(() -> !results.isEmpty());

        assertEquals(200, results.get(0).get("code"));
        // The first medias entry carries mediaUrl, which is downloaded and decoded to check the
        // uploaded size.
        Map<?, ?> media = (Map<?, ?>) ((List<?>) data(results.get(0), "medias")).get(0);
        assertEquals("image", media.get("mediaType"));
        // the picker hands on a processed copy of the picture: the server holds an 80 x 60 picture
        try (InputStream in = new URL((String) media.get("mediaUrl")).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(80, uploaded.getWidth());
            assertEquals(60, uploaded.getHeight());
        }
    }
}
