package com.lanvitor.fengche.lib.base.view.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.view.Pickers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** S-fengche pickers: the album picker finds the phone's image folders, and the images picked go back. */
@RunWith(RobolectricTestRunner.class)
public class PickImageActivityTest {

    /** The phone's media store (Robolectric has none): the images of the folder the test made. */
    public static class MediaStoreStandIn extends ContentProvider {
        static final ArrayList<String> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String image : images) {
                cursor.addRow(new Object[]{image});
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void anAlbumsImagesArePickedAndGoBack() throws IOException {
        File camera = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/Camera");
        camera.mkdirs();
        MediaStoreStandIn.images.clear();
        for (String name : new String[]{"a.jpg", "b.png"}) {
            File image = new File(camera, name);
            new FileOutputStream(image).close();
            MediaStoreStandIn.images.add(image.getPath());
        }
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickImageActivity.class)
                .putExtra("limit", 9).putExtra("currentIndex", 0);
        PickImageActivity activity = Robolectric.buildActivity(PickImageActivity.class, intent).setup().get();
        RecyclerView albums = activity.findViewById(R.id.album_recycler_view);
        Pickers.until(() -> albums.getVisibility() == View.VISIBLE);
        Pickers.layout(albums);
        assertEquals("/Camera", ((TextView) albums.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("2", ((TextView) albums.getChildAt(0).findViewById(R.id.count)).getText().toString());

        albums.getChildAt(0).findViewById(R.id.image).performClick();
        GridView grid = activity.findViewById(R.id.grid_view);
        Pickers.layout(grid);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.image).performClick();
        TextView confirm = activity.findViewById(R.id.carlib_tv_confirm);
        assertEquals("确定(1/9)", confirm.getText().toString());
        confirm.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> picked = shadowOf(activity).getResultIntent().getStringArrayListExtra("pickList");
        assertEquals(1, picked.size());
        assertEquals(camera.getPath(), new File(picked.get(0)).getParent());
        assertEquals(Uri.fromFile(new File(picked.get(0))), shadowOf(activity).getResultIntent().getData());
    }
}
