/*
 * Stand-in for recyclerview-multiple-viewtypes-adapter 1.1.0 (com.yqritc, not served by any
 * registry): a binder makes and fills the rows of one view type of its DataBindAdapter.
 */
package com.yqritc.recyclerviewmultipleviewtypesadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * The adapter argument is dropped here, while the library's binder keeps it for its notify calls.
 */
public abstract class DataBinder<T extends RecyclerView.ViewHolder> {

    /** @param dataBindAdapter the adapter whose rows of one view type this binder draws */
    public DataBinder(DataBindAdapter dataBindAdapter) {
    }

    public abstract T newViewHolder(ViewGroup parent);

    /** @param position the row among this binder's own rows */
    public abstract void bindViewHolder(T holder, int position);

    public abstract int getItemCount();
}
