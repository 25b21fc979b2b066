/*
 * Base adapter that mixes history rows with one "clear" row, choosing a binder per position by
 * item type. Subclasses decide how clearing works by implementing clearItems.
 */
package com.lanvitor.android.sdk.library.poster.carsearch;

import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchAdapter extends EnumMapBindAdapter<SearchAdapter.ItemType> {

    /**
     * Shared by reference with the item binder.
     */
    protected List<String> mHistory;

    /**
     * Controls whether the clear row is at the first or the last adapter position.
     */
    protected boolean mClearAlignTop = true;

    enum ItemType {
        VIEW_ITEM, VIEW_CLEAR
    }

    /**
     * Without a list argument the adapter owns a fresh empty history.
     */
    public SearchAdapter() {
        mHistory = new ArrayList<>();
        putBinder(ItemType.VIEW_ITEM, new ItemSearchHistoryItemBinder(this, mHistory));
        putBinder(ItemType.VIEW_CLEAR, new ItemSearchHistoryClearBinder(this));
    }

    public SearchAdapter(List<String> history) {
        this.mHistory = history;
        putBinder(ItemType.VIEW_ITEM, new ItemSearchHistoryItemBinder(this, mHistory));
        putBinder(ItemType.VIEW_CLEAR, new ItemSearchHistoryClearBinder(this));
    }

    public void setClearAlignTop(boolean clearAlignTop) {
        this.mClearAlignTop = clearAlignTop;
    }

    @Override
    public ItemType getEnumFromPosition(int position) {
        if (mClearAlignTop) {
            if (position == 0) {
                return ItemType.VIEW_CLEAR;
            }
        } else {
            // With three entries the count is 4, so the clear row is at position 3 when not
            // aligned to the top and at position 0 when it is.
            if (position == getItemCount() - 1) {
                return ItemType.VIEW_CLEAR;
            }
        }
        return ItemType.VIEW_ITEM;
    }

    @Override
    public ItemType getEnumFromOrdinal(int ordinal) {
        // Maps an ordinal back to its type by enum order, so VIEW_ITEM and VIEW_CLEAR must keep
        // their declaration order.
        return ItemType.values()[ordinal];
    }

    @Override
    public int getItemCount() {
        // An empty history gives zero rows, which also hides the clear row; otherwise one extra
        // row is counted for it.
        if (mHistory.size() == 0) {
            return 0;
        } else {
            return mHistory.size() + 1;
        }
    }

    public abstract void clearItems(boolean requireNotify);
}
