/*
 * A Robolectric shadow of android.hardware.Camera built on ShadowCamera. It overrides only camera
 * info, the parameters and the shutter, and leaves everything else to the parent shadow.
 */
package com.lanvitor.android.sdk.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * Robolectric's shadow camera, whose shutter gives a picture: a JPEG of {@link #WIDTH} x
 * {@link #HEIGHT} (the shadow's own gives no bytes, which no app can decode). Like a phone's
 * camera it also offers the 16:9 size 1280x720 (the shadow's own are all 4:3, which the app's
 * 1280x720 preview cannot use) and tells how each camera is mounted (the shadow's own knows no
 * camera until one is added).
 */
@Implements(Camera.class)
public class CameraWithPicture extends ShadowCamera {

    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;

    /** The back camera turned 90 degrees, the front one 270, as a phone's are mounted. */
    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        // The facing value is copied straight from the id, so ids follow Android's constants, with
        // back as 0 and front as 1. Any id other than the front one gets the back camera's 90
        // degrees.
        info.facing = cameraId;
        info.orientation = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
    }

    @Implementation
    @Override
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        // Only the preview list is checked. When that list lacks 1280x720, both the preview and
        // picture lists gain it, so calling this again does not append the size twice.
        if (!parameters.get("preview-size-values").contains("1280x720")) {
            parameters.set("preview-size-values", parameters.get("preview-size-values") + ",1280x720");
            parameters.set("picture-size-values", parameters.get("picture-size-values") + ",1280x720");
        }
        return parameters;
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // A blank ARGB bitmap is compressed at quality 90, so the bytes form a real JPEG that can
        // be decoded.
        Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        // Only the jpeg callback runs, at once and on the calling thread, with a null camera. The
        // shutter and raw callbacks are never invoked, and jpeg must not be null.
        jpeg.onPictureTaken(picture.toByteArray(), null);
    }
}
