/*
 * Implements the statistics agent behind MobStat. It keeps the user, shop, tag and platform values
 * that callers set, times pages through a PageTrack, and builds event and page entries. Each entry
 * passes through the optional MobStat interceptor before UploadManager.submit. Page timing needs
 * onPageStart before onPageEnd for the same page id, and an end with no matching start sends
 * nothing. uploadData flushes pages that were started but never ended.
 */
package com.lanvitor.android.sdk.mobstat.lib;

import com.lanvitor.android.sdk.clocksync.SyncedClock;
import com.lanvitor.android.sdk.dataupload.upload.UploadManager;
import com.lanvitor.android.sdk.mobstat.lib.entry.EventEntry;
import com.lanvitor.android.sdk.mobstat.lib.entry.PageEntry;
import com.lanvitor.android.sdk.mobstat.lib.entry.PageTrack;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class UploadAgent implements StatAgent {

    /**
     * Holds open pages keyed by page id between onPageStart and onPageEnd; uploadData empties it.
     */
    private PageTrack mPageTrack = new PageTrack();

    /**
     * Static, so the chain of event ids is shared by every UploadAgent instance and carries over
     * from one call to the next.
     */
    private static String sPreEventId;

    private String mUserId;

    private String mShopCode;

    private String mUserTag;

    private String mPlatform;


    @Override
    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public void setShopCode(String shopCode) {
        mShopCode = shopCode;
    }

    @Override
    public void setUserTag(String userTag) {
        mUserTag = userTag;
    }

    @Override
    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    @Override
    public void onPageStart(String pageId, int pageType) {

        PageEntry pageMessage = new PageEntry();
        pageMessage.setEnterTime(SyncedClock.getDefault().currentTimeMillis());
        // -1 marks a page that is still open; that value is sent only if uploadData flushes the
        // page before it ends.
        pageMessage.setDuration(-1);
        pageMessage.setPageID(pageId);
        pageMessage.setPageType(pageType);
        this.mPageTrack.pageStart(pageMessage);
    }

    @Override
    public void onPageEnd(String pageId, int pageType) {
        // Returns a fresh entry whose duration is the time since start, or null when no start was
        // recorded, so an unmatched end is dropped.
        PageEntry pageMessage = mPageTrack.pageEnd(pageId);

        if (pageMessage != null) {
            // PageTrack does not carry the type over, so the type given at the end is the one
            // sent.
            pageMessage.setPageType(pageType);
            //计时结束回调
            MobStat.Interceptor interceptor = MobStat.sInterceptor;
            if (interceptor != null) {
                // If the interceptor throws, pageMessage keeps its earlier value and is still
                // submitted; only a null return drops it.
                try {
                    pageMessage = interceptor.onPageEvent(pageMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pageMessage != null) {
                UploadManager.submit(pageMessage);
            }
        }
    }

    @Override
    public void onEvent(String eventId, Map<String, String> attributes) {

        EventEntry eventEntry = new EventEntry();

        // chain to the previous event id
        eventEntry.setPreEventId(sPreEventId);
        // Example: onEvent("A") then onEvent("B") sends A with preEventId null and B with
        // preEventId "A".
        sPreEventId = eventId;
        eventEntry.setEventId(eventId);
        eventEntry.setPlatform(mPlatform);
        // Null or empty attributes leave the attributes field unset rather than sending an empty
        // JSON object.
        if (attributes != null && attributes.size() > 0) {
            eventEntry.setAttributes((new JSONObject(attributes)).toString());
        }
        eventEntry.setTimestamp(SyncedClock.getDefault().currentTimeMillis());
        eventEntry.setShopCode(mShopCode);
        eventEntry.setUserId(mUserId);
        eventEntry.setUserTag(mUserTag);
        // callback
        MobStat.Interceptor interceptor = MobStat.sInterceptor;
        if (interceptor != null) {
            try {
                eventEntry = interceptor.onEvent(eventEntry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (eventEntry != null) {
            UploadManager.submit(eventEntry);
        }
    }

    @Override
    public void uploadData() {
        List<PageEntry> pages = this.mPageTrack.getRemainedPages();
        // These are the stored start entries, so each one still carries its start time and
        // duration -1.
        if (pages != null && pages.size() > 0) {
            //触发回调
            MobStat.Interceptor interceptor = MobStat.sInterceptor;
            // Without an interceptor the pages go as one batch; with one they go one by one,
            // because each may be replaced or dropped.
            if (interceptor == null) {
                //无回调则直接上送
                UploadManager.submitList(pages, PageEntry.class);
            } else {
                //有回调，遍历回调同步处理数据
                for (PageEntry pageMessage : pages) {
                    try {
                        pageMessage = interceptor.onPageEvent(pageMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (pageMessage != null) {
                        UploadManager.submit(pageMessage);
                    }
                }
            }
        }
    }
}
