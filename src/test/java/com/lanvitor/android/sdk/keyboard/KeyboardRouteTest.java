/*
 * Opens keyboards through router URLs and passes a callback that appends every answer map to
 * results. The tests find the board in the activity's content view, tap keys by sending touch
 * events to the board, and check the order of the answers. The first answer carries a "height",
 * each accepted key adds one answer with "data", and hiding answers with height 0.
 */
package com.lanvitor.android.sdk.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.keyboard.util.ScreenUtil;
import com.lanvitor.android.sdk.keyboard.widgit.KeyBoardView;
import com.lanvitor.android.sdk.widget.Shots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * R-callKeyboard (A-Keyboard): the VIN keyboard opened for a page's input through the route; its
 * height, then each typed key, come back through the route's callback until it is hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardRouteTest {

    /**
     * A fresh activity per test instance; results is filled only by the route callbacks passed to
     * call.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Map<String, Object>> results = new ArrayList<>();

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The key grid (under the same id as the board, inside it). */
    private static ViewGroup grid(KeyBoardView board) {
        // The search starts from the board's first child, so it finds the inner grid that shares
        // the id rather than the board itself.
        return ((ViewGroup) board.getChildAt(0)).findViewById(R.id.keyboard_content);
    }

    /** Presses and lifts a finger on the key, as KeyBoardView tracks touches (54 dp below its top bar). */
    private void tap(KeyBoardView board, String label) {
        ViewGroup grid = grid(board);
        // Linear scan over the grid's keys by label; if no label matches, the AssertionError below
        // fails the test.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView key = (TextView) grid.getChildAt(i);
            if (key.getText().toString().equals(label)) {
                int[] location = new int[2];
                key.getLocationInWindow(location);
                // x is the key's centre in window coordinates. y adds the 54 dp bar to the key's
                // offset in the grid, e.g. at density 1, with a key at y 20 and 40 px tall: 54 +
                // 20 + 20 = 94.
                float x = location[0] + key.getWidth() / 2f;
                float y = ScreenUtil.dip2px(activity, 54) + key.getY() + key.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                // Down and up at the same point, 50 ms apart, so the board sees one complete press
                // on the key.
                board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                board.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    @Test
    public void keyboardIsShownForAnInputAndAnswersTheTypedKeys() {
        EditText vin = new EditText(activity);
        vin.setHint("VIN");
        content().addView(vin, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The callback version of the route, so every answer lands in results; the idle lets the
        // posted showing of the board run.
        Router.parse("morty://open/callKeyboard?type=VIN").call(activity, results::add);
        idle();

        KeyBoardView board = content().findViewById(R.id.keyboard_content);
        Shots.save(activity.getWindow().getDecorView(), "route_callKeyboard");
        // The first answer's height is the board's maximum height converted from px to dp.
        assertEquals(ScreenUtil.px2dip(activity, board.getMaxHeight()), results.get(0).get("height"));
        assertTrue((Integer) results.get(0).get("height") > 0);
        // 36 keys: 1-0, QWERTYUIOP, ASDFGHJKL, ZXCVBNM
        assertEquals(36, grid(board).getChildCount());

        // results.get(1) is the first typed key, right after the height answer.
        tap(board, "L");
        assertEquals("L", results.get(1).get("data"));
        // I, O and Q are in no VIN: shown, but typing them gives nothing
        tap(board, "O");
        // Still two answers: tapping O added nothing.
        assertEquals(2, results.size());
        board.findViewById(R.id.keyboard_delete_ll).performClick();
        // The delete key answers with the marker "#delete" instead of a character.
        assertEquals("#delete", results.get(2).get("data"));

        board.findViewById(R.id.keyboard_finish_tv).performClick();
        // Finishing answers height 0, removes the board from the content view, and leaves the
        // input visible.
        assertEquals(0, results.get(3).get("height"));
        assertNull(content().findViewById(R.id.keyboard_content));
        assertEquals(View.VISIBLE, vin.getVisibility());
    }

    @Test
    public void hideRouteClosesTheKeyboardAndANewOneReplacesTheOld() {
        // The first keyboard is opened with start, which passes no callback; the second is opened
        // with a callback. A count of 1 shows that the second replaced the first.
        Router.start(activity, "morty://open/callKeyboard?type=IDCard");
        Router.parse("morty://open/callKeyboard?type=Date").call(activity, results::add);
        idle();
        assertEquals(1, countKeyboards());
        KeyBoardView board = content().findViewById(R.id.keyboard_content);
        // The Date keyboard's grid has 10 keys.
        assertEquals(10, grid(board).getChildCount());

        Router.start(activity, "morty://hide/callKeyboard");
        assertEquals(0, countKeyboards());
        // The hide route answers height 0 through the callback of the keyboard that was showing.
        assertEquals(0, results.get(results.size() - 1).get("height"));
    }

    private int countKeyboards() {
        int count = 0;
        for (int i = 0; i < content().getChildCount(); i++) {
            // findViewById checks the view itself first, so a child that is the board counts, and
            // so does a child holding one.
            if (content().getChildAt(i).findViewById(R.id.keyboard_content) instanceof KeyBoardView) {
                count++;
            }
        }
        return count;
    }
}
