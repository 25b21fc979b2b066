/*
 * Shared helpers for the picker tests: start screens, wait on the main looper, and read and tap
 * list rows. start records each controller in one static list, and leave, which each test class
 * calls from @After, tears them all down and clears it. until steps the Robolectric main looper
 * while real time passes, so that network answers posted from other threads get run. texts and tap
 * lay the list out first, because its rows exist only as laid-out children. item builds ordered
 * JSON objects for the server answers.
 */
package com.lanvitor.fengche.lib.base.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helpers for the pickers: wait for the stand-in server's answer, read and tap list rows. */
public final class Pickers {

    /**
     * Holds every controller started since the last leave; it is static, so it is shared by all
     * test classes in the run.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts the screen with the intent its caller builds. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start, post-create, resume and visible, so its
        // first request is already sent when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Takes the screens that a test started off the screen, so that no later test finds one in front. */
    static void leave() {
        for (ActivityController<?> controller : started) {
            // Order matters: a screen must be paused and stopped before it is destroyed.
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** Runs the main looper until the condition holds (the app's network answers arrive on it). */
    public static void until(BooleanSupplier condition) {
        // The deadline is ten seconds of real time; a condition that never holds fails with "timed
        // out".
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advancing the looper clock by 50 ms runs due tasks and delayed posts, and the real
            // sleep gives other threads time to post answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs work posted by the answer that made the condition true, such as
        // follow-up list updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows' texts of a list as it is laid out. */
    static List<String> texts(RecyclerView list) {
        // Only rows that fit in the laid-out size are read, so long lists yield only their top
        // rows.
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i)));
        }
        return texts;
    }

    /** Taps the row that shows the text. */
    static void tap(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(text(row))) {
                row.performClick();
                // Idling runs the work the click posted, such as setting the result or finishing,
                // before the caller asserts on it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The failure message lists the texts that were shown, to make a mistyped or
        // not-yet-loaded row easy to spot.
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** A row's text: the base library's rows show it in baselib_content, the colour rows in base_content. */
    private static String text(View row) {
        TextView text = row.findViewById(R.id.baselib_content);
        // If a row has neither id, this throws a NullPointerException.
        return (text != null ? text : (TextView) row.findViewById(R.id.base_content)).getText().toString();
    }

    public static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        // A view not yet sized is measured at exactly 480 by 800; otherwise its current size is
        // kept.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth() > 0 ? view.getWidth() : 480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight() > 0 ? view.getHeight() : 800, View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + view.getMeasuredWidth(), view.getTop() + view.getMeasuredHeight());
    }

    /** A JSON object of the servers' data, from key-value pairs. */
    static Map<String, Object> item(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Arguments alternate key and value. An odd count throws on the missing value, keys must
        // be strings, and a repeated key keeps the later value in the first key's place.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
