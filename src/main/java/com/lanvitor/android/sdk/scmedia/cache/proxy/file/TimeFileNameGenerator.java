/*
 * Names a cached file by the current time to the millisecond after an SCCache prefix, and adds the
 * URL's short extension. Two calls in the same millisecond with the same extension give the same
 * name.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.file;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFileNameGenerator implements FileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    public TimeFileNameGenerator() {
    }

    @Override
    public String generate(String url) {
        Date date = new Date(System.currentTimeMillis());
        // A new formatter is built on each call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("'SCCache'_yyyyMMdd_HHmmssSSS", Locale.CHINA);
        String name = format.format(date);
        String extension = getExtension(url);
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    private String getExtension(String url) {
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // Since dotIndex + 6 must exceed the length, "a.m3u8" keeps "m3u8", while "a/b" and "a."
        // give no extension.
        return dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length()
                ? url.substring(dotIndex + 1, url.length()) : "";
    }
}
