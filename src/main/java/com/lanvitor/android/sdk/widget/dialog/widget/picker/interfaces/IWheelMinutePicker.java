/*
 * Contract for a minute wheel: read, set and bound the picked minute.
 */
package com.lanvitor.android.sdk.widget.dialog.widget.picker.interfaces;

public interface IWheelMinutePicker {
    int getPickedMinute();

    void setPickedMinute(int minute);

    int getCurrentMinute();

    void setMinuteRange(int minMinute, int maxMinute);
}
