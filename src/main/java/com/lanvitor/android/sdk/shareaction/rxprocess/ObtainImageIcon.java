/*
 * An RxJava map step that puts thumbnail bytes on an ImageModel. It first looks up
 * ShareImgStoreUtil's store keyed by the original path and, on a miss, scales the image to
 * mIconMaxSize through WeChatCommonCompress. When a background colour is set, the thumbnail is
 * drawn over a bitmap filled with that colour and scaled again. A max size of 0 or an empty path
 * skips the step entirely.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.lanvitor.android.sdk.shareaction.compress.WeChatCommonCompress;
import com.lanvitor.android.sdk.shareaction.model.ImageModel;
import com.lanvitor.android.sdk.shareaction.util.ShareImgStoreUtil;

import io.reactivex.functions.Function;

/**
 * 压缩缩略图
 */
public class ObtainImageIcon implements Function<ImageModel,ImageModel> {

    private int mIconMaxSize;

    /**
     * Passed to Color.parseColor, so it must be a format that method accepts, such as "#FFFFFF".
     * Otherwise that method throws IllegalArgumentException.
     */
    private String mBgColor;

    public ObtainImageIcon(int iconMaxSize) {
        // A negative size clamps to 0, which disables apply, so new ObtainImageIcon(-5) never sets
        // icon bytes.
        this.mIconMaxSize = (iconMaxSize < 0) ? 0 : iconMaxSize;
    }

    public ObtainImageIcon(int iconMaxSize, String color) {
        this.mIconMaxSize = (iconMaxSize < 0) ? 0 : iconMaxSize;
        this.mBgColor = color;
    }

    @Override
    public ImageModel apply(ImageModel imageModel) {
        String image = imageModel.getOriginImagePath();
        if (mIconMaxSize > 0 && !TextUtils.isEmpty(image)) {
            byte[] iconBytes = ShareImgStoreUtil.getThumbByteArray(image);
            if (iconBytes == null) {
                iconBytes = WeChatCommonCompress.getInstance().getZoomImageByteArray(image, mIconMaxSize);
                setIconBytes(imageModel, iconBytes);
            } else {
                setIconBytes(imageModel, iconBytes);
            }
            // The uncoloured bytes are stored, so a cached thumbnail gets the background colour
            // applied again on every use.
            ShareImgStoreUtil.saveThumbByteArray(image, iconBytes);
        }
        return imageModel;
    }

    private void setIconBytes(ImageModel imageModel, byte[] bytes) {
        if (!TextUtils.isEmpty(mBgColor)) {
            imageModel.setIconBytes(addBgColorToIcon(bytes));
        } else {
            imageModel.setIconBytes(bytes);
        }
    }

    /**
     * 缩略图压缩之前增加背景色
     */
    private byte[] addBgColorToIcon(byte[] bytes) {
        // A null thumbnail, for example from a failed zoom, yields a null icon instead of a decode
        // attempt.
        if (bytes == null) {
            return null;
        }

        Bitmap oBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The canvas matches the source size and is filled with the colour first. Drawing the
        // source at 0,0 on top then shows the colour through any transparent pixels.
        Bitmap bitmap = Bitmap.createBitmap(oBitmap.getWidth(), oBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor(mBgColor));
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(oBitmap, 0, 0, null);
        // Re-scaled because the composed ARGB_8888 bitmap is no longer the compressed byte form.
        return WeChatCommonCompress.getInstance().getZoomImageByteArray(bitmap, mIconMaxSize);
    }
}
