/*
 * A wheel picker restricted to whole hours between mMinHour and mMaxHour, 0 to 23 by default. It
 * builds its own items, with code as the two-digit hour and name as the hour followed by 时, and
 * rejects outside setData calls. A picked hour maps to a wheel position by subtracting the
 * minimum. setHourRange clamps the current hour into the new range, then rebuilds the items and
 * reselects.
 */
package com.lanvitor.android.sdk.widget.dialog.widget.picker.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvitor.android.sdk.widget.dialog.widget.picker.interfaces.IWheelHourPicker;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.model.IPickerModel;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.model.PickerModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SCWheelHourPicker extends SCWheelPicker implements IWheelHourPicker {

    private int mMinHour = 0;
    private int mMaxHour = 23;
    private int mPickedHour;

    public SCWheelHourPicker(Context context) {
        this(context, null);
    }

    public SCWheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The items must exist before a position is selected in them, so the list is built first.
        updateHour();
        mPickedHour = 0;
        updatePickedHour();
    }

    private void updateHour() {
        List<IPickerModel> data = new ArrayList<>();
        for (int i = mMinHour; i <= mMaxHour; i++) {
            PickerModel hourModel = new PickerModel();
            // Zero-pads the hour, so 7 becomes "07".
            String hour = String.format(Locale.CHINA,"%02d", i);
            hourModel.setCode(hour);
            hourModel.setName(hour + "时");
            data.add(hourModel);
        }
        // Calls the parent setData directly, because this class's own override throws.
        super.setData(data);
    }

    private void updatePickedHour() {
        // For the range 8 to 18 with 10 picked, the position is 10 - 8 = 2.
        this.setSelectedItemPosition(mPickedHour - mMinHour);
    }

    @Override
    public void setData(List data) {
        throw new UnsupportedOperationException("You can not invoke setData in WheelHourPicker");
    }

    @Override
    public int getPickedHour() {
        return mPickedHour;
    }

    @Override
    public void setPickedHour(int hour) {
        // Not clamped, so the caller keeps the hour within the current range.
        this.mPickedHour = hour;
        updatePickedHour();
    }

    @Override
    public int getCurrentHour() {
        if (getData() != null && getData().size() > 0) {
            // Parses the code of the item under the wheel, so "07" gives 7.
            return Integer.valueOf(String.valueOf(((IPickerModel) getData().get(getCurrentItemPosition())).getCode()));
        } else {
            return 0;
        }
    }

    @Override
    public void setHourRange(int minHour, int maxHour) {
        this.mMinHour = minHour;
        this.mMaxHour = maxHour;
        // Reads the current hour from the old list before rebuilding. A current hour of 5 with a
        // new range of 8 to 18 becomes 8.
        mPickedHour = Math.max(mMinHour, Math.min(mMaxHour, getCurrentHour()));
        updateHour();
        updatePickedHour();
    }
}
