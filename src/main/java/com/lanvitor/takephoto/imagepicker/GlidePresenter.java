/*
 * Loads images into ImageViews through Glide. onPresentImage serves the ImagePresenter interface
 * for local files, using center crop and no animation. The static loadPic accepts either a web URL
 * or a local path.
 */
package com.lanvitor.takephoto.imagepicker;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lanvitor.takephoto.imagepicker.imp.ImagePresenter;

import java.io.File;

public class GlidePresenter implements ImagePresenter {
    @Override
    public void onPresentImage(ImageView targetImageView, String imagePath, int imageWidth, boolean isLowRes) {
        if(isLowRes) {
            DrawableRequestBuilder<File> builder = Glide.with(targetImageView.getContext()).load(new File(imagePath)).centerCrop().dontAnimate().thumbnail(0.5f);
            // The low-res target is three quarters of imageWidth, and the integer division runs
            // first: 100 gives 25 * 3 = 75, and 10 gives 2 * 3 = 6.
            int size = (imageWidth / 4 * 3);
            builder.override(size, size).into(targetImageView);
        } else {
            Glide.with(targetImageView.getContext()).load(new File(imagePath)).centerCrop().dontAnimate().into(targetImageView);
        }
    }

    public static void loadPic(Context context, ImageView imageView, String imagePath) {
        // Any path starting with "http", which includes https, is loaded as a URL string. All
        // other paths are loaded as local files, fit-centered with a cross-fade.
        if (imagePath.startsWith("http")) {
            Glide.with(context)
                    .load(imagePath)
                    .fitCenter()
                    .crossFade()
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(new File(imagePath))
                    .fitCenter()
                    .crossFade()
                    .into(imageView);
        }
    }
}
