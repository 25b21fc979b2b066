/*
 * Draws a solid color block whose four corners each have their own radius, with an optional 1dp
 * outline when selected. setColor, setCornerRadius and onSizeChanged call update, which turns the
 * radii into an eight-value array and builds the fill and border rectangles and the fill paint. It
 * does this only once both a color and a non-zero size exist. onDraw also calls update on its
 * first pass, then fills the rounded path and strokes the border path on top when selected. While
 * the color is 0, nothing is drawn.
 */
package com.lanvitor.android.sdk.library.poster.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanvitor.fengche.lib.baseview.utils.FCBaseDisplayUtils;

/**
 * 任意圆角色块
 */

public class ArbitraryRoundCornerColorView extends View {

    private final String TAG = ArbitraryRoundCornerColorView.class.getSimpleName();

    /** 圆角半径（top-left,top-right,bottom-right,bottom-left） */
    private float[] mCornerRadius = new float[4];
    /**
     * This stays null until update has run with a color and a size, and onDraw skips drawing while
     * it is null.
     */
    private RectF   mDrawRoundRect;

    /**
     * These hold the last size seen in onSizeChanged, so an unchanged size does not rebuild the
     * geometry.
     */
    private int     mViewWidth;    // 控件的宽度
    private int     mViewHeight;        // 控件的高度

    private Context mContext;
    private Paint   mPaint        = new Paint();
    /**
     * When setColor runs before layout, update returns early. The first onDraw runs update again
     * once the size exists.
     */
    private boolean mIsFirstDraw  = true;
    private Path    mPath         = new Path();
    /**
     * This is the radii format Path.addRoundRect expects: an x and y pair per corner, in the order
     * top-left, top-right, bottom-right, bottom-left.
     */
    private float[] mPathRadii    = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * 0 is fully transparent, and onDraw and update both treat it as "nothing to draw".
     */
    private int     mColor        = 0;

    private Paint  mPaintBorder;
    private Path   mBorderPath    = new Path();
    private RectF  mDrawRoundBorderRect;// 边框区域，向内缩进半个线宽
    private boolean mIsSelect     = false;
    private int    mBorderColor  = 0;


    public ArbitraryRoundCornerColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ArbitraryRoundCornerColorView(Context context) {
        this(context, null);
        init(context);
    }

    public ArbitraryRoundCornerColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Because of the rounding term in dp2Px, these defaults come out as 0.5px, not 0.
        mCornerRadius[0] = dp2Px(mContext, 0);//topLeft,左上角
        mCornerRadius[1] = dp2Px(mContext, 0);//topRight,右上角
        mCornerRadius[2] = dp2Px(mContext, 0);//右下角
        mCornerRadius[3] = dp2Px(mContext, 0);//左下角

        mPaintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
        // STROKE style outlines the path without filling it, and the stroke is centered on the
        // path.
        mPaintBorder.setStrokeWidth(FCBaseDisplayUtils.dp2Px(mContext,1));
        mPaintBorder.setStyle(Paint.Style.STROKE);
    }

    /**
     * Adds 0.5 before the result is returned as a float. For example, density 2 and dp 0 give 0.5.
     */
    private float dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    public void setColor(int color){
        mColor = color;
        update();
        invalidate();
    }

    /**
     * The array is kept by reference and read at indices 0 to 3 in update, so it needs at least
     * four entries.
     */
    public void setCornerRadius(float[] cornerRadiuses){
        mCornerRadius = cornerRadiuses;
        update();
        invalidate();
    }

    @Override
    public void setSelected(boolean select){
        mIsSelect = select;
        invalidate();
    }
    /**
     * The color is read at draw time. Its default of 0 makes a selected border invisible until a
     * color is set.
     */
    public void setBorderColor(int color){
        mBorderColor = color;
        invalidate();
    }

    private void update() {
        // Both early returns keep the previous rectangles, paint and radii unchanged.
        if (mColor == 0) {
            return;
        } else {
            if (getWidth()==0 || getHeight()==0) {
                return;
            }
        }
        // Each corner's radius is copied into both x and y, giving circular corners. For example,
        // {8,0,8,0} becomes {8,8,0,0,8,8,0,0}.
        mPathRadii[0] = mCornerRadius[0];
        mPathRadii[1] = mCornerRadius[0];
        mPathRadii[2] = mCornerRadius[1];
        mPathRadii[3] = mCornerRadius[1];
        mPathRadii[4] = mCornerRadius[2];
        mPathRadii[5] = mCornerRadius[2];
        mPathRadii[6] = mCornerRadius[3];
        mPathRadii[7] = mCornerRadius[3];

        mDrawRoundRect = new RectF(0, 0, getWidth(), getHeight());
        // Each edge moves inward by about half the stroke width, so the centered 1dp outline stays
        // inside the view's bounds.
        mDrawRoundBorderRect =  new RectF(FCBaseDisplayUtils.dp2Px(mContext,0.5f)-0.5f,FCBaseDisplayUtils.dp2Px(mContext,0.5f)-0.5f,
                getWidth()-FCBaseDisplayUtils.dp2Px(mContext,0.5f)+0.5f,getHeight()-FCBaseDisplayUtils.dp2Px(mContext,0.5f)+0.5f);

        // A new anti-aliased fill paint is made on each update, carrying the current color.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mColor == 0) {
            return;
        }
        if (mIsFirstDraw) {
            update();
            mIsFirstDraw = false;
        }
        // This skips drawing while update has not yet built the geometry, for example when the
        // size is zero.
        if (mDrawRoundRect == null
                || mPathRadii == null
                || mPath == null
                || mPaint == null) {
            return;
        }
        canvas.save();
        canvas.drawColor(Color.TRANSPARENT);
        mPath.reset();
        // The path is rebuilt on every draw from the current rectangle and radii.
        mPath.addRoundRect(mDrawRoundRect, mPathRadii, Path.Direction.CW);
        canvas.drawPath(mPath, mPaint);
        // The border is drawn after the fill, so it sits on top, and it uses the same radii so its
        // corners follow the block.
        if(mIsSelect ) {
            mPaintBorder.setColor(mBorderColor);
            mBorderPath.reset();
            mBorderPath.addRoundRect(mDrawRoundBorderRect, mPathRadii, Path.Direction.CW);
            canvas.drawPath(mBorderPath,mPaintBorder);
        }
        canvas.restore();
    }

    /**
     * CLEAR mode sets every pixel of the given canvas to transparent, then a redraw is requested.
     */
    public void clear(Canvas canvas) {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        invalidate();
    }

    /**
     * 获得控件的高度和宽度
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A layout pass with the same size returns here without rebuilding.
        if (mViewWidth == w && mViewHeight == h) {
            return;
        }
        mViewWidth = w;
        mViewHeight = h;
        update();
        invalidate();
    }

}
