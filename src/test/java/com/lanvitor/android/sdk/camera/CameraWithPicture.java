package com.lanvitor.android.sdk.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * Robolectric's shadow camera, whose shutter gives a picture: a JPEG of {@link #WIDTH} x
 * {@link #HEIGHT} (the shadow's own gives no bytes, which no app can decode).
 */
@Implements(Camera.class)
public class CameraWithPicture extends ShadowCamera {

    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        jpeg.onPictureTaken(picture.toByteArray(), null);
    }
}
