/*
 * Adds nothing to LinearLayoutManager except a constructor that passes the orientation and
 * reverse-layout flag straight to the parent.
 */
package com.lanvitor.android.sdk.pureshare.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The layout manager of the panel's rows, whose height wraps their items (the support library's
 * LinearLayoutManager measures a wrap_content RecyclerView by its children).
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
