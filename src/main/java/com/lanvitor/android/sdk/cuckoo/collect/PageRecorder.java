/*
 * Times page visits. onPageStart stores an open entry keyed by page name. onPageStop removes that
 * entry, sets its duration and moves it to the finished list. getAllPageList drains both
 * collections into one snapshot. An optional interceptor may replace or modify the entity at start
 * and at stop.
 */
package com.lanvitor.android.sdk.cuckoo.collect;

import com.lanvitor.android.sdk.cuckoo.entity.PageEntity;
import com.lanvitor.android.sdk.cuckoo.interfaces.IRecord;
import com.lanvitor.android.sdk.cuckoo.interfaces.PageRecordInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageRecorder implements IRecord {

    /**
     * Holds open pages by name; starting a page whose name is already open replaces the earlier
     * entry, which is then never recorded.
     */
    private ConcurrentHashMap<String, PageEntity> pageMap;
    private List<PageEntity> recordPageList;
    private PageRecordInterceptor pageRecordInterceptor;

    //将未结束的页面并入记录列表，返回副本后清空
    @Override
    public List<PageEntity> getAllPageList() {
            // Pages still open are included without a total duration.
            for (Map.Entry<String, PageEntity> entry : pageMap.entrySet()) {
                PageEntity pageEntity = entry.getValue();
                recordPageList.add(pageEntity);
            }
            pageMap.clear();

            // Copying before clearing gives the caller a list that later records cannot change.
            ArrayList<PageEntity> pageEntities = new ArrayList<>(recordPageList);
            recordPageList.clear();
            return pageEntities;
    }

    @Override
    public ConcurrentHashMap<String, PageEntity> getPageMap() {
        return pageMap;
    }

    @Override
    public void addInterceptor(PageRecordInterceptor interceptor) {
        this.pageRecordInterceptor = interceptor;
    }

    public PageRecorder() {
        pageMap = new ConcurrentHashMap<>();
        recordPageList = Collections.synchronizedList(new ArrayList<PageEntity>());
    }

    @Override
    public void onPageStart(String pageName, String urlFrom) {
        PageEntity pageEntity = new PageEntity();
        pageEntity.setStartDate(System.currentTimeMillis());
        pageEntity.setPageId(pageName);
        pageEntity.setType(urlFrom);

        PageEntity pageEntityRes = null;
        if (pageRecordInterceptor != null) {
            pageEntityRes = pageRecordInterceptor.onPageStart(pageEntity);
        } else {
            pageEntityRes = pageEntity;
        }

        // The interceptor's result is stored as returned; a null result makes
        // ConcurrentHashMap.put throw NullPointerException.
        pageMap.put(pageName, pageEntityRes);
    }

    @Override
    public void onPageStop(String pageName) {
        PageEntity pageEntity = pageMap.remove(pageName);

        if (pageEntity == null) {
            return;
        }

        long endTime = System.currentTimeMillis();
        // Duration is in wall-clock milliseconds: a start at 1000 and a stop at 4500 give 3500.
        pageEntity.setTotalDuration(endTime - pageEntity.getStartDate());

        PageEntity pageEntityRes = null;
        if (pageRecordInterceptor != null) {
            pageEntityRes = pageRecordInterceptor.onPageStop(pageEntity);
        } else {
            pageEntityRes = pageEntity;
        }

        recordPageList.add(pageEntityRes);

    }
}
