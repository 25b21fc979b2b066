/*
 * Data packet for one page visit sent through UploadManager: page id, page type, a time and a
 * duration in milliseconds from SyncedClock.
 */
package com.lanvitor.android.sdk.mobstat.lib.entry;

import com.lanvitor.android.sdk.dataupload.collect.DataPacket;

import java.io.Serializable;

public class PageEntry extends DataPacket implements Serializable {

    /**
     * Holds the start time in entries from onPageStart, but the end time in entries that PageTrack
     * builds at page end.
     */
    private long enterTime;

    private String pageID;

    /**
     * -1 while the page is open; after pageEnd it is the end time minus the start time.
     */
    private long duration;

    private int pageType;

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        // pageType is left out of the text.
        builder.append("enterTime: ").append(enterTime).append(" pageId:").append(pageID).append(" duration:").append(duration);
        return builder.toString();
    }
}
