/*
 * Supplies a TextureView to the CameraPreview base and forwards its SurfaceTexture listener events
 * to the base's available, size-changed and destroyed hooks, while frame updates are ignored.
 * setDesiredSize also resizes the texture's default buffer once a texture exists.
 */
package com.lanvitor.android.sdk.camera.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

/**
 * 基于TextureView的相机预览。
 */

public class TextureCameraPreview extends CameraPreview<TextureView> {
    private Surface mSurface;

    public TextureCameraPreview(Context context, ViewGroup root, SurfaceCallback callback) {
        super(context, root, callback);
    }

    @NonNull
    @Override
    protected TextureView onCreateView(Context context, ViewGroup root) {

        final TextureView textureView = new TextureView(context);

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                onSurfaceAvailable(width, height);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                onSurfaceSizeChanged(width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                onSurfaceDestroyed();
                // Returning true lets the TextureView release the SurfaceTexture itself after the
                // destroyed hook runs.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        return textureView;
    }

    @Override
    void setDesiredSize(int width, int height) {
        super.setDesiredSize(width, height);
        // The SurfaceTexture is null until the view is attached and available, so a size set
        // before then reaches only the base class.
        if(getView().getSurfaceTexture() != null){
            getView().getSurfaceTexture().setDefaultBufferSize(width, height);
        }
    }
}
