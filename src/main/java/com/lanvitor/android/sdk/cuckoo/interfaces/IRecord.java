/*
 * Contract for a page recorder: start and stop pages by name, register interceptors, and expose
 * recorded pages both as a list and as a concurrent map.
 */
package com.lanvitor.android.sdk.cuckoo.interfaces;

import com.lanvitor.android.sdk.cuckoo.entity.PageEntity;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public interface IRecord {

    void onPageStart(String pageName, String type);

    void onPageStop(String pageName);

    void addInterceptor(PageRecordInterceptor interceptor);

    List<PageEntity> getAllPageList();

    ConcurrentHashMap<String, PageEntity> getPageMap();

}
