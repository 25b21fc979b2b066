/*
 * Draws a bitmap turned about its centre, scaled so the whole turned picture fits the view, and
 * centred in it. addBit sets the picture and resets the angle, rotateImage sets an absolute angle
 * in degrees, and both ask for a redraw. onDraw uses getImageNewRect to pick the scale.
 */
package com.lanvitor.takephoto.stick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a picture turned by an angle, fitted to the view; reports the turned picture's size.
 */
public class RotateImageView extends View {

    private Bitmap bitmap;
    private float angle;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBit(Bitmap bitmap) {
        this.bitmap = bitmap;
        angle = 0;
        invalidate();
    }

    public void rotateImage(int angle) {
        this.angle = angle;
        invalidate();
    }

    public float getRotateAngle() {
        return angle;
    }

    /** The turned picture's bounds, in the picture's pixels (width and height swap at 90 and 270). */
    public RectF getImageNewRect() {
        // Needs a bitmap, so addBit must come first; onDraw makes that check itself before calling
        // here.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, rect.centerX(), rect.centerY());
        matrix.mapRect(rect);
        // offsetTo keeps only the size, e.g. a 400x200 picture at 90 degrees gives 0,0 to 200,400.
        rect.offsetTo(0, 0);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        RectF turned = getImageNewRect();
        // The smaller ratio makes both sides fit, e.g. a 300x300 view and a turned size of 200x400
        // give min(1.5, 0.75) = 0.75.
        float scale = Math.min(getWidth() / turned.width(), getHeight() / turned.height());
        Matrix matrix = new Matrix();
        // The order matters: move the bitmap centre to the origin, rotate and scale about it, and
        // only then move it to the view centre.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(angle);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
