/*
 * A text view styled like a toolbar navigation button, with its text centred; each constructor
 * chains to the three-argument one, which uses toolbarNavigationButtonStyle whatever defStyleAttr
 * is passed.
 */
package com.lanvitor.segment.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.lanvitor.segment.R;

public class BarTextItem extends TextView {

    public BarTextItem(Context context) {
        this(context, null);
    }

    public BarTextItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarTextItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, R.attr.toolbarNavigationButtonStyle);
        setGravity(Gravity.CENTER);
    }
}
