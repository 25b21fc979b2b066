/*
 * Gives the rotate screen a view built only from a layout's attributes; all the behaviour comes
 * from ImageViewTouchBase.
 */
package com.lanvitor.takephoto.stick;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture that the rotate screen shows under its rotation.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
