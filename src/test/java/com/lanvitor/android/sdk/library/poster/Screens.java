/*
 * Static helpers for the poster tests. until waits on a condition while advancing the main looper.
 * texts and row read the laid-out rows of a RecyclerView after idling. touch sends a centred
 * down/up tap to the view's root.
 */
package com.lanvitor.android.sdk.library.poster;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers for the poster screens: wait for the stand-in server's answers, read and tap rows. */
public final class Screens {

    /** Runs the main looper until the condition holds (the answers of the servers arrive on it). */
    public static void until(BooleanSupplier condition) {
        // A deadline of ten seconds. Each round advances the looper's clock by 50 ms and sleeps 20
        // ms of real time so other threads can progress; the final idle runs whatever they posted
        // last.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the view with this id in each row of the list, as it is laid out. */
    public static List<String> texts(RecyclerView list, int textId) {
        // Only rows that are laid out as children count, not every adapter item; rows without the
        // text view are skipped.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The row of the list whose view with this id shows the text. */
    public static View row(RecyclerView list, int textId, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(textId);
            if (shown != null && text.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // The failure lists the texts that are shown, so a wrong label is easy to see.
        throw new AssertionError(text + " not in " + texts(list, textId));
    }

    /**
     * Touches the middle of the view with a finger, as a tap on the screen does (down, then up), a second after
     * anything before it (two taps close together are a double tap).
     */
    public static void touch(View view) {
        // Advances the clock a second first, so this tap is not paired with the previous one as a
        // double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        // The centre in window coordinates, e.g. a 60×40 view at (100, 200) is touched at (130,
        // 220).
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // Sent to the root view, so the touch reaches the target through the normal routing, as a
        // screen tap would.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
