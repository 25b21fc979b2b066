/*
 * Writes a PNG of an already laid-out view only when the robolectric.graphicsMode system property
 * equals NATIVE, so tests can call it unconditionally.
 */
package com.lanvitor.android.sdk.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test helper: draws a laid-out view (a window's decor view) into target/screenshots/NAME.png when
 * the tests run with real drawing (mvn verify -Drobolectric.graphicsMode=NATIVE, x86_64 Linux/mac);
 * otherwise it does nothing.
 */
public final class Shots {

    public static void save(View view, String name) {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        // A view with zero width or height still gets a 1x1 bitmap, because Bitmap.createBitmap
        // rejects sizes of zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        view.draw(canvas);
        File file = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots on first use. The boolean result is ignored, because an
        // existing folder also makes mkdirs return false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
