/*
 * Supplies a SurfaceView to the CameraPreview base and relays SurfaceHolder callbacks to its
 * onSurfaceAvailable, onSurfaceSizeChanged and onSurfaceDestroyed hooks, while setDesiredSize also
 * pins the holder's buffer size.
 */
package com.lanvitor.android.sdk.camera.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * 基于SurfaceView的相机预览。
 */
public class SurfaceCameraPreview extends CameraPreview<SurfaceView> {

    public SurfaceCameraPreview(Context context, ViewGroup root, SurfaceCallback callback) {
        super(context, root, callback);
    }

    @NonNull
    @Override
    protected SurfaceView onCreateView(Context context, ViewGroup root) {

        final SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // surfaceCreated carries no size, so the view's current width and height are
                // reported instead.
                onSurfaceAvailable(surfaceView.getWidth(), surfaceView.getHeight());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                onSurfaceSizeChanged(width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                onSurfaceDestroyed();
            }
        });
        return surfaceView;
    }

    @Override
    void setDesiredSize(int width, int height) {
        super.setDesiredSize(width, height);
        if(getView().getHolder() != null){
            // Fixing the holder size makes the surface buffer use the requested dimensions rather
            // than the view's layout size.
            getView().getHolder().setFixedSize(width, height);
        }
    }
}
