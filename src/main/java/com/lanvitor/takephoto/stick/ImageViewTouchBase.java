/*
 * Extends ImageView so callers can find where the drawable lands inside the view. getBitmapRect
 * maps the drawable's intrinsic bounds through the current image matrix, then shifts the result by
 * the padding. setDisplayType ignores its argument and always switches to FIT_CENTER.
 */
package com.lanvitor.takephoto.stick;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that reports where on it the picture is drawn.
 */
public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        /** The whole picture, as large as the view allows. */
        FIT_TO_SCREEN
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayType(DisplayType type) {
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** The picture's rectangle in the view's coordinates (empty before it is laid out). */
    public RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The image matrix already holds the FIT_CENTER scale and centring offset, e.g. a
            // 100x50 drawable in a 200x200 content area scales by 2 and maps to 0,50 to 200,150.
            getImageMatrix().mapRect(rect);
            // The image matrix works in content coordinates, so the padding has to be added to get
            // view coordinates.
            rect.offset(getPaddingLeft(), getPaddingTop());
        }
        return rect;
    }
}
