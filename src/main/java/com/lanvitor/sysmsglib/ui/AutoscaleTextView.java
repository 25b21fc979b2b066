/*
 * Shrinks or grows a TextView's font so its widest line fits the view width, and lets the view
 * size itself to that text when its width is not fixed. Text changes, width changes and
 * measurement with a non-exact width all go through fitTextSize. That method binary-searches a
 * size between minTextSize and maxTextSize on a separate Paint copy, so trial sizes stay off the
 * view's own paint until the final setTextSize.
 */
package com.lanvitor.sysmsglib.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoscaleTextView extends TextView {
    /**
     * Lower bound of the size search, given here in sp and converted to pixels in the constructor.
     */
    private int minTextSize = 10;

    /**
     * Upper bound, converted like minTextSize; the constructor then replaces it with the view's
     * own text size whenever that exceeds the minimum, so it can end up above or below 18sp.
     */
    private int maxTextSize = 18;

    /**
     * Scratch paint for trial measurements, refreshed from getPaint() on each fit so typeface and
     * style match the view.
     */
    private Paint measurePaint;

    public AutoscaleTextView(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();

        // With a scaled density of 2, the two bounds become 20 and 36 pixels.
        minTextSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, minTextSize, metrics);
        maxTextSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, maxTextSize, metrics);

        measurePaint = new Paint();
        measurePaint.set(this.getPaint());
        
        if ((int) this.getTextSize() > minTextSize) {
            maxTextSize = (int) this.getTextSize();
        }
    }

    public AutoscaleTextView(Context context) {
        this(context, null);
    }

    public AutoscaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fits the text size to the specified width and returns the resulting width
     * 
     * @param text
     * @param w
     */
    private int fitTextSize(String text, int w) {
        if (w > 0) {
            // Padding is excluded, so the widest line only has to fit the content area.
            int availableWidth = w - this.getPaddingLeft()
                    - this.getPaddingRight();
            float trySize = maxTextSize;
            float previousSize = minTextSize;

            measurePaint.set(this.getPaint());

            String[] lines = text.split("\n");
            // Only multi-line text needs this step: the widest non-empty line, measured at the
            // current paint size, stands in for the whole text, and if every line is empty the
            // full text is kept.
            if (lines.length != 1) {
                float maxWidth = 0;
                String maxWidthLine = text;
                for (String line : lines)
                    if (line != null && line.length() > 0) {
                        float lineWidth = measurePaint.measureText(line);
                        if (lineWidth > maxWidth) {
                            maxWidth = lineWidth;
                            maxWidthLine = line;
                        }
                    }
                text = maxWidthLine;
            }

            // Bisects between previousSize, the largest size known to fit (or the minimum), and
            // trySize, the smallest known to overflow (or the maximum). With bounds 20 and 36 px
            // the first trial is 28; if 28 overflows the range becomes 20..28, otherwise 28..36,
            // until the gap is at most 0.2 px.
            while ((trySize - previousSize) > 0.2f) {
                float nextSize = (previousSize + trySize) / 2;
                measurePaint.setTextSize(nextSize);
                if (measurePaint.measureText(text) >= availableWidth) {
                    trySize = nextSize;
                } else {
                    previousSize = nextSize;
                }
            }
            // The largest fitting size found is applied in pixels; when even the minimum
            // overflows, the text stays at the minimum.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, previousSize);
            measurePaint.setTextSize(trySize);
            // The returned width is measured at trySize, padding is added, and the result is
            // capped at w; resolveWidth uses it as the measured width.
            int resultWidth = (int) (measurePaint.measureText(text)
                    + this.getPaddingLeft() + this.getPaddingRight());
            return resultWidth > w ? w : resultWidth;
        }
        // A zero or negative width, as before the first layout, leaves the text size unchanged.
        return 0;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
            final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // getWidth() is 0 until the view has been laid out, so before then this call changes
        // nothing.
        fitTextSize(text.toString(), this.getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only width changes trigger a refit; a change in height alone keeps the current size.
        if (w != oldw) {
            fitTextSize(this.getText().toString(), w);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int h = this.getMeasuredHeight();
        // The height comes from the superclass pass, which ran with the text size in effect before
        // resolveWidth refits it.
        final int w = resolveWidth(widthMeasureSpec);
        this.setMeasuredDimension(w, h);
    }
    
    private int resolveWidth(int widthMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);

        final int modeW = MeasureSpec.getMode(widthMeasureSpec);
        // An EXACTLY width is used as given; otherwise the width becomes the fitted text width.
        if (modeW != MeasureSpec.EXACTLY) {
            w = fitTextSize(this.getText().toString(), w);
            if (modeW == MeasureSpec.AT_MOST) {
                w = Math.min(w, MeasureSpec.getSize(widthMeasureSpec));
            } else if (w == 0) {
                // An unspecified zero width keeps the width measured by the superclass.
                w = this.getMeasuredWidth();
            }
        }
        return w;
    }

}
