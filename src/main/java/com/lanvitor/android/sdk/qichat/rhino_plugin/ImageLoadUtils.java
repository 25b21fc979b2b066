/*
 * Loads a remote image into a Fresco SimpleDraweeView, asking the server for a scaled copy and
 * decoding it downsampled to the target size.
 */
package com.lanvitor.android.sdk.qichat.rhino_plugin;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoadUtils {

    private static final String OSS_SUFFIX = "?x-oss-process=image/resize,h_";

    public static void loadImgWithProperSize(SimpleDraweeView draweeView, String url, int targetWidth, int targetHeight) {
        // A null url becomes an empty string and gets no suffix; otherwise the requested height is
        // three times the target, so targetHeight 100 appends "?x-oss-process=image/resize,h_300".
        if (url == null) {
            url = "";
        } else {
            url += OSS_SUFFIX + 3 * targetHeight;
        }

        // Passing the view's current controller lets Fresco reuse it; autoRotate applies the
        // image's orientation metadata.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(
                        ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                                .setResizeOptions(new ResizeOptions(targetWidth, targetHeight))
                                .setRotationOptions(RotationOptions.autoRotate())
                                .build())
                .setOldController(draweeView.getController())
                .build();

        draweeView.setController(controller);

    }

}
