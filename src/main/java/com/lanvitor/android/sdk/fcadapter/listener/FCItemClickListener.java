/*
 * Implements onTap by reporting the whole row view, wherever inside the row the tap landed.
 */
package com.lanvitor.android.sdk.fcadapter.listener;

import android.view.View;

import com.lanvitor.android.sdk.fcadapter.FCAdapter;
import com.lanvitor.android.sdk.fcadapter.holder.FCViewHolder;

/**
 * Reports a tap on a row of an FCAdapter with the row's view and adapter position.
 */
public abstract class FCItemClickListener extends FCSimpleClickListener {

    public abstract void SimpleOnItemClick(FCAdapter adapter, View view, int position);

    @Override
    void onTap(FCAdapter adapter, FCViewHolder holder, float x, float y, int position) {
        // A tap on a registered child view is still reported here as a row tap.
        SimpleOnItemClick(adapter, holder.itemView, position);
    }
}
