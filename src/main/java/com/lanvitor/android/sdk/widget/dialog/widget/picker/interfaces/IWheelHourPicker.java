/*
 * Contract for an hour wheel: read, set and bound the picked hour.
 */
package com.lanvitor.android.sdk.widget.dialog.widget.picker.interfaces;

public interface IWheelHourPicker {
    int getPickedHour();

    void setPickedHour(int hour);

    int getCurrentHour();

    void setHourRange(int minHour, int maxHour);
}
