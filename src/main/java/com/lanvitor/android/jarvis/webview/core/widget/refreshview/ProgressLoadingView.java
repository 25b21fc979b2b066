/*
 * Draws a small spinner as a gradient-stroked arc. A repeating ValueAnimator counts from 0 to 720
 * over 2.5 seconds. Its listener turns each value into a start angle and a sweep, then
 * invalidates, so onDraw paints the new arc. startAnimator attaches that listener and starts the
 * animator. stopAnimator restores the resting 300° arc starting at -30° and detaches the listener
 * before ending. The view measures itself to exactly the arc plus stroke and padding, whatever the
 * parent asks.
 */
package com.lanvitor.android.jarvis.webview.core.widget.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lanvitor.android.jarvis.webview.util.LogUtil;

/**
 * function：在下拉的时候的loadingview
 */
public class ProgressLoadingView extends View {

    private RectF arcBounds;
    private static final int defaultStartColor = Color.parseColor("#bfbfbf");
    private static final int defaultEndColor = Color.parseColor("#cdcdcd");

    private int startColor = defaultStartColor;
    private int endColor = defaultEndColor;

    private Paint paint;
    /**
     * These field initializers run before the constructor body and call dp2px, which reads
     * resources from the already constructed View.
     */
    private int strokeWidth = dp2px(2);
    private int radius = dp2px(6);
    /**
     * The resting arc starts at -30° and sweeps 300°, leaving a 60° gap.
     */
    private int startAngle = -30;
    private int sweepAngle = 300;
    private ValueAnimator animator;

    private ValueAnimator.AnimatorUpdateListener updateListener;

    public ProgressLoadingView(Context context) {
        this(context, null);
    }

    public ProgressLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        initAnimator();
        // strokeWidth / 2 is integer division, so an odd width such as 5 px gives an inset of 2.
        // The inset keeps half of the stroke inside the view.
        float itemWidth = strokeWidth / 2;
        arcBounds = new RectF(itemWidth,itemWidth,itemWidth+2*radius,itemWidth+2*radius);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        //防抖动
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        //设置渐变色
        Shader shader = new LinearGradient(0, 0, radius * 2, radius * 2, startColor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    private void initAnimator() {
        animator = new ValueAnimator();
        // The animator runs to 720, so startAngle = value - 90 turns the arc head twice per cycle,
        // starting from the top (-90°).
        animator = ValueAnimator.ofInt(0, 3 * 240);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(2500);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new DecelerateInterpolator());
        updateListener = new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                startAngle = value - 90;
                // Sweep phases: values 0–4 give a 5° minimum, 5–299 give a sweep equal to the
                // value, and 300–419 hold 300. From 420 the sweep shrinks as 720 - value (600
                // gives 120). Once the sweep reaches 5 or less, it stays at 5 until the cycle
                // restarts.
                if (value < 300) {
                    if (value < 5) {
                        sweepAngle = 5;
                    } else {
                        sweepAngle = value;
                    }
                } else if (value >= 300 && value < 420) {
                    sweepAngle = 300;
                } else if (value >= 420) {
                    if (sweepAngle > 5) {
                        sweepAngle = 3 * 240 - value;
                    } else {
                        sweepAngle = 5;
                    }
                }
                // Logs every animation frame.
                LogUtil.instance().d("loading", "start:" + startAngle+ " value:" + value);
                invalidate();
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions are forced exactly to padding + stroke + diameter. For example, a 2dp
        // stroke and a 6dp radius give 14dp plus padding.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getPaddingLeft() + strokeWidth + radius * 2 + getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getPaddingTop() + strokeWidth + radius * 2 + getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // arcBounds are in content coordinates, so the canvas is shifted by the padding before
        // drawing and restored afterwards.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        canvas.restore();
    }

    protected int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    public void startAnimator() {
        // Paired with removeAllUpdateListeners in stopAnimator.
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    public void stopAnimator() {
        // The resting angles are set first, and the listeners are removed before end(). end()
        // jumps to the final value and notifies listeners, and without the removal that value
        // would overwrite the resting arc.
        sweepAngle = 300;
        startAngle = -30;
        invalidate();
        animator.removeAllUpdateListeners();
        animator.end();
    }
}
