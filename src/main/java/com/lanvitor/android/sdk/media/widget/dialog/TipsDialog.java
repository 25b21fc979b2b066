/*
 * Shows a dialog with the given layout, theme and window size.
 */
package com.lanvitor.android.sdk.media.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * A dialog of the given layout and size.
 */
public class TipsDialog extends Dialog {

    public TipsDialog(Context context, int width, int height, int layout, int style) {
        super(context, style);
        setContentView(layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width and height are pixels or the MATCH_PARENT and WRAP_CONTENT constants, applied to
        // the window after the content is set.
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
    }
}
