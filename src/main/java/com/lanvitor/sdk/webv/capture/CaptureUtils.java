/*
 * Draws the whole web view into an ARGB_8888 bitmap of the view's size, then cuts the requested
 * region out of that bitmap.
 */
package com.lanvitor.sdk.webv.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

public final class CaptureUtils {

    /**
     * A picture of the region (x, y, width, height, in pixels) of what the web view shows; a width or
     * height of 0 reaches to the view's edge. Null when the view has no size or the region lies
     * outside it.
     */
    public static Bitmap getWebViewCapture(WebView webView, int x, int y, int width, int height) {
        if (webView.getWidth() <= 0 || webView.getHeight() <= 0) {
            return null;
        }
        Bitmap whole = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(whole));
        // The region is clipped to the view. For a 1080-pixel-wide view, x 100 with width 0 gives
        // 980, and x 100 with width 2000 also gives 980.
        int w = Math.min(width > 0 ? width : whole.getWidth() - x, whole.getWidth() - x);
        int h = Math.min(height > 0 ? height : whole.getHeight() - y, whole.getHeight() - y);
        // This check comes after clipping, so a negative x or y, or an x at or past the right
        // edge, returns null.
        if (x < 0 || y < 0 || w <= 0 || h <= 0) {
            return null;
        }
        return Bitmap.createBitmap(whole, x, y, w, h);
    }
}
