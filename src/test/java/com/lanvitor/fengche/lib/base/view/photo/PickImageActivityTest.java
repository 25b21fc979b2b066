package com.lanvitor.fengche.lib.base.view.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.view.Pickers;
import com.lanvitor.takephoto.imagepicker.MediaStoreStandIn;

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

/** S-fengche pickers: the album picker finds the phone's image folders (media's MediaStoreStandIn), and the images picked go back. */
@RunWith(RobolectricTestRunner.class)
public class PickImageActivityTest {

    @Test
    public void anAlbumsImagesArePickedAndGoBack() throws IOException {
        File camera = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/Camera");
        camera.mkdirs();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        for (String name : new String[]{"a.jpg", "b.png"}) {
            File image = new File(camera, name);
            // The files only need to exist with the paths the rows name, so they are left empty.
            new FileOutputStream(image).close();
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, image.getPath());
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            // MIME type follows the extension: b.png gets image/png and a.jpg gets image/jpeg.
            row.put(MediaStore.Images.Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickImageActivity.class)
                .putExtra("limit", 9).putExtra("currentIndex", 0);
        PickImageActivity activity = Robolectric.buildActivity(PickImageActivity.class, intent).setup().get();
        RecyclerView albums = activity.findViewById(R.id.album_recycler_view);
        Pickers.until(() -> albums.getVisibility() == View.VISIBLE);
        // The RecyclerView only has child rows after a measure and layout pass.
        Pickers.layout(albums);
        // The album is named with its last path segment, slash included, and counts the two rows
        // inserted for that folder.
        assertEquals("/Camera", ((TextView) albums.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("2", ((TextView) albums.getChildAt(0).findViewById(R.id.count)).getText().toString());

        albums.getChildAt(0).findViewById(R.id.image).performClick();
        GridView grid = activity.findViewById(R.id.grid_view);
        Pickers.layout(grid);
        assertEquals(2, grid.getChildCount());
        // Child 1 is the second image. Which file that is goes unchecked, so the result test below
        // compares only its folder.
        grid.getChildAt(1).findViewById(R.id.image).performClick();
        TextView confirm = activity.findViewById(R.id.carlib_tv_confirm);
        // The label shows the picked count over the limit of 9 passed in the intent.
        assertEquals("确定(1/9)", confirm.getText().toString());
        confirm.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> picked = shadowOf(activity).getResultIntent().getStringArrayListExtra("pickList");
        assertEquals(1, picked.size());
        assertEquals(camera.getPath(), new File(picked.get(0)).getParent());
        assertEquals(Uri.fromFile(new File(picked.get(0))), shadowOf(activity).getResultIntent().getData());
    }
}
