/*
 * Search-history adapter whose clearing step also deletes the cached history under the key it was
 * given, so the stored entries are removed as well as the entries on screen.
 */
package com.lanvitor.android.sdk.library.poster.carsearch;

import com.lanvitor.android.sdk.library.poster.util.cache.CacheDataUtil;

import java.util.List;

public class CarSearchHistoryAdapter extends SearchAdapter {
    private final String mHistoryStorageKey;

    public CarSearchHistoryAdapter(List<String> histories, String searchHistoryKey) {
        super(histories);
        this.mHistoryStorageKey = searchHistoryKey;
    }

    @Override
    public void clearItems(boolean requireNotify) {
        CacheDataUtil.removeCacheData(mHistoryStorageKey);
        // Clears the list that is shared with the activity, so the activity's history is emptied
        // too.
        mHistory.clear();
        if (requireNotify) {
            notifyDataSetChanged();
        }
    }
}
