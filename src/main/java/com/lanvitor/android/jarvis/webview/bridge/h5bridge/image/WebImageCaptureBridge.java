/*
 * Screenshots a region of the page's WebView and replies with a status map. Missing coordinates
 * get defaults, then the call waits and scales the region by the display density. CaptureUtils
 * crops the bitmap and BitmapUtils saves it, and the reply carries the file's URI, or success 0
 * with a message.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.image;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.WebImageCaptureItem;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.core.widget.webview.JarvisWebview;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;
import com.lanvitor.sdk.webv.capture.BitmapUtils;
import com.lanvitor.sdk.webv.capture.CaptureUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * webview页面截图
 */
public class WebImageCaptureBridge extends JarvisWebviewJsBridge<WebImageCaptureItem, Map<String, Object>> {

    // 调用Bridge名
    public static final String BRIDGE_SCCWebImageCapture = "SCCWebImageCapture";

    /**
     * Returns silently, without a reply, when the fragment is not alive.
     */
    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String url, WebImageCaptureItem captureModel, JsToNativeCallBack<Map<String, Object>> jsToNativeCallBack) {
        // 判断Fragment存活性
        if (!FragmentUtil.isFragmentAlive(fragment)) return;
        // 处理数据
        if (captureModel.x == null) captureModel.x = 0f;
        // Missing x, y, width and height default to 0, so numbers always reach the capture. The
        // model object is modified in place.
        if (captureModel.y == null) captureModel.y = 0f;
        if (captureModel.width == null) captureModel.width = 0f;
        if (captureModel.height == null) captureModel.height = 0f;
        // The delay defaults to 200 and goes to Thread.sleep, so it is in milliseconds and blocks
        // the thread that delivered the call. Zero or a negative value skips the wait.
        if (captureModel.delay == null) captureModel.delay = 200;
        if (captureModel.delay > 0) {
            try {
                Thread.sleep(captureModel.delay);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // In the result, success is 1 or 0, with message on failure and filePath on success.
        Map<String, Object> result = new HashMap<>();
        // 获取WebView
        JarvisWebview webView = fragment.getWebView();
        if (webView == null) {
            result.put("success", 0);
            result.put("message", "WebView为空");
        } else {
            // 获取WebView信息
            DisplayMetrics displayMetrics = webView.getContext().getResources().getDisplayMetrics();
            Log.i(BRIDGE_SCCWebImageCapture, "DensityDpi: " + displayMetrics.density + ", X: " + captureModel.x + ", Y: " + captureModel.y + ", Width: " + captureModel.width + ", Height: " + captureModel.height);
            // 根据屏幕密度重新计算位置
            captureModel.x = captureModel.x * displayMetrics.density;
            // Scaling by density turns page units into pixels: with density 2.75, x 10 becomes
            // 27.5 and width 100 becomes 275.
            captureModel.y = captureModel.y * displayMetrics.density;
            captureModel.width = captureModel.width * displayMetrics.density;
            captureModel.height = captureModel.height * displayMetrics.density;
            // Y轴和Height向下偏移1个像素
            if (displayMetrics.density % 1 != 0) {
                // A fractional density shifts the top edge down one pixel and trims one from the
                // height. With density 2.75, y 100 goes to 275 then 276, and height 50 goes to
                // 137.5 then 136.5. A whole density such as 3.0 skips this.
                captureModel.y = captureModel.y + 1;
                captureModel.height = captureModel.height - 1;
            }
            // 输出日志
            Log.i(BRIDGE_SCCWebImageCapture, displayMetrics.toString());
            Log.i(BRIDGE_SCCWebImageCapture, "DensityDpi: " + displayMetrics.density + ", X: " + captureModel.x + ", Y: " + captureModel.y + ", Width: " + captureModel.width + ", Height: " + captureModel.height);
            // This log shows the truncated integers used for the crop, for example 27.5 becomes 27
            // and 136.5 becomes 136.
            Log.i(BRIDGE_SCCWebImageCapture, "DensityDpi: " + displayMetrics.density + ", X: " + captureModel.x.intValue() + ", Y: " + captureModel.y.intValue() + ", Width: " + captureModel.width.intValue() + ", Height: " + captureModel.height.intValue());
            // 获取截屏
            Bitmap bitmap = CaptureUtils.getWebViewCapture(webView, captureModel.x.intValue(), captureModel.y.intValue(), captureModel.width.intValue(), captureModel.height.intValue());
            // A null bitmap is reported to the page as a failed capture.
            if (bitmap == null) {
                result.put("success", 0);
                result.put("message", "截图失败");
            } else {
                // The size summary is only logged, not returned to the page.
                String message = "Width: " + bitmap.getWidth() + ", Height: " + bitmap.getHeight() + ", Size: " + bitmap.getByteCount();
                String filePath = new BitmapUtils(webView.getContext()).savePicture(bitmap);
                Log.i(BRIDGE_SCCWebImageCapture, "FilePath = " + filePath + ", " + message);
                result.put("success", 1);
                // filePath holds the file's URI object, not the raw path string.
                result.put("filePath", new File(filePath).toURI());
            }
        }
        // 回调结果
        jsToNativeCallBack.callBack(result);
    }

    @Override
    @NonNull
    public String nameOfBridge() {
        // Reuses the constant that H5BridgeFactory switches on.
        return BRIDGE_SCCWebImageCapture;
    }
}
