/*
 * Binds the single "clear history" row of a SearchAdapter. A tap on the row calls the adapter's
 * clearItems(true), which empties the history and redraws the list.
 */
package com.lanvitor.android.sdk.library.poster.carsearch;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvitor.android.sdk.library.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

public class ItemSearchHistoryClearBinder extends DataBinder<ItemSearchHistoryClearBinder.ViewHolder> {

    private final SearchAdapter mAdapter;

    public ItemSearchHistoryClearBinder(DataBindAdapter adapter) {
        super(adapter);
        // The adapter must be a SearchAdapter, or this cast throws ClassCastException at
        // construction.
        mAdapter = (SearchAdapter) adapter;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.creative_poster_list_item_search_history_clear, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        holder.clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing true makes the adapter call notifyDataSetChanged after clearing, so the
                // list and the clear row disappear at once.
                mAdapter.clearItems(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always exactly one clear row. SearchAdapter still hides it when the history is empty,
        // because it reports a count of zero then.
        return 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout clear;

        public ViewHolder(View root) {
            super(root);
            clear = (LinearLayout) root.findViewById(R.id.customer_search_clear);
        }
    }

}
