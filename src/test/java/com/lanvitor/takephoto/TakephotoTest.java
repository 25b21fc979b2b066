/*
 * Exercises the takephoto screens under Robolectric: the camera with CameraWithPicture as its
 * shadow, the rotate and blur editors on small JPEGs written to app storage, and the album reading
 * rows from a content provider. The ConfigManager singleton is configured before each screen
 * starts. Its completion callback appends the reported paths to reported, which each test checks.
 * Rotate and blur hand their output back in the result intent's stickpath extra. The camera
 * controller is kept so leaveTheCamera can tear it down.
 */
package com.lanvitor.takephoto;

import static com.lanvitor.android.sdk.media.router.MediaRoutesTest.await;
import static com.lanvitor.android.sdk.media.router.MediaRoutesTest.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvitor.android.sdk.camera.CameraWithPicture;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.takephoto.camera.CameraActivity;
import com.lanvitor.takephoto.imagepicker.ImagePickerActivity;
import com.lanvitor.takephoto.imagepicker.MediaStoreStandIn;
import com.lanvitor.takephoto.paint.BlurActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.MediaHandler;

/**
 * S-takephoto: the camera, rotate and blur screens and the album with its folder list, started as
 * the fengche library's NavigationUtils starts them (ConfigManager, then the screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraWithPicture.class)
public class TakephotoTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Paths handed to the ConfigManager completion callback; the list is new for each test, since
     * JUnit builds a new instance per test method.
     */
    private final List<String> reported = new ArrayList<>();
    private ActivityController<CameraActivity> cameraScreen;

    /**
     * Tests that never open the camera leave cameraScreen null, hence the check. Pausing, stopping
     * and destroying ends the camera screen before the next test.
     */
    @After
    public void leaveTheCamera() {
        if (cameraScreen != null) {
            cameraScreen.pause().stop().destroy();
        }
    }

    /**
     * inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without building a
     * bitmap, which is all the size checks need.
     */
    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return bounds;
    }

    /**
     * Settings go on the ConfigManager singleton before the activity is built. A maximum of 3 with
     * picIndex 1 leaves room for exactly two shots.
     */
    private Activity camera(boolean rotate) {
        ConfigManager.getInstence().setOperaterCompleteInf(reported::addAll);
        ConfigManager.getInstence().setNeedShowBlurBtn(false);
        ConfigManager.getInstence().setPicIndex(1);
        Intent intent = new Intent(app, CameraActivity.class).putExtra("takephoto_max_num", 3)
                .putExtra(com.lanvitor.android.sdk.media.ui.camera.CameraFragment.EXTRA_ROTATE, rotate);
        cameraScreen = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        Activity camera = cameraScreen.get();
        // Drains posted work so the camera fragment and its preview view exist before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextureView preview = (TextureView) ((ViewGroup) camera.findViewById(R.id.camera_view)).getChildAt(0);
        // Robolectric makes no preview surface, so the TextureView listener is called by hand with
        // a 720×1280 surface, as if one had become ready.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        return camera;
    }

    @Test
    public void theCameraTakesWhatIsLeftAndReportsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity camera = camera(false);
        Shots.save(camera.getWindow().getDecorView(), "takephoto_camera");
        camera.findViewById(R.id.iv_shutter).performClick();
        // One shot of the two allowed reports nothing yet; the callback is expected only once the
        // count is used up.
        assertTrue(reported.isEmpty());
        camera.findViewById(R.id.iv_shutter).performClick();
        // three pictures less the one held: the second shot ends it
        assertEquals(2, reported.size());
        assertNotEquals(reported.get(0), reported.get(1));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void theCameraShootsAgainAfterTheScreenCameBack() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity camera = camera(false);
        // After a pause and resume, the camera must still take and report both remaining shots.
        cameraScreen.pause().resume();
        camera.findViewById(R.id.iv_shutter).performClick();
        camera.findViewById(R.id.iv_shutter).performClick();
        assertEquals(2, reported.size());
    }

    @Test
    public void aShotTurnedInTheCameraIsReportedTurned() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity camera = camera(true);
        camera.findViewById(R.id.iv_shutter).performClick();
        // These clicks follow the rotate flow that EXTRA_ROTATE enables, with the looper drained
        // after the steps that post work. tv_done then reports the single shot before the limit is
        // reached.
        camera.findViewById(R.id.tv_rotate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.iv_rotate).performClick();
        camera.findViewById(R.id.mark_tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.tv_done).performClick();
        assertEquals(1, reported.size());
        // The reported file's width, read through bounds, is compared with
        // CameraWithPicture.WIDTH.
        assertEquals(CameraWithPicture.WIDTH, bounds(reported.get(0)).outWidth);
    }

    @Test
    public void withoutTheCameraPermissionTheCameraCloses() {
        FragmentActivity camera = (FragmentActivity) camera(false);
        // Request code 1 with result -1, the platform's PERMISSION_DENIED, is delivered straight
        // to the fragment in R.id.fragment_root.
        camera.getSupportFragmentManager().findFragmentById(R.id.fragment_root)
                .onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals(ConfigManager.getInstence().getAlertTipString(), ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void rotateTurnsThePictureAQuarter() throws Exception {
        // A 200×100 source makes a quarter turn show up as swapped sides.
        File picture = jpeg(new File(app.getFilesDir(), "wide.jpg"), 200, 100);
        RotateActivity rotate = Robolectric.buildActivity(RotateActivity.class, new Intent(app, RotateActivity.class)
                .putExtra("file_path", picture.getPath()).putExtra("KEY_CURRENT_POSITION", 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // One click on tv_xuanzhuan is expected to give a 100-wide, 200-high result.
        rotate.findViewById(R.id.tv_xuanzhuan).performClick();
        Shots.save(rotate.getWindow().getDecorView(), "takephoto_rotate");
        rotate.findViewById(R.id.tv_finish).performClick();
        // await polls until the activity is finishing; only then is the result intent read.
        await(rotate::isFinishing);
        Intent result = shadowOf(rotate).getResultIntent();
        // The position passed in comes back unchanged, so the caller can tell which picture was
        // turned.
        assertEquals(2, result.getIntExtra("KEY_CURRENT_POSITION", -1));
        BitmapFactory.Options turned = bounds(result.getStringExtra("stickpath"));
        assertEquals(100, turned.outWidth);
        assertEquals(200, turned.outHeight);
    }

    @Test
    public void rotateStaysOpenOnFinishWithoutAPicture() {
        RotateActivity rotate = Robolectric.buildActivity(RotateActivity.class, new Intent(app, RotateActivity.class)
                .putExtra("file_path", MediaHandler.get().url("/files/gone.jpg"))).setup().get();
        rotate.findViewById(R.id.tv_finish).performClick();
        assertFalse(rotate.isFinishing());
    }

    @Test
    public void blurSavesThePictureWithTheStroke() throws Exception {
        File picture = jpeg(new File(app.getFilesDir(), "plate.jpg"), 200, 100);
        BlurActivity blur = Robolectric.buildActivity(BlurActivity.class, new Intent(app, BlurActivity.class)
                .putExtra("file_path", picture.getPath())).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View view = blur.findViewById(R.id.iv_blur);
        int x = view.getWidth() / 2;
        int y = view.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        // Down at the centre, a move 20 pixels to the right, and up there draw one short
        // horizontal stroke.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + 20, y, 0));
        Shots.save(blur.getWindow().getDecorView(), "takephoto_blur");
        blur.findViewById(R.id.tv_finish).performClick();
        BitmapFactory.Options saved = bounds(shadowOf(blur).getResultIntent().getStringExtra("stickpath"));
        // The saved file keeps the source's 200×100 size.
        assertEquals(200, saved.outWidth);
        assertEquals(100, saved.outHeight);
    }

    @Test
    public void theAlbumShowsAFolderPickedInItsList() throws Exception {
        ImagePickerActivity picker = albumOfTwoFolders(new Intent(app, ImagePickerActivity.class));
        GridView grid = picker.findViewById(R.id.gv_picker);
        // Before any folder is chosen, the grid shows both pictures.
        await(() -> grid.getAdapter().getCount() == 2);

        picker.findViewById(R.id.tv_picker_title).performClick();
        PopupWindow folders = shadowOf(app).getLatestPopupWindow();
        ListView list = folders.getContentView().findViewById(R.id.listview);
        // Three rows for two folders; row 2 is chosen next.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        // After row 2 the grid holds one picture, and the reported path's parent directory shows
        // it is the Screenshots one.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        picker.findViewById(R.id.tv_picker_done).performClick();
        assertEquals(1, reported.size());
        assertEquals("Screenshots", new File(reported.get(0)).getParentFile().getName());
    }

    @Test
    public void thePictureTurnedAfterChangingFolderIsTheOneHandedOver() throws Exception {
        ImagePickerActivity picker = albumOfTwoFolders(new Intent(app, ImagePickerActivity.class)
                .putExtra(ImagePickerActivity.EXTRA_ROTATE, true));
        GridView grid = picker.findViewById(R.id.gv_picker);
        await(() -> grid.getAdapter().getCount() == 2);
        // Picks picture 0 while the grid still shows both pictures, before switching to row 2.
        grid.performItemClick(null, 0, 0);
        picker.findViewById(R.id.tv_picker_title).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview)).performItemClick(null, 2, 2);

        picker.findViewById(R.id.tv_picker_rotate).performClick();
        String turned = jpeg(new File(app.getFilesDir(), "turned.jpg"), 10, 10).getPath();
        // Answers the activity the picker started with a turned file for position 0, the picture
        // picked before the folder change. The report must then hold that turned file and nothing
        // else.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("stickpath", turned).putExtra("KEY_CURRENT_POSITION", 0));
        picker.findViewById(R.id.tv_picker_done).performClick();
        assertEquals(List.of(turned), reported);
    }

    /** The album, opened on two pictures, one in Camera and one in Screenshots. */
    private ImagePickerActivity albumOfTwoFolders(Intent intent) throws Exception {
        // Registers the provider under MediaStore.AUTHORITY, so the picker's content-resolver
        // queries reach its table.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        for (String path : new String[]{"Camera/a.jpg", "Screenshots/b.jpg"}) {
            ContentValues row = new ContentValues();
            // Each picture is a real 10×10 JPEG under a Camera or Screenshots directory of the
            // external files dir. The parent directory name is what the Screenshots check later
            // reads.
            row.put(MediaStore.MediaColumns.DATA, jpeg(new File(app.getExternalFilesDir(null), path), 10, 10).getPath());
            row.put(MediaStore.MediaColumns.DATE_ADDED, 1);
            // The provider's images URI filters on this media type, so without it the rows would
            // not appear in image queries.
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ConfigManager.getInstence().setOperaterCompleteInf(reported::addAll);
        // Up to five pictures with none held, so a single pick stays under the limit.
        ConfigManager.getInstence().setMaxPhotoNum(5);
        ConfigManager.getInstence().setPicIndex(0);
        return Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
    }
}
