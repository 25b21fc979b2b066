/*
 * Draws a WebView onto a new RGB_565 bitmap. The bitmap is sized either from the view width and a
 * width-to-height ratio, or from the full scaled page height. Both methods return null for a null
 * view, a non-positive size, or an error while allocating or drawing.
 */
package com.lanvitor.android.sdk.library.poster.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

public class ScreenshotUtil {

    public static final double POSTER_RATIO = 0.5622188905547226d;

    /**
     * 按宽高比截取WebView快照，高度 = 宽度 / ratio
     */
    public static Bitmap getWebViewShotBitmapByRatio(WebView webView, double ratio) {
        if (webView == null) {
            return null;
        }
        int width = webView.getWidth();
        // The cast truncates, so a width of 1000 with a ratio of 0.5 gives a height of 2000, and a
        // ratio of 0.3 gives 3333.
        int height = (int) (width / ratio);
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            webView.draw(canvas);
            return bmp;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取WebView快照
     */
    public static Bitmap getWebViewShotBitmap(WebView webView) {
        if (webView == null) {
            return null;
        }
        int width = webView.getWidth();
        // Multiplying content height by the scale gives the whole page in view pixels, e.g. 2000 ×
        // 1.5 = 3000. This can be far taller than the visible view.
        int height = (int) (webView.getContentHeight() * webView.getScale());
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            webView.draw(canvas);
            return bmp;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

}
