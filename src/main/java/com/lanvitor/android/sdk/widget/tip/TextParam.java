package com.lanvitor.android.sdk.widget.tip;

import android.widget.TextView;

/**
 * Text style for a dialog text, e.g. the right button of SCDialog; unset values keep the default.
 */
public class TextParam {

    private Integer textColor;

    public void applyTo(TextView textView) {
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
    }

    public static class Builder {
        private final TextParam param = new TextParam();

        public Builder setTextColor(int color) {
            param.textColor = color;
            return this;
        }

        public TextParam build() {
            return param;
        }
    }
}
