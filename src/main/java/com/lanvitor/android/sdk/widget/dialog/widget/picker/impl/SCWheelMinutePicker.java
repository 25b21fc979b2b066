/*
 * A wheel picker restricted to minutes between mMinNinute and mMaxMinute, 0 to 59 by default. It
 * fills itself with items coded as two-digit minutes and named with 分, and refuses outside setData
 * calls. A picked minute becomes a wheel position by subtracting mMinNinute. setMinuteRange clamps
 * the shown minute into the new bounds, then rebuilds the items and reselects.
 */
package com.lanvitor.android.sdk.widget.dialog.widget.picker.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvitor.android.sdk.widget.dialog.widget.picker.interfaces.IWheelMinutePicker;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.model.IPickerModel;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.model.PickerModel;

import java.util.ArrayList;
import java.util.List;

public class SCWheelMinutePicker extends SCWheelPicker implements IWheelMinutePicker {

    private int mMinNinute = 0;
    private int mMaxMinute = 59;
    private int mPickedMinute;

    public SCWheelMinutePicker(Context context) {
        this(context, null);
    }

    public SCWheelMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The items are built before selecting, so the position refers to a filled list.
        updateMinute();
        mPickedMinute = 0;
        updatePickedMinute();
    }

    private void updateMinute() {
        List<IPickerModel> data = new ArrayList<>();
        for (int i = mMinNinute; i <= mMaxMinute; i++) {
            PickerModel hourModel = new PickerModel();
            // Formats with the default locale and zero-pads, so 5 becomes "05".
            String hour = String.format("%02d", i);
            hourModel.setCode(hour);
            hourModel.setName(hour + "分");
            data.add(hourModel);
        }
        // Bypasses this class's setData override, which always throws.
        super.setData(data);
    }

    private void updatePickedMinute() {
        // With minutes 15 to 45 and 20 picked, the position is 20 - 15 = 5.
        this.setSelectedItemPosition(mPickedMinute - mMinNinute);
    }

    @Override
    public void setData(List data) {
        throw new UnsupportedOperationException("You can not invoke setData in WheelMinutePicker");
    }

    @Override
    public int getPickedMinute() {
        return mPickedMinute;
    }

    @Override
    public void setPickedMinute(int minute) {
        // Stored as given, so the caller keeps the minute inside the current range.
        this.mPickedMinute = minute;
        updatePickedMinute();
    }

    @Override
    public int getCurrentMinute() {
        if (getData() != null && getData().size() > 0) {
            // Turns the selected item's code back into a number, so "05" gives 5.
            return Integer.valueOf(String.valueOf(((IPickerModel) getData().get(getCurrentItemPosition())).getCode()));
        } else {
            return 0;
        }
    }

    @Override
    public void setMinuteRange(int minMinute, int maxMinute) {
        this.mMinNinute = minMinute;
        this.mMaxMinute = maxMinute;
        // Uses the minute shown before the list is rebuilt. A shown minute of 50 with a new range
        // of 0 to 30 becomes 30.
        mPickedMinute = Math.max(mMinNinute, Math.min(mMaxMinute, getCurrentMinute()));
        updateMinute();
        updatePickedMinute();
    }
}
