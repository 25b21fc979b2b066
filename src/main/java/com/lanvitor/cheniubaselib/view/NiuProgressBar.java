/*
 * Draws one stroked arc in a fixed colour with a 3dp stroke; setMode and setProgress only store
 * state and invalidate, and onDraw picks the arc from the mode. Any mode other than MODE_LOADING
 * draws progress. In loading mode onDraw moves its own start angle and asks for the next frame, so
 * it keeps redrawing until the mode changes.
 */
package com.lanvitor.cheniubaselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress of the pull-to-refresh header. Mode 1 draws an arc for the pull progress (0-100);
 * mode 2 spins a fixed arc while refreshing.
 */
public class NiuProgressBar extends View {

    public static final int MODE_PROGRESS = 1;
    public static final int MODE_LOADING = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMode = MODE_PROGRESS;
    private int mProgress;
    private int mStartAngle;

    public NiuProgressBar(Context context) {
        this(context, null);
    }

    public NiuProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFFF571A);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0-100: 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the arc's path, so insetting the oval by the stroke width keeps
        // all of it inside the view.
        float inset = mPaint.getStrokeWidth();
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (mMode == MODE_LOADING) {
            canvas.drawArc(mRect, mStartAngle, 270, false, mPaint);
            // Turns 12 degrees per frame, wrapped at 360: 354 becomes 6.
            mStartAngle = (mStartAngle + 12) % 360;
            postInvalidateOnAnimation();
        } else {
            // Starts at the top (-90) and sweeps clockwise: progress 25 gives 25 * 360 / 100 = 90
            // degrees.
            canvas.drawArc(mRect, -90, mProgress * 360 / 100f, false, mPaint);
        }
    }
}
