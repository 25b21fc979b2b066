/*
 * Turns a tap into a question to its listener. toggle, which a click on the switch calls, goes
 * ahead only if there is no listener or the listener returns true for the new state.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.ui;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * A switch that asks its listener before it turns: a tap turns it only when the listener agrees.
 */
public class SwitchButton extends SwitchCompat {

    public interface OnCheckedChangeListener {
        /** The state the tap asks for; false keeps the switch as it is. */
        boolean OnCheckedChanged(boolean isChecked);
    }

    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void toggle() {
        // setChecked does not pass through here, so checking the switch from code never asks the
        // listener.
        if (listener == null || listener.OnCheckedChanged(!isChecked())) {
            super.toggle();
        }
    }
}
