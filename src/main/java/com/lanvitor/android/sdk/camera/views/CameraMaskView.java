/*
 * Frames a single mask child with a solid color: addMaskView stores the child and the paint color,
 * and onDraw reads the child's laid-out bounds to paint four rectangles around it, leaving the
 * child's own area unpainted. removeAllViews sets the paint back to transparent so the surround
 * vanishes with the child.
 */
package com.lanvitor.android.sdk.camera.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 在遮罩子视图四周绘制遮罩颜色
 */
public class CameraMaskView extends FrameLayout {
    private Paint mPaint;
    private View mImgMask;


    public CameraMaskView(Context context) {
        this(context, null);
    }

    public CameraMaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mPaint = new Paint();
        // FrameLayout skips onDraw by default, and without this call the surround would never be
        // painted.
        setWillNotDraw(false);
        mPaint.setColor(Color.TRANSPARENT);
    }

    public void addMaskView(View child){
        addMaskView(child, Color.TRANSPARENT);
    }

    public void addMaskView(View child, int maskColor){

        // Replaces any earlier mask reference, but an earlier child stays in the layout because
        // nothing here removes it.
        mImgMask = child;
        mPaint.setColor(maskColor);
        addView(mImgMask);
    }

    public Rect getMaskViewRect() {
        if (mImgMask == null) {
            return new Rect(0, 0, getWidth(), getHeight());
        }
        return new Rect(mImgMask.getLeft(), mImgMask.getTop(), mImgMask.getRight(), mImgMask.getBottom());
    }

    @Override
    public void removeAllViews() {
        mPaint.setColor(Color.TRANSPARENT);
        super.removeAllViews();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int dx = 0, dy = 0, width = 0, height = 0;

        if (mImgMask != null) {
            dx = mImgMask.getLeft();
            dy = mImgMask.getTop();
            width = mImgMask.getWidth();
            height = mImgMask.getHeight();
        }

        int finalHeight = getHeight();

        // Top and bottom bars span width + 2*dx, which is the full child row only when the right
        // margin equals the left one; for example, left 40 and width 200 give bars 280 wide and a
        // right bar from 240 to 280.
        canvas.drawRect(0, 0, width + dx * 2, dy, mPaint);
        canvas.drawRect(0, dy + height, width + dx * 2, finalHeight, mPaint);

        //左右两侧块
        canvas.drawRect(0, dy, dx, dy + height, mPaint);
        canvas.drawRect(dx + width, dy, +width + dx * 2, dy + height, mPaint);
    }
}
