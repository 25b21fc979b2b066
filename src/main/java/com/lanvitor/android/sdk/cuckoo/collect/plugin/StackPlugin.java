/*
 * Records page starts and stops for native activities and for rn and h5 pages through a
 * PageRecorder, and commits the recorder's full page list under the "pageTrack" config. An
 * interceptor registered in the constructor keeps topViewMap pointed at the latest started page of
 * each type. The ignore list and time lookup are answered from that map and from the recorder's
 * page map. Starts and stops are paired by page name, and activities use their fully qualified
 * class name.
 */
package com.lanvitor.android.sdk.cuckoo.collect.plugin;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;

import com.lanvitor.android.sdk.cuckoo.collect.PageRecorder;
import com.lanvitor.android.sdk.cuckoo.entity.PageEntity;
import com.lanvitor.android.sdk.cuckoo.interfaces.IRecord;
import com.lanvitor.android.sdk.cuckoo.interfaces.PageRecordInterceptor;
import com.lanvitor.android.sdk.hototogisu.collect.BasePlugin;
import com.lanvitor.android.sdk.hototogisu.collect.PluginConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StackPlugin extends BasePlugin {

    /**
     * Holds, for each page type ("native", "rn", "h5"), the id of the most recently started page
     * of that type. A stop removes the entry for that type only while it still holds the stopped page.
     */
    private Map<String, String> topViewMap = new HashMap<>(3);
    /**
     * Pages registered through addIgnorePage; checkIsInIgnore compares only their page ids.
     */
    private Set<PageEntity> ignoredPage = new ArraySet<>();
    private IRecord pageRecorder = new PageRecorder();

    public StackPlugin(Context context) {
        super(context);
        // The interceptor's callbacks keep topViewMap in step with the recorder; each returns the
        // entity it was given unchanged.
        pageRecorder.addInterceptor(new PageRecordInterceptor() {
            @Override
            public PageEntity onPageStart(PageEntity entity) {
                topViewMap.put(entity.getType(), entity.getPageId());
                return entity;
            }

            @Override
            public PageEntity onPageStop(PageEntity entity) {
                // A stop clears the type's entry only if it still names this page. Example: native
                // A starts, then native B starts (map holds B); stopping A leaves B in place.
                if (TextUtils.equals(topViewMap.get(entity.getType()), entity.getPageId())) {
                    topViewMap.remove(entity.getType());
                }
                return entity;
            }
        });
    }

    @Override
    public PluginConfig getPluginConfig() {
        return new PluginConfig("pageTrack");
    }

    @Override
    public void notifyCommitData() {
        // Each commit sends every page the recorder holds, not only pages added since the last
        // commit.
        List<PageEntity> allPageList = pageRecorder.getAllPageList();
        commitManager.commitDataList(allPageList, pluginConfig);
    }

    /**
     * 所有的原生界面调用这个方法来获得切换页面信息
     */
    public void onPageStart(Activity activity) {
        // Uses the class name as the page name so that onPageStop(Activity) produces the same name
        // for the matching stop.
        pageRecorder.onPageStart(activity.getClass().getName(), "native");
    }

    public void onPageStop(Activity activity) {
        pageRecorder.onPageStop(activity.getClass().getName());
    }


    /**
     * 检测某个时间点操作有没有在页面内部。
     */
    public String checkTimeIsInPage(long time) {
        // Returns the first entry whose start time is at or before time, in the map's iteration
        // order, as "type:pageId", e.g. "rn:home"; returns null when none qualifies or the map is
        // empty.
        ConcurrentHashMap<String, PageEntity> pageMap = pageRecorder.getPageMap();
        for (Map.Entry<String, PageEntity> entry : pageMap.entrySet()) {
            PageEntity pageEntity = entry.getValue();
            if (pageEntity.getStartDate() <= time) {
                return pageEntity.getType() + ":" + pageEntity.getPageId();
            }
        }
        return null;
    }

    /**
     * 带页面类型的start
     */
    public void onPageStart(String pageName, PageType pageType) {
        // Maps the enum to the recorder's type string; a null pageType throws NullPointerException
        // at the switch.
        switch (pageType) {
            case rn:
                pageRecorder.onPageStart(pageName, "rn");
                break;
            case h5:
                pageRecorder.onPageStart(pageName, "h5");
                break;
            case nativePage:
                pageRecorder.onPageStart(pageName, "native");
                break;
        }

    }

    /**
     * stop 通用
     */
    public void onPageStop(String pageName) {
        // A stop needs only the name, so it serves all three page types.
        pageRecorder.onPageStop(pageName);
    }

    /**
     * 检查是否在忽略界面
     */
    public boolean checkIsInIgnore() {
        Iterator<PageEntity> iterator = ignoredPage.iterator();
        while (iterator.hasNext()) {
            PageEntity next = iterator.next();
            // A null entry ends the search with false, even if later entries would match.
            if (next == null) {
                return false;
            }
            // Matches the id against the top page of any type; the ignored entry's own type is not
            // compared.
            if (topViewMap.containsValue(next.getPageId())) {
                return true;
            }
        }
        return false;
    }

    public void addIgnorePage(PageType pageType, String pageName) {
        // A null or empty name is dropped without adding anything.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        PageEntity pageEntity = new PageEntity();
        pageEntity.setPageId(pageName);
        switch (pageType) {
            case rn:
                pageEntity.setType("rn");
                break;
            case h5:
                pageEntity.setType("h5");
                break;
            case nativePage:
                pageEntity.setType("native");
                break;
        }
        ignoredPage.add(pageEntity);
    }

    public enum PageType {
        rn, h5, nativePage
    }
}
