/*
 * A ClickableSpan with a fixed text colour and no underline; subclasses supply onClick.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.TipType;

import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * @Description 简单封， 不包含任何动作，只有一个颜色配置
 */
public abstract class TipClickableSpan extends ClickableSpan{

    private final int color;

    public TipClickableSpan(@ColorInt int color) {
        this.color = color;
    }

    /**
     * Replaces the default link styling, which would use the paint's link colour and underline the
     * text.
     */
    @Override public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(false);
    }

}
