/*
 * Gson target for one element of a route's media JSON; there are no setters, so Gson fills the
 * fields by reflection.
 */
package com.lanvitor.android.sdk.media.router;

/**
 * One item of a route's JSON list of media: its path (local or online), "image" or "video", and
 * for browsing its cover and caption.
 */
public class MediaResultEntity {
    private String path;
    private String mediaType;
    private String cover;
    private String introduce;

    public String getPath() {
        return path;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getCover() {
        return cover;
    }

    public String getIntroduce() {
        return introduce;
    }
}
