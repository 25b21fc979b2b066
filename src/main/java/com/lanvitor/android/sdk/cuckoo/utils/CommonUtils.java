/*
 * Static helpers used across the SDK: analytics events through MobStat, merging two bitmaps, PNG
 * encoding, decoding a bitmap from a file, logging, regex extraction and main-thread checks.
 * Loading indicators and toasts are not drawn here. They are requested as Router routes named
 * "wirelessLoading" and "wirelessToast", so how they look depends on whatever handles those
 * routes. isIgnore asks the plugin registered as "pageTrack" whether the current page is excluded.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.cuckoo.collect.plugin.StackPlugin;
import com.lanvitor.android.sdk.cuckoo.utils.log.CuckooLog;
import com.lanvitor.android.sdk.mobstat.lib.MobStat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * Throwing from the private constructor makes even a reflective instantiation fail.
     */
    private CommonUtils() throws Exception {
        throw new IllegalAccessException("can't init me");
    }


    public static void onEvent(String eventName) {
        MobStat.onEvent(eventName);
    }


    /**
     * 合并两个bitmap
     */
    public static Bitmap mergeBitmap(Bitmap bm1, Bitmap bm2, Context context) {

        if (bm1 == null || bm1.isRecycled() || bm2 == null || bm2.isRecycled()) {
            return null;
        }
        //screen width
        int screenWidth = DeviceInfoCollector.getRealScreenSize(context).x;
        // Example: a 720x1440 bm1 on a 1080-wide screen gives needHeight = 1440 / 720 * 1080 =
        // 2160, so bm1 becomes 1080x2160 and keeps its aspect ratio.
        if (bm1.getWidth() != screenWidth) {
            float needHeight = bm1.getHeight() * 1.0f / bm1.getWidth() * screenWidth;
            bm1 = Bitmap.createScaledBitmap(bm1, screenWidth, (int) needHeight, true);
        } else if (bm2.getWidth() != screenWidth) {
            float needHeight = bm2.getHeight() * 1.0f / bm2.getWidth() * screenWidth;
            bm2 = Bitmap.createScaledBitmap(bm2, screenWidth, (int) needHeight, true);
        }

        // The result is as wide as the screen and as tall as both bitmaps stacked, in ARGB_8888.
        Bitmap bmpTemp = Bitmap.createBitmap(screenWidth, bm1.getHeight() + bm2.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvasTemp = new Canvas(bmpTemp);

        Rect rect1 = new Rect(0, 0, bm1.getWidth(), bm1.getHeight());
        Rect rect2 = new Rect(0, 0, bm2.getWidth(), bm2.getHeight());
        Rect rect3 = new Rect(0, bm1.getHeight(), screenWidth, bm1.getHeight() + bm2.getHeight());

        // bm1 is copied unscaled to the top, because its source and destination rectangles are the
        // same.
        canvasTemp.drawBitmap(bm1, rect1, rect1, null);
        // bm2 is drawn just below bm1 into a rectangle as wide as the screen, so Canvas stretches
        // it horizontally if its width differs.
        canvasTemp.drawBitmap(bm2, rect2, rect3, null);

        return bmpTemp;
    }

    public static byte[] bm2byte(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A null or recycled bitmap yields an empty array rather than an exception. PNG is
        // lossless, so the quality argument 100 has no effect.
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static void log(String msg) {
        // Null or empty messages are dropped before they reach CuckooLog.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        CuckooLog.v("Cuckoo_LOG", msg);
    }

    /**
     * Shows a waiting indicator by routing "show" to the "wirelessLoading" target. hideLoading
     * routes "hide" to the same target to remove it.
     */
    public static void showLoading(Context context, String message) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("icon", "waiting");
        params.put("text", message);
        RouteIntent routeIntent = RouteIntent.createWithParams("wirelessLoading",
                "show", params);
        Router.start(context, routeIntent);
    }

    public static void hideLoading(Context context) {
        RouteIntent routeIntent = RouteIntent.createWithParams("wirelessLoading",
                "hide", new HashMap<String, Object>(0));
        Router.start(context, routeIntent);
    }

    /**
     * True only when called on the thread that owns the main Looper.
     */
    public static boolean isInMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }


    /**
     * Returns group 1 of the first match only, since the loop body returns. It returns "" when
     * either input is empty or nothing matches. For example, text "id=42;" with regex "id=(\d+)"
     * gives "42". The regex needs at least one capturing group, or Matcher.group(1) throws
     * IndexOutOfBoundsException.
     */
    public static String getSubUtilSimple(String text, String regex) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(regex)) {
            return "";
        }
        Pattern pattern = Pattern.compile(regex);// 匹配的模式
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            return m.group(1);
        }
        return "";
    }

    /**
     * Decodes the file at the given path with the caller's options. A missing or unreadable file
     * is printed and yields null, and once the stream is opened, the finally block closes it.
     */
    public static Bitmap getBitMBitmap(String urlpath, BitmapFactory.Options options) {
        Bitmap map = null;
        InputStream in = null;
        try {
            File f = new File(urlpath);
            in = new FileInputStream(f);
            map = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    public static boolean isIgnore() {
        // The plugin registered under "pageTrack" must be a StackPlugin, otherwise the cast throws
        // ClassCastException.
        return ((StackPlugin) Cuckoo.getPluginManager().getPluginByCode("pageTrack")).checkIsInIgnore();
    }

    public static void showToast(Context context, String text) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("text", text);
        params.put("duration", 200);
        RouteIntent routeIntent = RouteIntent.createWithParams("wirelessToast",
                "open", params);
        Router.start(context.getApplicationContext(), routeIntent);
    }
}
