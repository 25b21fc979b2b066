/*
 * Keeps per-row state that outlives a single bind: a cache of child views looked up by id, and the
 * ids registered for child tap reporting.
 */
package com.lanvitor.android.sdk.fcadapter.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * ViewHolder of FCAdapter: caches child views by id and records the children whose taps go to an
 * FCItemChildClickListener.
 */
public class FCViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final Set<Integer> mChildClickViewIds = new LinkedHashSet<>();

    public FCViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id stores null, so the next call looks it up again; a view that was found is
        // looked up only once per holder.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * Throws ClassCastException when the view is not a TextView; setTextColor below behaves the
     * same way.
     */
    public FCViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public FCViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public FCViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public FCViewHolder setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they take up no space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public FCViewHolder addOnClickListener(int viewId) {
        // Only records the id and sets no listener on the view. The set drops repeats and keeps
        // first-registration order. It is never cleared, so ids registered in earlier binds
        // remain.
        mChildClickViewIds.add(viewId);
        return this;
    }

    public Set<Integer> getChildClickViewIds() {
        return mChildClickViewIds;
    }
}
