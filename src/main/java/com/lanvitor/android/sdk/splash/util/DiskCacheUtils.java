package com.lanvitor.android.sdk.splash.util;

import java.security.MessageDigest;

/**
 * Cache keys for downloaded splash files.
 */
public final class DiskCacheUtils {

    private DiskCacheUtils() {
    }

    /**
     * The MD5 of the key in hex; the key's hashCode if MD5 is not to be had.
     */
    public static String hashKey(String key) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(String.valueOf(key).hashCode());
        }
    }
}
