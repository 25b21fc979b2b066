/*
 * An immutable pair of a file's total length and the bytes saved so far; both equal the file's
 * length once it is complete.
 */
package com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint;

/**
 * How far the download of a file has come: its total length and the bytes already saved.
 */
public class BreakpointInfo {

    private final long totalLength;
    private final long totalOffset;

    public BreakpointInfo(long totalLength, long totalOffset) {
        this.totalLength = totalLength;
        this.totalOffset = totalOffset;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getTotalOffset() {
        return totalOffset;
    }
}
