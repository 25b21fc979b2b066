/*
 * Stand-in for recyclerview-multiple-viewtypes-adapter 1.1.0 (com.yqritc, not served by any
 * registry): the members the app calls. An adapter whose rows are drawn by binders, one binder a
 * view type; a binder numbers its own rows from 0.
 */
package com.yqritc.recyclerviewmultipleviewtypesadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class DataBindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getDataBinder(viewType).newViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getDataBinder(holder.getItemViewType()).bindViewHolder(holder, getBinderPosition(position));
    }

    /** The binder of a view type. */
    public abstract <T extends DataBinder> T getDataBinder(int viewType);

    /** The row of the adapter's position among the rows of its own binder. */
    public abstract int getBinderPosition(int position);
}
