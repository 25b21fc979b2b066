/*
 * Adds no behaviour of its own; construction and display come entirely from LoadingDialog.
 */
package com.lanvitor.android.sdk.fcprompt.dialog.widget;

import android.content.Context;

import com.lanvitor.segment.dialog.LoadingDialog;

/**
 * Loading dialog of the fengche screens: the modal spinner with "loading" text.
 */
public class FCLoadingDialog extends LoadingDialog {

    public FCLoadingDialog(Context context) {
        super(context);
    }
}
