/*
 * Hit-tests a tap against the row's registered child ids and reports at most one child.
 */
package com.lanvitor.android.sdk.fcadapter.listener;

import android.view.View;

import com.lanvitor.android.sdk.fcadapter.FCAdapter;
import com.lanvitor.android.sdk.fcadapter.holder.FCViewHolder;

/**
 * Reports a tap on a child view that the row registered with FCViewHolder.addOnClickListener.
 */
public abstract class FCItemChildClickListener extends FCSimpleClickListener {

    public abstract void SimpleOnItemChildClick(FCAdapter adapter, View view, int position);

    @Override
    void onTap(FCAdapter adapter, FCViewHolder holder, float x, float y, int position) {
        // Ids are checked in registration order, and the first enabled, shown child whose screen
        // area contains the tap wins. An id missing from the row yields null and is skipped, and a
        // tap on no registered child reports nothing.
        for (int id : holder.getChildClickViewIds()) {
            View child = holder.getView(id);
            if (child != null && child.isEnabled() && contains(child, x, y)) {
                SimpleOnItemChildClick(adapter, child, position);
                return;
            }
        }
    }
}
