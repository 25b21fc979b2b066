/*
 * Pairs page starts with page ends by page id in a locked map. Each matched pair becomes a new
 * entry with the elapsed time, and unmatched starts are handed back on request.
 */
package com.lanvitor.android.sdk.mobstat.lib.entry;

import android.text.TextUtils;

import com.lanvitor.android.sdk.clocksync.SyncedClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageTrack {

    /**
     * Keeps at most one open entry per page id; a second start for the same id replaces the first,
     * so timing restarts.
     */
    private final Map<String, PageEntry> listenedPages = new HashMap<>();

    public void pageStart(PageEntry pageMessage) {
        if (!TextUtils.isEmpty(pageMessage.getPageID())) {
            //可能会被多线程调用到，所以需要确保线程安全
            synchronized (listenedPages) {
                listenedPages.put(pageMessage.getPageID(), pageMessage);
            }
        }
    }

    public PageEntry pageEnd(String pageId) {
        if (!TextUtils.isEmpty(pageId)) {
            PageEntry pageEntry = null;
            synchronized (listenedPages) {
                // Removing the entry means a second end for the same id returns null.
                pageEntry = listenedPages.remove(pageId);
                if (pageEntry == null) {
                    return null;
                }
            }
            PageEntry newPageEntry = new PageEntry();
            long nowTime = SyncedClock.getDefault().currentTimeMillis();
            // Example: a start at 1000 and an end at 4000 give duration 3000 and enterTime 4000;
            // the page type is not copied.
            newPageEntry.setDuration(nowTime - pageEntry.getEnterTime());
            newPageEntry.setEnterTime(nowTime);
            newPageEntry.setPageID(pageId);
            return newPageEntry;
        } else {
            return null;
        }
    }

    public List<PageEntry> getRemainedPages(){
        if (listenedPages.size() <= 0) {
            return null;
        }
        synchronized (listenedPages) {
            List<PageEntry> resultEntries = new ArrayList<>(listenedPages.values());
            // Cleared after copying so the same open pages are not returned twice.
            listenedPages.clear();
            return resultEntries;
        }
    }
}
