/*
 * Holds one page visit as IData. The id, type and start time can be read back; totalDuration can
 * only be set.
 */
package com.lanvitor.android.sdk.cuckoo.entity;

import com.lanvitor.android.sdk.hototogisu.interfaces.IData;

/**
 * A page the user stayed on: its id (activity class, RN module/router or H5 url), its type
 * ("native", "rn", "h5"), when it started and how long it stayed.
 */
public class PageEntity implements IData {

    private String pageId;
    private String type;
    private long startDate;
    /**
     * The duration is stored as given, with no check against startDate.
     */
    private long totalDuration;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }
}
