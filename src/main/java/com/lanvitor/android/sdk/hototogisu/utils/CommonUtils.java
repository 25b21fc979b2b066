/*
 * Static helpers for the SDK: PNG encoding of bitmaps, verbose logging under one tag, a
 * main-thread check, first-group regex extraction and the active network type.
 */
package com.lanvitor.android.sdk.hototogisu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Common Utils
 */
public final class CommonUtils {

    /**
     * Throws even when reached through reflection, so the class only serves as a holder of static
     * methods.
     */
    private CommonUtils() throws Exception {
        throw new IllegalAccessException("can't init me");
    }

    /**
     * A null or recycled bitmap compresses nothing into the stream, so the result is an empty
     * array.
     */
    public static byte[] bm2byte(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static void log(String msg) {
        if (!TextUtils.isEmpty(msg))
            Log.v("cuckoo", msg);
    }

    public static boolean isInMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Returns group 1 of the first match, so the regex needs a capture group; text "a_x.b" with
     * "_(.*?)\\." gives "x", and empty input or no match gives "".
     */
    public static String getSubUtilSimple(String text, String regex) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(regex)) return "";

        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(text);
        if (m.find()) {
            return m.group(1);
        }
        return "";
    }

    /**
     * Returns the ConnectivityManager type constant of the active network, or -1 when there is no
     * manager or no active network.
     */
    public static int getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int type = -1;
        if (manager == null) {
            return type;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            return info.getType();
        }
        return type;
    }
}
