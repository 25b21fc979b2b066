package com.lanvitor.android.sdk.widget.dialog.listener;

/**
 * Tap on a dialog button. A button with a listener leaves dismissing the dialog to the listener.
 */
public interface OnButtonClickListener {
    void onButtonClick();
}
