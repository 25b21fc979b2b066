/*
 * Drives the shareBase64 route with a PNG data URI built on the fly and checks what each route
 * method leaves behind. For saveToGallery, that is a file in the external "rhino" folder plus a
 * MediaStore row. For shareToWeChat, it is a WeChat send request that points at a saved image
 * file. A third test checks the storage toast that appears when a save's permission answer arrives
 * after its activity was recreated. Route results go into a shared list through the call helper,
 * and ShareApps.await polls until asynchronous work shows up. The configured shadows stand in for
 * MediaStore and BitmapFactory under legacy graphics.
 */
package com.lanvitor.android.sdk.pureshare.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.shareaction.BitmapFactoryStandIn;
import com.lanvitor.android.sdk.shareaction.ShareApps;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A-BitmapShare: a page's base64 image through the shareBase64 route, saved to the gallery or shared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaStoreStandIn.class, BitmapFactoryStandIn.class})
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BitmapUtilRouteTest {

    // JUnit builds the test class anew for each test method, so every test gets its own set-up
    // activity, and all route calls in that test run against it.
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Collects each map the route passes to its callback; a non-empty list is how the save test
    // knows the route has finished.
    private final List<Map<String, Object>> results = new ArrayList<>();

    // Builds a 40x30 solid red PNG and prefixes it as an image/png data URI; NO_WRAP keeps the
    // base64 on one line, so the URI carries no line breaks. The tests later read 40 back as the
    // saved width and 30 as the saved height.
    private static String dataUri() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    private void call(String method, Object... params) {
        // The tests pass params as name, value pairs, for example "base64" with the URI, or
        // "destination" with "friend". The parsed route runs on the activity and adds every result
        // it returns to the results list.
        Router.parse(RouteIntent.createWithParams("shareBase64", method, params)).call(activity, results::add);
    }

    @Test
    public void savedToTheGalleryAndTheMediaStore() throws Exception {
        call("saveToGallery", "base64", dataUri());
        // The save completes asynchronously, so the test waits for a route result before it checks
        // the toast, the file or the media row.
        assertNotNull(ShareApps.await(() -> results.isEmpty() ? null : results));
        assertEquals("图片已保存", ShareApps.await(ShareApps::toast));

        // The image lands in a "rhino" folder under external storage; exactly one file there shows
        // that one save wrote one image.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "rhino").listFiles();
        assertEquals(1, saved.length);
        assertEquals(40, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        // Finds the MediaStore row whose title equals the saved file's name. It then opens that
        // row's content URI and decodes it, to confirm the stored image is the 30-pixel-high one.
        try (Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.TITLE + "=?", new String[]{saved[0].getName()}, null)) {
            assertTrue(row.moveToFirst());
            Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0));
            assertEquals(30, BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(image)).getHeight());
        }
    }

    @Test
    public void sharedToAWeChatFriendAsTheSavedImage() {
        // The WeChat package is installed first, since the share targets that app.
        ShareApps.install("com.tencent.mm");
        call("shareToWeChat", "base64", dataUri(), "destination", "friend");
        // The share starts an activity from the application, so await polls the application's
        // started activities until one appears.
        Intent toWeChat = ShareApps.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Rebuilds the SDK request from the intent's extras. The "friend" destination arrives as
        // WXSceneSession, and the image object holds a file path that decodes back to width 40.
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        String path = ((WXImageObject) req.message.mediaObject).imagePath;
        assertEquals(40, BitmapFactory.decodeFile(path).getWidth());
        assertNotNull(req.message.thumbData);
    }

    /** The screen is recreated while the save asks for storage: the user's answer still reaches the save. */
    @Test
    public void aSaveHearsThePermissionAnswerAfterItsScreenWasRecreated() {
        // A controller is kept here, rather than only the activity, so the screen can be recreated
        // while the request is pending.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Starts a save of an image URL; the next steps show that it asks for storage permission
        // by starting an activity for a result.
        SaveImageRouter.open(screen.get(), "https://example.com/car/1.png");
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the permission request intent so the answer can be delivered after recreation.
        Intent ask = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // Recreation replaces the activity instance, so the result below reaches the new instance;
        // the save must still hear it there.
        screen.recreate();
        // Both storage permissions come back denied, in the extras a permission request result
        // uses. The expected toast then asks the user to turn on storage permission in settings.
        shadowOf(screen.get()).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        // Runs the result handling queued on the main looper before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请在设置中打开应用存储权限", ShareApps.toast());
    }
}
