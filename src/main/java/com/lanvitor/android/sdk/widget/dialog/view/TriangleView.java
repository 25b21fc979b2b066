/*
 * Draws a filled triangle spanning the whole view, pointing up for Gravity.TOP and down for
 * Gravity.BOTTOM. Each setter stores its value and calls invalidate, so onDraw rebuilds the path
 * at the current size.
 */
package com.lanvitor.android.sdk.widget.dialog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class TriangleView extends View {

    private int mColor;
    /**
     * Compared with == in onDraw, so only exactly TOP or BOTTOM draws; the default 0 or a combined
     * value such as TOP|CENTER_HORIZONTAL leaves the path empty and nothing appears.
     */
    private int mGravity;

    private Paint mPaint;
    private Path mPath;

    public TriangleView(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
    }

    public void setColor(int color) {
        this.mColor = color;
        invalidate();
    }

    public void setGravity(int gravity) {
        this.mGravity = gravity;
        invalidate();
    }

    public int getColor() {
        return this.mColor;
    }

    public int getGravity() {
        return this.mGravity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        mPaint.setColor(mColor);

        // Clears the previous frame's triangle; without it each draw would append another shape to
        // the path.
        mPath.reset();
        if (mGravity == Gravity.TOP) {
            // For a 20x10 view: apex (10,0), base from (0,10) to (20,10); odd widths put the apex
            // half a pixel left because of integer division.
            mPath.moveTo(viewWidth / 2, 0);
            mPath.lineTo(0, viewHeight);
            mPath.lineTo(viewWidth, viewHeight);
            mPath.close();
        } else if (mGravity == Gravity.BOTTOM) {
            mPath.moveTo(0 ,0);
            mPath.lineTo(viewWidth ,0);
            mPath.lineTo(viewWidth / 2 ,viewHeight);
            mPath.close();
        }

        canvas.drawPath(mPath ,mPaint);
    }


}
