/*
 * SCWheelPicker calls getName to draw the text of an item.
 */
package com.lanvitor.android.sdk.widget.dialog.widget.picker.model;

/**
 * One wheel item: the code is the value picked, the name the text shown.
 */
public interface IPickerModel {
    String getCode();

    String getName();
}
