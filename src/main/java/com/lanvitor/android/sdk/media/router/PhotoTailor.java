/*
 * On a new thread, parses the target size and loads the picture. It then crops the picture's
 * centre to the target aspect ratio, scales it to exactly width x height, saves it through
 * ImageUtils and answers the router callback. Any runtime failure, such as a bad number, becomes
 * an "error" answer instead.
 */
package com.lanvitor.android.sdk.media.router;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.media.util.ImageUtils;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.util.Collections;

/**
 * Router entry that crops a picture (local path or URL) to width x height pixels: the middle of
 * it in that shape, scaled. Answers the new file under "path", or "error".
 */
public class PhotoTailor {

    public static void tailorPhoto(final int requestCode, final String imageUrl, final String width, final String height) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // trim allows surrounding spaces. A non-number throws NumberFormatException, a
                    // RuntimeException, so it is answered as an error.
                    int w = Integer.parseInt(width.trim());
                    int h = Integer.parseInt(height.trim());
                    Bitmap source = MimeType.isHttp(imageUrl) ? ImageUtils.loadBitmap(imageUrl, null, w, h) : BitmapFactory.decodeFile(imageUrl);
                    if (source == null || w <= 0 || h <= 0) {
                        throw new IllegalArgumentException("图片无法读取：" + imageUrl);
                    }
                    // The largest crop of the target shape that fits. A 1000 x 800 source and a
                    // 200 x 200 target give scale min(5, 4) = 4, so an 800 x 800 crop from x 100,
                    // y 0.
                    float scale = Math.min((float) source.getWidth() / w, (float) source.getHeight() / h);
                    int cropW = Math.round(w * scale);
                    int cropH = Math.round(h * scale);
                    Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropW) / 2, (source.getHeight() - cropH) / 2, cropW, cropH);
                    Uri uri = ImageUtils.savePicture(Sdk.getHostInfo().getApplication(), Bitmap.createScaledBitmap(cropped, w, h, true), false);
                    Router.invokeCallback(requestCode, Collections.singletonMap("path", uri.getPath()));
                } catch (RuntimeException e) {
                    // String.valueOf turns a null message into the text "null" instead of failing.
                    Router.invokeCallback(requestCode, Collections.singletonMap("error", String.valueOf(e.getMessage())));
                }
            }
        }).start();
    }
}
