/*
 * Mutable IPickerModel. WheelPicker fills it either through Gson, matching the code and name
 * fields, or through the setters.
 */
package com.lanvitor.android.sdk.widget.dialog.widget.picker.model;

public class PickerModel implements IPickerModel {

    private String code;
    private String name;

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
