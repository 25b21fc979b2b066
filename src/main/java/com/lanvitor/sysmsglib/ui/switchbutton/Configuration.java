/*
 * Holds the two colours that SwitchButton turns into its tint. It gives defaults for both, and
 * only the on colour can be changed.
 */
package com.lanvitor.sysmsglib.ui.switchbutton;

import android.graphics.Color;

/**
 * A SwitchButton's colours: on, and off.
 */
public class Configuration {
    /**
     * A new colour here reaches a switch only when setConfiguration is called again, because the
     * tint is built from the values at that moment.
     */
    private int onColor = Color.parseColor("#14DB67");
    private int offColor = Color.parseColor("#D8D8D8");

    public int getOnColor() {
        return onColor;
    }

    public void setOnColor(int onColor) {
        this.onColor = onColor;
    }

    public int getOffColor() {
        return offColor;
    }
}
