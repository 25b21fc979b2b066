/*
 * An RxJava step that prepares the mini-program cover bytes. It decodes the original image using a
 * sample size from ShareBitmapUtil, keeps PNG or WEBP as the output format when the decoder
 * reports it and uses JPEG otherwise, then compresses to at most 131072 bytes into iconBytes.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvitor.android.sdk.shareaction.compress.WeChatCommonCompress;
import com.lanvitor.android.sdk.shareaction.model.ImageModel;
import com.lanvitor.android.sdk.shareaction.util.ShareBitmapUtil;

import io.reactivex.functions.Function;

public class ObtainMiniProgramImage implements Function<ImageModel,ImageModel> {
    @Override
    public ImageModel apply(ImageModel imageModel) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = ShareBitmapUtil.computeSampleSizeForWeChatLargeImage(imageModel.getOriginImagePath());
        Bitmap bitmap = BitmapFactory.decodeFile(imageModel.getOriginImagePath(), options);
        // Filled in by decodeFile. It stays null when the file cannot be decoded, which selects
        // JPEG below.
        String outMimeType = options.outMimeType;
        Bitmap.CompressFormat localCompressFormat;
        if ("image/png".equals(outMimeType)) {
            localCompressFormat = Bitmap.CompressFormat.PNG;
        } else if (outMimeType != null && outMimeType.contains("image/webp")) {
            localCompressFormat = Bitmap.CompressFormat.WEBP;
        } else {
            localCompressFormat = Bitmap.CompressFormat.JPEG;
        }
        // 小程序图片大小上限 128KB
        imageModel.setIconBytes(WeChatCommonCompress.getInstance()
                .getZoomImageByteArray(bitmap, 131072.0, localCompressFormat));
        return imageModel;
    }
}
