/*
 * Immutable pair of a date code and its display text. Both values are set only through the
 * constructor, and there are no setters.
 */
package com.lanvitor.android.sdk.widget.dialog.widget.picker.model;

/**
 * A quick-pick label of the date picker: labelCode is the date (in the picker's format) it picks,
 * labelName the text shown, e.g. {"labelCode":"2020-10-01","labelName":"国庆"}.
 */
public class DateLabel {

    private String labelCode;
    private String labelName;

    /**
     * Neither value is checked, so either may be null.
     */
    public DateLabel(String labelCode, String labelName) {
        this.labelCode = labelCode;
        this.labelName = labelName;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public String getLabelName() {
        return labelName;
    }
}
