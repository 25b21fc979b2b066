/*
 * Replaces known icon names in any text set on the view with their symbols, then hands the text to
 * TextView.
 */
package com.lanvitor.android.sdk.library.poster.widget.iconify;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/**
 * A text view whose text may name icons in braces, e.g. "{arrow_down}"; each known icon is shown
 * as its symbol, other text as it is.
 */
public class IconTextView extends AppCompatTextView {

    private static final Map<String, String> ICONS = new HashMap<>();

    static {
        ICONS.put("{arrow_down}", "\u25BE");
        ICONS.put("{selected_13}", "\u2713");
    }

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Turning the text into a String drops any spans of a styled text.
        String shown = text == null ? null : text.toString();
        if (shown != null) {
            // No icon name overlaps another, so the map's unordered iteration gives the same
            // result every time.
            for (Map.Entry<String, String> icon : ICONS.entrySet()) {
                shown = shown.replace(icon.getKey(), icon.getValue());
            }
        }
        super.setText(shown, type);
    }
}
