/*
 * Passes a router call through to the SCDatePicker dialog and sends the user's choice or a range
 * failure to Router.invokeCallback under the caller's requestCode. All string arguments go into
 * the picker's builder, and the date labels arrive as JSON strings. Each callback puts exactly one
 * key in a new result map: "date" on success or "error" on failure.
 */
package com.lanvitor.android.sdk.widget.router;

import android.content.Context;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.SCDatePicker;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.model.DateLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatePicker {
    public static void showDatePicker(final Context context, final int requestCode, String type, String dateTag, String currentDate, String startDate, String endDate, String rightText, String rightTextColor, String rightTextSize, String leftText, String leftTextColor, String leftTextSize, String[] dateLabels) {
        List<DateLabel> labels = new ArrayList<>();
        // Each array element is a separate JSON object parsed into a DateLabel. A null or empty
        // array leaves the list empty, and the picker is still shown.
        if (dateLabels != null && dateLabels.length > 0) {
            Gson gson = new Gson();
            for (String labelString : dateLabels) {
                labels.add(gson.fromJson(labelString, DateLabel.class));
            }
        }
        // Builds and shows the picker in one chain. The current date serves as the picked date and
        // also as an extra DateLabel with an empty second argument, passed with the parsed labels.
        // Minute and hour linkage are both switched on.
        new SCDatePicker(context)
                .withType(type)
                .withLeftText(leftText)
                .withLeftTextColor(leftTextColor)
                .withLeftTextSize(leftTextSize)
                .withRightText(rightText)
                .withRightTextColor(rightTextColor)
                .withRightTextSize(rightTextSize)
                .withPickedDate(currentDate)
                .withPickedRange(startDate, endDate)
                .withDateLabel(new DateLabel(currentDate, ""), labels)
                .withLinkageMinute(true)
                .withLinkageHour(true)
                .withDatePickedListener(new SCDatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePickFailed() {
                        // A fixed message is stored under "error". The requestCode captured from
                        // the outer call routes it.
                        Map<String, String> resultMap = new HashMap<>();
                        resultMap.put("error", "请输入指定范围内的日期");
                        Router.invokeCallback(requestCode, resultMap);
                    }

                    @Override
                    public void onDatePicked(long timeStamp, String format) {
                        Map<String, String> resultMap = new HashMap<>();
                        // Only the formatted string is reported; timeStamp is not put in the map.
                        resultMap.put("date", format);
                        Router.invokeCallback(requestCode, resultMap);
                    }
                })
                .show();
    }
}
