/*
 * Holds the trackId returned by the log server; there is no setter.
 */
package com.lanvitor.android.sdk.cuckoo.entity;

/**
 * The id the log server gives an upload.
 */
public class TrackIdBean {

    private String trackId;

    public String getTrackId() {
        return trackId;
    }
}
