/*
 * Drives the datePicker route's open method with a params map and inspects the dialog it shows:
 * the wheel container, the quick-pick label list and the confirm button. Each open idles the main
 * looper, so the dialog has been posted and shown before the latest dialog is looked up. Every
 * answer goes into one shared results list, so the second answer within a test sits at index 1.
 */
package com.lanvitor.android.sdk.widget.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.widget.R;
import com.lanvitor.android.sdk.widget.Shots;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.impl.SCWheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * R-datePicker: the picker opened through the "datePicker" route as morty's DatePickerRouter
 * opens it; the picked date comes back through the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePickerRouteTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Map<String, Object>> results = new ArrayList<>();

    /**
     * Each label is a JSON string with labelCode and labelName, and min or max may be null to
     * leave that end of the range open. Returns the container that holds one wheel per date field.
     */
    private ViewGroup open(String format, String value, String min, String max, String... labels) {
        Map<String, Object> params = new HashMap<>();
        params.put("format", format);
        params.put("value", value);
        params.put("minDate", min);
        params.put("maxDate", max);
        params.put("rightText", "完成");
        params.put("dateLabels", labels);
        Router.parse(RouteIntent.createWithParams("datePicker", "open", params)).call(activity, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_picker_wheels);
    }

    private void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_picker_right).performClick();
        assertEquals(false, dialog.isShowing());
    }

    @Test
    public void pickedDateComesBackThroughTheCallback() {
        ViewGroup wheels = open("yyyy-MM-dd", "2020-05-10", "2020-01-01", "2020-12-31",
                "{\"labelCode\":\"2020-10-01\",\"labelName\":\"国庆\"}");
        assertEquals(3, wheels.getChildCount());
        ((SCWheelPicker) wheels.getChildAt(2)).setSelectedItemPosition(19);
        Shots.save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "route_datePicker");
        confirm();
        assertEquals("2020-05-20", results.get(0).get("date"));

        // a quick-pick label sets its date
        open("yyyy-MM-dd", "2020-05-10", null, null, "{\"labelCode\":\"2020-10-01\",\"labelName\":\"国庆\"}");
        RecyclerView labels = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_picker_labels);
        labels.getChildAt(0).performClick();
        confirm();
        assertEquals("2020-10-01", results.get(1).get("date"));
    }

    @Test
    public void dateOutsideTheRangeAnswersAnError() {
        // The initial value already lies after maxDate, so confirming without touching a wheel
        // answers an error entry instead of a date.
        open("yyyy-MM-dd", "2021-02-01", "2020-01-01", "2020-12-31");
        confirm();
        assertEquals("请输入指定范围内的日期", results.get(0).get("error"));
    }

    @Test
    public void hoursAndMinutesAreLimitedOnTheLastDayOfTheRange() {
        ViewGroup wheels = open("yyyy-MM-dd HH:mm", "2020-12-31 18:00", "2020-01-01 00:00", "2020-12-31 18:30");
        // The selected day is the last day of the range, which ends at 18:30. The hour wheel
        // therefore holds 00 to 18 (19 items) and the minute wheel holds 00 to 30 (31 items).
        assertEquals(19, ((SCWheelPicker) wheels.getChildAt(3)).getData().size());
        assertEquals(31, ((SCWheelPicker) wheels.getChildAt(4)).getData().size());
        ((SCWheelPicker) wheels.getChildAt(4)).setSelectedItemPosition(99);
        confirm();
        assertEquals("2020-12-31 18:30", results.get(0).get("date"));
    }
}
