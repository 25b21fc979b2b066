/*
 * A drawing view that scales a picture loaded from a file to the view's size and lets the user
 * paint white, round-capped strokes on it with a finger. Touch events build one Path per gesture
 * in the paths list. Each onDraw shows the working bitmap and then paints every path into it
 * through an offscreen Canvas bound to that bitmap. getEditBitmap returns the painted bitmap,
 * reset discards the strokes and the scaled copy, and recycle frees both bitmaps and leaves the
 * view blank from then on.
 */
package com.lanvitor.fengche.lib.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvitor.fengche.lib.base.util.DisplayUtils;

import java.util.ArrayList;

/**
 * 在图片上用白色画笔涂抹的简单画板
 */
public class PaintViewSimple extends View {

    /**
     * Stroke width in dp. The constructor converts it to pixels once through DisplayUtils, so
     * strokes keep the same physical size across screen densities.
     */
    private final float strokeWidthDp = 16f;
    private final float strokeWidth;

    private ArrayList<Path> paths = new ArrayList<>();
    private float lastX, lastY;
    private Path currentPath;
    private Paint paint;

    /**
     * An offscreen canvas bound to editBitmap, so strokes drawn through it change the bitmap
     * itself and not only the screen.
     */
    private Canvas canvas;
    private Bitmap srcBitmap;
    private Bitmap editBitmap;

    /**
     * Set by recycle and never cleared. After recycle the view draws nothing, even if setSrcBitmap
     * is called again.
     */
    private boolean recycled = false;

    public PaintViewSimple(Context context) {
        this(context, null);
    }

    public PaintViewSimple(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        strokeWidth = DisplayUtils.dp2Px(getContext(), strokeWidthDp);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas = new Canvas();
    }

    public void setSrcBitmap(String path) {
        // decodeFile returns an immutable bitmap, or null when the file cannot be decoded, in
        // which case copy throws. The mutable ARGB_8888 copy is the source for the scaled edit
        // bitmap. Clearing editBitmap makes the next onDraw rescale it.
        srcBitmap = BitmapFactory.decodeFile(path).copy(Bitmap.Config.ARGB_8888, true);
        editBitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!recycled) {
            if (srcBitmap != null) {
                // The edit bitmap is created lazily on the first draw, because getWidth and
                // getHeight are only known after layout.
                if (editBitmap == null) {
                    editBitmap = Bitmap.createScaledBitmap(srcBitmap, getWidth(), getHeight(), true);
                    this.canvas.setBitmap(editBitmap);
                }
                // The bitmap is drawn to the screen before drawPaths paints into it, so a new
                // stroke segment appears on the following draw. onTouchEvent requests a draw for
                // every event.
                canvas.drawBitmap(editBitmap, 0, 0, paint);
                drawPaths();
            }
        } else {
            super.onDraw(canvas);
        }
    }

    private void drawPaths() {
        // Every path is painted again on each draw. Opaque white over the same pixels leaves the
        // result unchanged.
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchStart(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchEnd();
                break;
        }
        // Requests a redraw after every touch event, including actions the switch ignores.
        invalidate();
        return true;
    }

    private void onTouchStart(float x, float y) {
        lastX = x;
        lastY = y;
        currentPath = new Path();
        currentPath.moveTo(lastX, lastY);
        paths.add(currentPath);
    }

    private void onTouchMove(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves of 4 px or less on both axes are skipped without updating lastX and lastY, so
        // small moves add up until one passes the threshold. Example: going from (0,0) to (10,2)
        // adds a quadratic curve with control point (5,1) that ends at (10,2).
        if (dx > 4 || dy > 4) {
            float cx = (lastX + x) / 2;
            float cy = (lastY + y) / 2;
            currentPath.quadTo(cx, cy, x, y);
            lastX = x;
            lastY = y;
        }
    }

    private void onTouchEnd() {
        // The finished path stays in paths; only the reference to the active path is dropped.
        currentPath = null;
    }

    public Bitmap getEditBitmap() {
        return editBitmap;
    }

    public void reset() {
        paths.clear();
        // Switching to CLEAR and painting the whole canvas wipes editBitmap to transparent, and
        // SRC_OVER is then restored for later strokes. Nulling editBitmap makes onDraw rescale a
        // fresh copy from srcBitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        editBitmap = null;
        invalidate();
    }

    /**
     * True after any touch down, even if the finger never moved past the threshold.
     */
    public boolean isEdited() {
        return paths.size() > 0;
    }

    public void recycle() {
        if (editBitmap != null && !editBitmap.isRecycled()) {
            editBitmap.recycle();
            editBitmap = null;
        }
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
        paths.clear();

        recycled = true;
        // Unbinds the offscreen canvas so it no longer points at the recycled bitmap. invalidate
        // then lets onDraw fall back to View's default drawing.
        canvas.setBitmap(null);
        invalidate();
    }

}
