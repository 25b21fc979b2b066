/*
 * Exercises two base-view widgets inside a bare Activity. FCBaseSelectWindow lists DictModel rows
 * and reports the key id, code and name of the selected row on confirm; tapping the selected row
 * again clears the choice. FCBaseTimeSelectDialog shows year and month wheels; dragging the year
 * wheel to another year sets the month wheel back to its first item. The chosen year and month
 * reach the listener only on the sure button.
 */
package com.lanvitor.fengche.lib.baseview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.view.Pickers;
import com.lanvitor.fengche.lib.baseview.widget.FCBaseSelectWindow;
import com.lanvitor.fengche.lib.baseview.widget.wheelview.FCBaseTimeSelectDialog;
import com.lanvitor.fengche.lib.baseview.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** S-fengche pickers: the base views' choice window and year-and-month dialog. */
@RunWith(RobolectricTestRunner.class)
public class BaseViewPickersTest {

    /**
     * A field initializer, so JUnit builds a fresh activity for each test instance.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theChoiceWindowConfirmsTheTappedRowAndASecondTapTakesItBack() {
        final List<String> confirmed = new ArrayList<>();
        FCBaseSelectWindow window = new FCBaseSelectWindow(activity);
        // Gson's fromJson on a string reads leniently, which is what lets the single-quoted,
        // unquoted-key JSON parse.
        window.setData(Arrays.asList(new Gson().fromJson("{code:'m', name:'男'}", DictModel.class),
                new Gson().fromJson("{code:'f', name:'女'}", DictModel.class)));
        window.setSelectKeyId(7);
        window.setComfirmListener((id, code, value) -> confirmed.add(id + " " + code + " " + value));
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        RecyclerView rows = window.getContentView().findViewById(com.lanvitor.fengche.lib.baseview.R.id.baselib_recycler_view);
        Pickers.layout(rows);
        // Child 1 is the second row, code f and name 女.
        rows.getChildAt(1).performClick();
        window.getContentView().findViewById(com.lanvitor.fengche.lib.baseview.R.id.baselib_popview_confirm).performClick();
        // Confirming also dismisses the window.
        assertFalse(window.isShowing());

        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Pickers.layout(rows);
        // The same row is still selected from the first round, so this tap takes the choice back.
        rows.getChildAt(1).performClick();
        window.getContentView().findViewById(com.lanvitor.fengche.lib.baseview.R.id.baselib_popview_confirm).performClick();
        // "7  " is key id 7 followed by an empty code and an empty name. The cleared choice
        // reports empty strings, not null, which would print "null".
        assertEquals(Arrays.asList("7 f 女", "7  "), confirmed);
    }

    @Test
    public void turningTheYearStartsItsMonthsAgain() {
        final List<String> picked = new ArrayList<>();
        FCBaseTimeSelectDialog dialog = new FCBaseTimeSelectDialog(activity);
        dialog.setMaxYear(2020);
        dialog.setDate(2019, 5);
        dialog.setBirthdayListener((year, month, day) -> picked.add(year + "-" + month));
        dialog.show();
        WheelView years = dialog.findViewById(com.lanvitor.fengche.lib.baseview.R.id.baseview_wv_story_year);
        WheelView months = dialog.findViewById(com.lanvitor.fengche.lib.baseview.R.id.baseview_wv_story_month);
        Pickers.layout(dialog.getWindow().getDecorView());
        // Years run downward from the max year 2020, so 2019 sits at index 1. Month 5 sits at
        // index 4 because months start at 1.
        assertEquals(1, years.getCurrentItem()); // 2020, 2019, …
        assertEquals(4, months.getCurrentItem());

        com.lanvitor.android.sdk.widget.Shots.save(dialog.getWindow().getDecorView(), "fengche-month-dialog");
        // The wheel shows three items, so one item is a third of its height.
        float item = years.getHeight() / 3f;
        // The touch starts at the bottom third and moves up 0.7 of an item. That is more than half
        // an item, so the wheel settles one step on, at index 2, which is 2018.
        years.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 2 * item, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 2 * item - 0.7f * item, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 2 * item - 0.7f * item, 0));
        assertEquals(2, years.getCurrentItem());
        // The year change resets the month to index 0, month 1, so the listener gets "2018-1".
        assertEquals(0, months.getCurrentItem());
        dialog.findViewById(com.lanvitor.fengche.lib.baseview.R.id.baseview_tv_story_dialog_time_sure).performClick();
        assertEquals(Arrays.asList("2018-1"), picked);
    }
}
