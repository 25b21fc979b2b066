/*
 * Single-method callback that receives one chosen DateLabel.
 */
package com.lanvitor.android.sdk.widget.dialog.widget.picker.interfaces;

import com.lanvitor.android.sdk.widget.dialog.widget.picker.model.DateLabel;

public interface OnLabelPickListener {
    void onLabelPicked(DateLabel label);
}
