/*
 * Drives the camera page through shooting, retaking and finishing, and checks its button labels
 * and the paths it returns. Each test starts the page with a photo limit and a start index. It
 * then calls the preview surface's callbacks by hand on Robolectric's fake holder, so the page's
 * camera code sees a ready surface before any click. The second test also sends the page through
 * pause and stop and back through restart and resume. In between it destroys the surface and makes
 * it again, as a device does, and only then shoots.
 */
package com.lanvitor.fengche.lib.base.view.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.util.ArrayList;

/**
 * S-fengche pickers: the camera page shoots, retakes and hands the photos' paths back. Robolectric's
 * camera delivers an empty JPEG; the test plays the device's part of making the preview surface.
 */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest {

    @Test
    public void shotsAreSavedAndTheirPathsGoBack() {
        // The page is started with up to 9 photos allowed, starting at index 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class)
                .putExtra("limit", 9).putExtra("currentIndex", 0);
        TakePhotoActivity activity = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
        // The preview SurfaceView is taken as the first child of the camera_preview container, so
        // this lookup depends on the layout keeping it at index 0.
        SurfaceView preview = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.camera_preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The callbacks are copied into a new list first, so a callback that changes the holder's
        // callback list during the loop does not break the iteration; each gets surfaceCreated and
        // then surfaceChanged with a 480 by 640 size.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 640);
        }
        TextView left = activity.findViewById(R.id.cancle_tv);
        TextView complete = activity.findViewById(R.id.complete_tv);

        // One click shoots; the two label asserts below prove the page has left the preview for
        // its after-shot state.
        activity.findViewById(R.id.take_photo_ll).performClick(); // shoot
        assertEquals("重拍", left.getText().toString());
        assertEquals("涂抹", complete.getText().toString());
        left.performClick(); // retake: the shot is thrown away
        // The first click shoots again and the second returns to the preview, so exactly one shot
        // is now kept and the right button reads as finishing.
        activity.findViewById(R.id.take_photo_ll).performClick();
        activity.findViewById(R.id.take_photo_ll).performClick(); // back to the preview, the shot kept
        assertEquals("完成", complete.getText().toString());
        complete.performClick();

        // The first shot was retaken, so the result holds a single path under "takeList", and that
        // path must name a file that exists.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> taken = shadowOf(activity).getResultIntent().getStringArrayListExtra("takeList");
        assertEquals(1, taken.size());
        assertTrue(new File(taken.get(0)).isFile());
    }

    /** The page sent to the background and brought back shoots again: its surface, made again, opens the camera again. */
    @Test
    public void aShotIsTakenAfterThePageComesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class)
                .putExtra("limit", 9).putExtra("currentIndex", 0);
        ActivityController<TakePhotoActivity> controller = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup();
        TakePhotoActivity activity = controller.get();
        SurfaceView preview = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.camera_preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 640);
        }
        // The surface is destroyed only after pause and stop, the order in which a device tears it
        // down.
        controller.pause().stop();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
        // The surface is made again only after resume, so opening the camera depends on the
        // surface callbacks and not on the lifecycle alone.
        controller.restart().start().resume();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 640);
        }

        activity.findViewById(R.id.take_photo_ll).performClick(); // shoot
        activity.findViewById(R.id.take_photo_ll).performClick(); // back to the preview
        activity.findViewById(R.id.complete_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // One shot then back to the preview leaves exactly one path in the result.
        assertEquals(1, shadowOf(activity).getResultIntent().getStringArrayListExtra("takeList").size());
    }
}
