/*
 * Wraps a preview view made by a subclass: the constructor adds it at full size behind root's
 * other children. Subclasses report surface events through onSurfaceAvailable,
 * onSurfaceSizeChanged and onSurfaceDestroyed, which keep ready and the surface size and forward
 * to the callback.
 */
package com.lanvitor.android.sdk.camera.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.camera.Size;

/**
 * The view the camera draws its preview on, added to root; tells the callback when its surface is
 * ready or changes size.
 */
public abstract class CameraPreview<T extends View> {

    /** Hears the preview surface. */
    public interface SurfaceCallback {
        void onSurfaceAvailable(int surfaceWidth, int surfaceHeight);

        void onSurfaceChanged();
    }

    private final T view;
    private final SurfaceCallback callback;
    private boolean ready;
    private int width;
    private int height;

    public CameraPreview(Context context, ViewGroup root, SurfaceCallback callback) {
        this.callback = callback;
        // Called from the constructor before subclass fields are assigned, so onCreateView must
        // not rely on them.
        view = onCreateView(context, root);
        // Index 0 puts the preview beneath every view already in root.
        root.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @NonNull
    protected abstract T onCreateView(Context context, ViewGroup root);

    public T getView() {
        return view;
    }

    public boolean isReady() {
        return ready;
    }

    public Size getSurfaceSize() {
        // 0x0 until a surface has been reported.
        return new Size(width, height);
    }

    void setDesiredSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected void onSurfaceAvailable(int width, int height) {
        ready = true;
        setDesiredSize(width, height);
        callback.onSurfaceAvailable(width, height);
    }

    protected void onSurfaceSizeChanged(int width, int height) {
        setDesiredSize(width, height);
        callback.onSurfaceChanged();
    }

    protected void onSurfaceDestroyed() {
        // Only clears ready; the callback is not told and the last size is kept.
        ready = false;
    }
}
