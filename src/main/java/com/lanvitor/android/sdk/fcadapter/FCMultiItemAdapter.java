/*
 * Maps each item's type to a layout through a SparseIntArray filled by addItemType; the item's
 * type is used directly as its RecyclerView view type.
 */
package com.lanvitor.android.sdk.fcadapter;

import android.util.SparseIntArray;

import com.lanvitor.android.sdk.fcadapter.entity.MultiItemEntity;
import com.lanvitor.android.sdk.fcadapter.holder.FCViewHolder;

import java.util.List;

/**
 * FCAdapter whose rows take the layout registered for their item type. bindItemGroupId runs
 * before bindData, so subclasses can tag each row with its group (sticky headers).
 */
public abstract class FCMultiItemAdapter<T extends MultiItemEntity> extends FCAdapter<T> {

    private final SparseIntArray mLayouts = new SparseIntArray();

    public FCMultiItemAdapter(List<T> data) {
        // The layout id given to FCAdapter is never read, because getItemLayoutId is overridden
        // here.
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // SparseIntArray returns 0 for a type that was never added, so every type must be
        // registered before its first row is created.
        return mLayouts.get(viewType);
    }

    @Override
    protected void bindItem(FCViewHolder holder, T item) {
        bindItemGroupId(holder, item);
        bindData(holder, item);
    }

    public void bindItemGroupId(FCViewHolder holder, T item) {
    }
}
