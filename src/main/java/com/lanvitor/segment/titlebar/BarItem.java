/*
 * An image button whose constructors all chain to the three-argument one, which styles it from the
 * toolbarNavigationButtonStyle theme attribute rather than the defStyleAttr argument.
 */
package com.lanvitor.segment.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.lanvitor.segment.R;

public class BarItem extends ImageButton {

    public BarItem(Context context) {
        this(context, null);
    }

    public BarItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, R.attr.toolbarNavigationButtonStyle);
    }
}
