/*
 * Supplies an image-loader displayer that shows each loaded bitmap as a circle or ellipse. display
 * wraps the bitmap in CircleDrawable, which paints through a clamped BitmapShader. Each time the
 * drawable's bounds change, a matrix maps the bitmap area onto those bounds. draw then fills a
 * rounded rectangle whose corner radii are half its width and height.
 */
package com.lanvitor.sysmsglib.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Displays images as circles
 * 
 */
public class Displayer extends RoundedBitmapDisplayer {

    public Displayer() {
        super(0);
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // margin is the field inherited from RoundedBitmapDisplayer; the drawable builds its own
        // shader from the bitmap rather than drawing it directly.
        imageAware.setImageDrawable(new CircleDrawable(bitmap, margin));
    }

    public static class CircleDrawable extends Drawable {

        private final int padding;

        private final BitmapShader shader;

        private final Paint paint;

        private final RectF dstRect = new RectF();

        /**
         * Bitmap region sampled by the shader, inset on each side by the constructor's padding
         * argument.
         */
        private RectF srcRect;

        CircleDrawable(Bitmap bitmap, int padding) {
            this.padding = 0;

            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            srcRect = new RectF(padding, padding, bitmap.getWidth() - padding, bitmap.getHeight() - padding);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // FILL stretches the source region onto dstRect without keeping its aspect ratio, so a
            // non-square bitmap in square bounds is distorted rather than cropped.
            dstRect.set(padding, padding, bounds.width() - padding, bounds.height() - padding);
            Matrix m = new Matrix();
            m.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(m);
        }

        @Override
        public void draw(Canvas canvas) {
            // Radii of half the width and half the height turn the rectangle into an ellipse,
            // which is a circle when the bounds are square.
            canvas.drawRoundRect(dstRect, dstRect.width() / 2, dstRect.height() / 2, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the pixels outside the ellipse are left undrawn.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
