/*
 * Turns a data list plus one optional footer row into RecyclerView rows. The footer's view type
 * carries the load state, so each state change followed by a notify makes RecyclerView create a
 * footer of the matching layout. Binding an idle footer starts the next page request, and the
 * caller answers through onLoadMoreSucess or onLoadMoreFailed, which set the state and refresh the
 * list.
 */
package com.lanvitor.android.sdk.fcadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library2.R;
import com.lanvitor.android.sdk.fcadapter.holder.FCViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items bound by bindData. With an OnLoadMoreListener a footer
 * row follows the items: binding it asks for the next page; onLoadMoreSucess appends the page (an
 * empty page ends loading), onLoadMoreFailed shows a failed footer that retries on tap.
 */
public abstract class FCAdapter<T> extends RecyclerView.Adapter<FCViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Footer view types are this base plus the load state, e.g. a failed footer is TYPE_LOAD_MORE
     * + 2; item types must stay outside TYPE_LOAD_MORE to TYPE_LOAD_MORE + 3, or
     * onCreateViewHolder inflates a footer layout for them.
     */
    protected static final int TYPE_LOAD_MORE = 0x10000555;
    private static final int LOAD_IDLE = 0, LOAD_LOADING = 1, LOAD_FAILED = 2, LOAD_END = 3;

    /**
     * Set from the parent in onCreateViewHolder, so it is null until the first row has been
     * created.
     */
    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Goes from IDLE to LOADING when the footer is bound or retried, back to IDLE on a page or a
     * refresh, to FAILED on failure, and to END on an empty page, which removes the footer.
     */
    private int mLoadState = LOAD_IDLE;

    public FCAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        // The adapter holds the caller's list itself rather than a copy, so onLoadMoreSucess
        // appends into that same list.
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void bindData(FCViewHolder holder, T item);

    public List<T> getData() {
        return mData;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * Replaces the items with a first page and allows loading more again.
     */
    public void onRefreshSuccess(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void onLoadMoreSucess(List<T> data) {
        if (data == null || data.isEmpty()) {
            mLoadState = LOAD_END;
        } else {
            mData.addAll(data);
            mLoadState = LOAD_IDLE;
        }
        notifyDataSetChanged();
    }

    public void onLoadMoreFailed() {
        mLoadState = LOAD_FAILED;
        notifyDataSetChanged();
    }

    private boolean hasLoadMoreFooter() {
        // There is no footer on an empty list, so loading more can only start once a first page
        // has been shown.
        return mOnLoadMoreListener != null && !mData.isEmpty() && mLoadState != LOAD_END;
    }

    @Override
    public int getItemCount() {
        return mData.size() + (hasLoadMoreFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mData.size() ? TYPE_LOAD_MORE + mLoadState : getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getItemLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public FCViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType >= TYPE_LOAD_MORE && viewType <= TYPE_LOAD_MORE + LOAD_END) {
            // IDLE and LOADING share the loading layout; only FAILED gets a layout of its own.
            int layout = viewType == TYPE_LOAD_MORE + LOAD_FAILED ? R.layout.def_load_more_failed : R.layout.def_loading;
            return new FCViewHolder(inflater.inflate(layout, parent, false));
        }
        return new FCViewHolder(inflater.inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(FCViewHolder holder, int position) {
        if (position < mData.size()) {
            bindItem(holder, mData.get(position));
        } else if (mLoadState == LOAD_FAILED) {
            // The retry sets LOADING before it calls the listener; notifyItemChanged on the footer
            // position changes its view type, so the failed layout is replaced by the loading one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoadState = LOAD_LOADING;
                    notifyItemChanged(mData.size());
                    mOnLoadMoreListener.onLoadMore();
                }
            });
        } else if (mLoadState == LOAD_IDLE) {
            // LOADING is set first so that a later rebind of the footer does not ask again. The
            // call is posted because a listener that answers at once would notify the adapter in
            // the middle of the bind pass, which RecyclerView rejects.
            mLoadState = LOAD_LOADING;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    mOnLoadMoreListener.onLoadMore();
                }
            });
        }
    }

    protected void bindItem(FCViewHolder holder, T item) {
        bindData(holder, item);
    }
}
