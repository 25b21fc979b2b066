/*
 * Parses router data into PickerModel items and shows them on one SCWheelPicker inside an
 * SCPickerDialog. Tapping the right button answers the router with the item under the wheel's
 * centre.
 */
package com.lanvitor.android.sdk.widget.router;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.SCPickerDialog;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.impl.SCWheelPicker;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.model.IPickerModel;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.model.PickerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WheelPicker {

    /**
     * data is a JSON array of items, each {"code":..,"name":..} or a plain string (code and name
     * alike); the item whose code equals defaultCode is shown first. Confirming answers with the
     * picked item's "code" and "name"; cancelling answers nothing. Empty or unreadable data
     * answers with an "error".
     */
    public static void showWheelPicker(Context context, final int requestCode, String data, String defaultCode,
                                       String rightText, String rightColor, String rightSize,
                                       String leftText, String leftColor, String leftSize) {
        final List<IPickerModel> items = new ArrayList<>();
        // Any Gson failure, such as malformed JSON or an object instead of an array, is a
        // RuntimeException. Clearing the list drops items that were already parsed, so partly
        // parsed data falls through to the error answer.
        try {
            for (JsonElement element : new JsonParser().parse(data).getAsJsonArray()) {
                // A primitive such as "A" or 5 becomes a model whose code and name are both its
                // string form. An object is mapped by the field names code and name, and missing
                // fields stay null.
                PickerModel model = element.isJsonPrimitive() ? new PickerModel() : new Gson().fromJson(element, PickerModel.class);
                if (element.isJsonPrimitive()) {
                    model.setCode(element.getAsString());
                    model.setName(element.getAsString());
                }
                items.add(model);
            }
        } catch (RuntimeException e) {
            items.clear();
        }
        if (items.isEmpty()) {
            Map<String, String> resultMap = new HashMap<>();
            resultMap.put("error", "没有可选择的数据");
            Router.invokeCallback(requestCode, resultMap);
            return;
        }
        final SCWheelPicker wheel = new SCWheelPicker(context);
        wheel.setData(items);
        // The loop does not break, so with duplicate codes the last match wins, and with no match
        // the wheel stays on row 0. TextUtils.equals treats two nulls as equal, so a null
        // defaultCode picks the last item with a null code.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getCode(), defaultCode)) {
                wheel.setSelectedItemPosition(i);
            }
        }
        final SCPickerDialog dialog = new SCPickerDialog(context);
        dialog.leftButton(leftText, leftColor, leftSize)
                .rightButton(rightText, rightColor, rightSize, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This listener replaces any other on the right button, so it has to
                        // dismiss the dialog itself.
                        dialog.dismiss();
                        // The position is read at tap time, so during a snap still in progress it
                        // is the row nearest the current offset.
                        IPickerModel picked = items.get(wheel.getCurrentItemPosition());
                        Map<String, String> resultMap = new HashMap<>();
                        resultMap.put("code", picked.getCode());
                        resultMap.put("name", picked.getName());
                        Router.invokeCallback(requestCode, resultMap);
                    }
                })
                .addWheel(wheel)
                .show();
    }
}
