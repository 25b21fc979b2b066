/*
 * Robolectric installs this shadow only for tests that list it in @Config shadows, such as
 * WechatSharerRouteTest.
 */
package com.lanvitor.android.sdk.shareaction;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tests only (with legacy graphics): BitmapFactory.decodeFile telling the image's type in
 * outMimeType, as a device's does and the share's thumbnail step reads. Robolectric's legacy
 * decodeFile leaves it unset; its decodeStream sets it, so a file is decoded as a stream.
 */
@Implements(BitmapFactory.class)
public class BitmapFactoryStandIn extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
        // The stream is closed by try-with-resources, and the options go through unchanged, so
        // callers using inJustDecodeBounds get their bounds. A missing or unreadable file returns
        // null, as decodeFile does on a device.
        try (InputStream in = new FileInputStream(pathName)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
