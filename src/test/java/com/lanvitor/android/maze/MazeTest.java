/*
 * Exercises Maze's screenshot watch. A test ContentProvider registered under the media authority
 * answers the newest-image query, a change notification on the external images URI makes Maze
 * query it, and idling the main looper lets the popup appear. The singleton is reset and inited
 * with the test application, and one action is registered whose callback records the path it gets.
 * A row whose path is not a screenshot must show nothing, while a real PNG named like a screenshot
 * shows the popup, its thumbnail and the action.
 */
package com.lanvitor.android.maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A-Maze: a new screenshot in the media store, while an activity is in front, shows the floating
 * popup with the thumbnail and the registered actions; tapping it runs the action with the path.
 */
@RunWith(RobolectricTestRunner.class)
public class MazeTest {
    /** The media store: the newest image row. */
    public static class Media extends ContentProvider {
        /**
         * Path of the only row the provider returns; while it is null the cursor is empty.
         */
        static String path;
        /**
         * Second column of that row; the test sets it to the current time.
         */
        static long taken;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // MatrixCursor needs each row to match the projection in length, so this answers a
            // two-column query whose first column is the path and second the time.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (path != null) {
                cursor.addRow(new Object[]{path, taken});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void screenshotShowsActionsPopupOverTheFrontActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MediaStore's content URIs use the authority media, so Maze's media query resolves to
        // this provider.
        Robolectric.setupContentProvider(Media.class, "media");
        final List<String> chosen = new ArrayList<>();
        // Maze is a process singleton that the start (Cuckoo) inits once a process: this test's app takes it over
        Field instance = Maze.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Maze maze = Maze.getInstance();
        maze.init(app);
        // The factory gets the activity and returns one Function whose callback receives the
        // screenshot path.
        maze.registerItem(activity -> {
            MazeItem.Function f = new MazeItem.Function();
            f.setItem("Feedback");
            f.setItemCallBack(chosen::add);
            return f;
        });
        // Set up before startListen so an activity is already in front when the change arrives.
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        maze.startListen();

        File shot = new File(app.getCacheDir(), "Screenshot_20240101.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A real 40x40 PNG on disk, so a thumbnail can be decoded from the path.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A path not named like a screenshot; the notification that follows must show no popup.
        Media.path = "/sdcard/DCIM/not-a-shot.png";
        Media.taken = System.currentTimeMillis();
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(app).getLatestPopupWindow());

        // Same time, now the cache file whose name starts with Screenshot; this time the popup
        // must show.
        Media.path = shot.getPath();
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        ListView actions = popup.getContentView().findViewById(R.id.ll_bottom);
        // The registered action is read from the last adapter position, since other actions may
        // come before it.
        assertEquals("Feedback", ((MazeItem.Function) actions.getAdapter().getItem(actions.getAdapter().getCount() - 1)).getItem());
        ImageView thumb = popup.getContentView().findViewById(R.id.iv_screenshot);
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);

        // Tapping hands the file path to the callback and dismisses the popup.
        shadowOf(actions).performItemClick(actions.getAdapter().getCount() - 1);
        assertEquals("[" + shot.getPath() + "]", chosen.toString());
        assertTrue(!popup.isShowing());
        maze.stopListen();
        front.finish();
    }
}
