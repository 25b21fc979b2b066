/*
 * Declares only a plain ViewHolder that binds nothing, so the row shows whatever layout its caller
 * inflates.
 */
package com.lanvitor.fengche.lib.base.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The "loading more" row at the end of a list.
 */
public class BaseLibLoadMoreBinder {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
