/*
 * Declares how the picker draws a local image into a view at a requested width.
 */
package com.lanvitor.takephoto.imagepicker.imp;

import android.widget.ImageView;

/**
 * Shows a local picture in a view; isLowRes asks for a thumbnail of about imageWidth.
 */
public interface ImagePresenter {
    void onPresentImage(ImageView targetImageView, String imagePath, int imageWidth, boolean isLowRes);
}
