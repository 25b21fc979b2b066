/*
 * Draws a resource image inside text so that its vertical center lines up with the middle of the
 * surrounding text, not with the baseline. getSize stretches the line metrics so the image fits
 * around the text midpoint. draw places the drawable at that same midpoint, using a weakly cached
 * drawable.
 */
package com.lanvitor.sysmsglib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * ImageSpan aligns text at baseline, this is not the desired effect mostly. We
 * want the ImageSpan align center of text (means in vertical)
 * 
 */
public class CenterImageSpan extends ImageSpan {

    /**
     * Held weakly so the drawable can be reclaimed; getCachedDrawable reloads it once the
     * reference is cleared.
     */
    private WeakReference<Drawable> cachedDrawable;

    public CenterImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, final Paint.FontMetricsInt fm) {

        final Drawable d = getDrawable();
        final Rect rect = d.getBounds();

        if (fm != null) {
            final Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            final int textHeight = pfm.descent - pfm.ascent;
            final int imageHeight = rect.bottom - rect.top;

            // With ascent -20, descent 4 and a 30 px image, the text height is 24 and the middle
            // is -8, so the ascent becomes -23 and the descent 7.
            final int middlePoint = pfm.ascent + textHeight / 2;
            final int halfImageHeight = imageHeight / 2;
            fm.ascent = middlePoint - halfImageHeight;
            fm.top = fm.ascent;
            fm.bottom = middlePoint + halfImageHeight;
            fm.descent = fm.bottom;
        }
        // The span's advance width is the right edge of the drawable's bounds.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            Paint paint) {

        final Drawable b = getCachedDrawable();
        canvas.save();

        final Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
        final int textHeight = pfm.descent - pfm.ascent;
        final int imageHeight = b.getBounds().bottom - b.getBounds().top;

        // Applies the same centering from the baseline y: with the numbers above, y + 4 - 12 - 15
        // puts the image top at y - 23.
        canvas.translate(x, y + pfm.descent - textHeight / 2 - imageHeight / 2);
        b.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        final WeakReference<Drawable> wr = cachedDrawable;
        Drawable d = null;

        if (wr != null) {
            d = wr.get();
        }

        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }
        return d;
    }
}
