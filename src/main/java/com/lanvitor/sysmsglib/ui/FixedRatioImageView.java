/*
 * Image view whose height follows its width at a fixed width-to-height ratio, taken from the
 * fixedRatio XML attribute or from a constructor argument.
 */
package com.lanvitor.sysmsglib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanvitor.sysmsglib.R;

public class FixedRatioImageView extends ImageView {

    /**
     * Width divided by height; a zero or negative value, including the default -1, turns the fixed
     * ratio off.
     */
    private float aspectRatio = -1;

    public FixedRatioImageView(Context context) {
        this(context, null);
    }

    public FixedRatioImageView(Context context, float aspectRatio) {
        this(context);
        // Replaces the -1 that the chained constructor reads from the null attribute set.
        this.aspectRatio = aspectRatio;
    }

    public FixedRatioImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public FixedRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FixedRatioImageView);
        aspectRatio = ta.getFloat(R.styleable.FixedRatioImageView_fixedRatio, -1);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            final int contentWidth = MeasureSpec.getSize(widthMeasureSpec);
            // A width of 300 with a ratio of 1.5 gives an exact height of 200; fractional results
            // are truncated toward zero.
            final int height = (int) (contentWidth / aspectRatio);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
