/*
 * Seeds the servers with short videos and drives a screen with a synthetic vertical drag. put
 * stores a PNG cover with BaseSdkHandler and registers a 20 000-byte video with ScmediaHandler. It
 * then adds to ShortVideoHandler a record that points at both, so the cover exists before its URL
 * is handed out. drag sends a down, ten moves and an up along one vertical line. It then steps the
 * main looper frame by frame while drawing, so scrolling and view animations finish before the
 * caller asserts.
 */
package com.lanvitor.apps.rhino.features.shortvideo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import standin.BaseSdkHandler;
import standin.ScmediaHandler;
import standin.ShortVideoHandler;

/**
 * Test helper of the short video: videos put on the short-video server (each with its video file on
 * the video server and its cover on the stand-in server), and a finger dragged over a screen.
 */
public final class ShortVideos {

    private ShortVideos() {
    }

    /** Video videoId of the subject, titled "视频ID", copy text "文案ID", a 20 kB file and a coloured cover. */
    public static void put(int subjectId, int videoId) {
        BufferedImage cover = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 90; x++) {
                // The colour depends on videoId % 7 and on the row. For video 101, 101 % 7 = 3 and
                // 3 × 0x203040 = 0x6090C0, plus y. Ids that differ mod 7 therefore get different
                // covers.
                cover.setRGB(x, y, 0x203040 * (videoId % 7) + y);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(cover, "png", png);
        } catch (IOException e) {
            // Writing a PNG to memory is rethrown unchecked, so put needs no throws clause.
            throw new IllegalStateException(e);
        }
        BaseSdkHandler.get().put("/shortvideo/cover" + videoId + ".png", "image/png", png.toByteArray());
        ShortVideoHandler.get().addVideo(subjectId, videoId, "视频" + videoId,
                ScmediaHandler.get().video("short" + videoId + ".mp4", 20_000),
                BaseSdkHandler.get().url("/shortvideo/cover" + videoId + ".png"), "文案" + videoId);
    }

    /**
     * Drags a finger over the screen from fromY to toY in a fifth of a second, then lets the screen
     * settle for a second, drawing its frames (view animations run as they are drawn).
     */
    public static void drag(View screen, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Every event uses the horizontal centre, so the drag is purely vertical.
        float x = screen.getWidth() / 2f;
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i sits i/10 of the way along, i × 16 ms after the down. From 800 to 200, move 5
            // is at 500 after 80 ms.
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        // The up comes 16 ms after the last move, at 176 ms.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, toY, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // View animations read the attach info's drawing time. Setting it to the clock that
            // was just advanced moves each draw 16 ms on, so 60 frames cover 960 ms.
            ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            screen.draw(canvas);
        }
    }
}
