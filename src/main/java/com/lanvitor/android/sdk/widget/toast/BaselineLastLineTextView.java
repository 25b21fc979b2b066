/*
 * Reports the baseline of the TextView's last text line instead of its first, so a parent that
 * aligns children by baseline lines them up with the bottom line of wrapped text.
 */
package com.lanvitor.android.sdk.widget.toast;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 基线对齐到最后一行文字的TextView
 */

public class BaselineLastLineTextView extends TextView {

    public BaselineLastLineTextView(Context context) {
        super(context);
    }

    public BaselineLastLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getBaseline() {
        Layout layout = getLayout();
        if (layout == null) {
            return super.getBaseline();
        }
        // 将第一行的基线换成最后一行的基线
        return super.getBaseline() - layout.getLineBaseline(0)
                + layout.getLineBaseline(layout.getLineCount() - 1);
    }
}
