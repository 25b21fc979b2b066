/*
 * Binds one history row per stored query. The binder reads the same list object the adapter and
 * activity use, and each row shows its query as text. A tap posts a SearchEvent carrying that
 * query on the default EventBus, which CarSearchActivity receives while it is registered, and it
 * then searches with it.
 */
package com.lanvitor.android.sdk.library.poster.carsearch;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.event.SearchEvent;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ItemSearchHistoryItemBinder extends DataBinder<ItemSearchHistoryItemBinder.ViewHolder> {

    /**
     * Not copied, so later adds, removes and clears on the shared list show up here without any
     * further call.
     */
    private final List<String> mHistory;

    public ItemSearchHistoryItemBinder(DataBindAdapter adapter, List<String> history) {
        super(adapter);
        this.mHistory = history;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.creative_poster_list_item_search_history_content, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // The query is taken now and made final, so each click listener holds the text this row
        // showed when it was bound.
        final String query = mHistory.get(position);
        holder.history.setText(query);
        holder.history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new SearchEvent(query));
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per history entry; the clear row is counted separately by SearchAdapter.
        return mHistory.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView history;

        public ViewHolder(View root) {
            super(root);
            history = (TextView) root.findViewById(R.id.customer_search_history);
        }
    }

}
