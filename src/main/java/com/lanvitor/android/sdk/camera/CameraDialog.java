/*
 * Adds text changes to the loading dialog by looking up its loading_text view.
 */
package com.lanvitor.android.sdk.camera;

import android.content.Context;
import android.widget.TextView;

import com.lanvitor.android.sdk.widget.dialog.widget.SCLoadingDialog;

/**
 * The camera's loading dialog, whose text can change while it is shown.
 */
class CameraDialog extends SCLoadingDialog {

    CameraDialog(Context context, String text) {
        super(context, text);
    }

    /**
     * Throws NullPointerException when the dialog's view holds no loading_text.
     */
    void setText(String text) {
        ((TextView) findViewById(R.id.loading_text)).setText(text);
    }
}
