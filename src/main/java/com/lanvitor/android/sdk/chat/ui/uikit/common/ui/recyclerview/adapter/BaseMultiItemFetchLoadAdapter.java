/*
 * A RecyclerView adapter over a list it shares with its caller. The subclass maps each item to a
 * view type, a row layout and a holder, and convert fills the holder. Binding row 0 starts one
 * fetch of older items through the listener. The caller ends the fetch with fetchMoreComplete
 * (which prepends the items) or fetchMoreFailed, and no second fetch is asked for until then.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * A list of items of several kinds, each kind with its own row; when the first row shows and more can
 * be fetched, it asks its listener for older items (fetchMoreComplete adds them on top).
 */
public abstract class BaseMultiItemFetchLoadAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    protected final RecyclerView recyclerView;
    /**
     * The caller's list itself, not a copy, so changes made elsewhere need a matching notify call.
     */
    private final List<T> data;
    private RequestFetchMoreListener fetchMoreListener;
    /**
     * False until a listener is set, and false again once a fetch returns nothing.
     */
    private boolean fetchEnabled;
    private boolean fetching;

    protected BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        this.recyclerView = recyclerView;
        this.data = data;
    }

    /** The row layout of the kind. */
    protected abstract int getLayoutId(int viewType);

    protected abstract int getViewType(T item);

    protected abstract K createViewHolder(android.view.View view, int viewType);

    protected abstract void convert(K holder, T item, int position);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(data.get(position));
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position), position);
        if (position == 0 && fetchEnabled && !fetching && fetchMoreListener != null) {
            fetching = true;
            // Posted rather than called directly, so the listener runs after the bind pass;
            // RecyclerView throws if the adapter is changed during layout.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    fetchMoreListener.onFetchMoreRequested();
                }
            });
        }
    }

    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        this.fetchMoreListener = listener;
        this.fetchEnabled = true;
    }

    /** Older items on top of the list; none left ends the fetching. */
    public void fetchMoreComplete(List<T> older) {
        fetching = false;
        // An empty result ends fetching for good; only setOnFetchMoreListener turns it back on.
        if (older.isEmpty()) {
            fetchEnabled = false;
            return;
        }
        data.addAll(0, older);
        // E.g. 3 older items take positions 0 to 2, and the old row 0 moves to 3.
        notifyItemRangeInserted(0, older.size());
    }

    public void fetchMoreFailed() {
        // Clears the pending flag, so the next bind of row 0 asks again.
        fetching = false;
    }
}
