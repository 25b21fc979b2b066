/*
 * Opens a date picker through the router and forwards its answer to the caller under requestCode,
 * wrapped by this package's DataUtil.generateResult.
 */
package com.lanvitor.android.sdk.morty.datepicker;

import android.content.Context;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * 日期选择器的路由
 */
public class DatePickerRouter {

    public static void open(final Context context,
                            final int requestCode,
                            String format,
                            String title,
                            String value,
                            String minDate,
                            String maxDate,
                            String rightText,
                            String rightColor,
                            String rightSize,
                            String leftText,
                            String leftColor,
                            String leftSize,
                            String[] dateLabels) {
        // All twelve arguments are put under keys of the same names; null arguments stay in the
        // map as null values, and dateLabels goes in as the array itself.
        Map<String, Object> params = new HashMap<>(18);
        params.put("format", format);
        params.put("title", title);
        params.put("value", value);
        params.put("minDate", minDate);
        params.put("maxDate", maxDate);
        params.put("rightText", rightText);
        params.put("rightColor", rightColor);
        params.put("rightSize", rightSize);
        params.put("leftText", leftText);
        params.put("leftColor", leftColor);
        params.put("leftSize", leftSize);
        params.put("dateLabels", dateLabels);

        Router.parse(RouteIntent.createWithParams("datePicker", "open", params)).call(context, new Callback() {
            @Override
            public void onResult(Map<String, Object> callbackData) {
                // Any non-null "error" is reported as REQUEST_FAILED with an out-of-range-date
                // message and null data; otherwise the whole route answer becomes data with an
                // empty message.
                if (callbackData.get("error") != null) {
                    Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.REQUEST_FAILED, "请输入指定范围内的日期", null));
                } else {
                    Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SUCCESS, "", callbackData));
                }
            }
        });
    }

}
