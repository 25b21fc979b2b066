/*
 * Integer codes for the media kinds, handed out through the of methods so callers compare by
 * value, plus a check for remote paths.
 */
package com.lanvitor.android.sdk.media.core.model;

import android.text.TextUtils;

/**
 * The kinds of media the picker handles; {@link MediaEntity#getFileType()} holds one of these.
 */
public final class MimeType {

    /**
     * The code for all kinds, which the album maps to mixed pictures and videos.
     */
    private static final int ALL = 0;
    private static final int IMAGE = 1;
    private static final int VIDEO = 2;
    private static final int AUDIO = 3;

    private MimeType() {
    }

    public static int ofAll() {
        return ALL;
    }

    public static int ofImage() {
        return IMAGE;
    }

    public static int ofVideo() {
        return VIDEO;
    }

    public static int ofAudio() {
        return AUDIO;
    }

    /** A path to fetch rather than a local file: it starts with http:// or https://. */
    public static boolean isHttp(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("http://") || path.startsWith("https://"));
    }
}
