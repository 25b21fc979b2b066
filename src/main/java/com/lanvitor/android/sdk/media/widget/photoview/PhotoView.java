/*
 * Shows an image fitted to the view and routes touches through a gesture detector. A confirmed
 * single tap goes to the listener, and a double tap toggles the whole view's scale between 1x and
 * 2x around the tapped point.
 */
package com.lanvitor.android.sdk.media.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A picture fitted to the view that reports single taps; a double tap zooms it in twice and back.
 */
public class PhotoView extends ImageView {

    private OnViewTapListener onViewTapListener;
    private final GestureDetector detector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // This is the view's scale, not the image matrix: 2x becomes 1x and anything else
                // becomes 2x. The pivot keeps the tapped point in place.
                float scale = getScaleX() > 1f ? 1f : 2f;
                setPivotX(e.getX());
                setPivotY(e.getY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector reports as handled skip ImageView's own touch handling.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
