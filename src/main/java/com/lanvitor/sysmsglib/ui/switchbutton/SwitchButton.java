/*
 * Extends the compat switch in two ways. It tints thumb and track from a Configuration, and it
 * remembers its change listener so it can be flipped quietly. The constructor applies the default
 * Configuration at once. setCheckedWithoutCallback depends on every listener having passed through
 * the overridden setter.
 */
package com.lanvitor.sysmsglib.ui.switchbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * The settings' switch: coloured by its Configuration; it can be set without telling its listener.
 */
public class SwitchButton extends SwitchCompat {
    private Configuration configuration = new Configuration();
    /**
     * The listener to restore after a quiet change; it is kept because the framework's field is
     * not readable.
     */
    private CompoundButton.OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applies the default colours right after construction, so a switch that is never
        // configured is still tinted.
        setConfiguration(configuration);
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
        // State sets are matched in order. Checked comes first and takes the on colour; the empty
        // set matches every other state and takes the off colour.
        ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{configuration.getOnColor(), configuration.getOffColor()});
        setThumbTintList(colors);
        setTrackTintList(colors);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Stores the listener before passing it on, so setCheckedWithoutCallback can put it back
        // later.
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Turns the switch as a tap would (its listener hears of it). */
    public void slideToChecked(boolean checked) {
        setChecked(checked);
    }

    public void setCheckedWithoutCallback(boolean checked) {
        // The listener is detached for the length of setChecked only, and then the stored one is
        // reattached. A listener set through the super call alone would be lost at this point.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
