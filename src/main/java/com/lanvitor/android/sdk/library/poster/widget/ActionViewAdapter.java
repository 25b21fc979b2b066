/*
 * Binds ActionItem rows to the action bar's layout, coloring the name and icon text by each item's
 * selected flag. Selection lives in the ActionItem objects themselves. The status methods change
 * those flags and then redraw every row with notifyDataSetChanged.
 */
package com.lanvitor.android.sdk.library.poster.widget;

import android.support.v4.content.ContextCompat;

import com.lanvitor.android.sdk.fcadapter.FCAdapter;
import com.lanvitor.android.sdk.fcadapter.holder.FCViewHolder;
import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.model.carchoice.ActionItem;

import java.util.List;

public class ActionViewAdapter extends FCAdapter<ActionItem> {
    /**
     * The expected order is normal name, selected name, normal icon, selected icon.
     */
    private int[] mColors;

    public ActionViewAdapter(List<ActionItem> data, int[] colors) {
        super(R.layout.creative_poster_item_action_view, data);
        mColors = colors;
    }

    @Override
    protected void bindData(final FCViewHolder holder, ActionItem actionItem) {
        holder.setText(R.id.tv_name, actionItem.getName());
        holder.setText(R.id.itv_arrow, actionItem.getIcon());
        // Only an array of exactly four colors is used. Any other array, or null, gives both texts
        // the same color from getNormalColor, whatever the selection.
        if (mColors != null && mColors.length == 4) {
            if (actionItem.isSelected()) {
                holder.setTextColor(R.id.tv_name, mColors[1]);
                holder.setTextColor(R.id.itv_arrow, mColors[3]);
            } else {
                holder.setTextColor(R.id.tv_name, mColors[0]);
                holder.setTextColor(R.id.itv_arrow, mColors[2]);
            }
        } else {
            holder.setTextColor(R.id.tv_name, getNormalColor());
            holder.setTextColor(R.id.itv_arrow, getNormalColor());
        }

        // The last row hides its divider, so dividers appear only between items.
        if (holder.getLayoutPosition() == mData.size() - 1) {
            holder.setVisible(R.id.divide_line, false);
        } else {
            holder.setVisible(R.id.divide_line, true);
        }
    }


    public void resetActionStatus() {
        for (int i = 0; i < mData.size(); i++) {
            changeActionStatus(i, false);
        }
        // A single full refresh happens after all flags change, instead of one per item.
        notifyDataSetChanged();

    }

    public void setActionStatus(int actionType, boolean isSelected) {
        // Every item whose type equals actionType gets the flag, so duplicate types all change
        // together.
        changeActionStatus(actionType, isSelected);
        notifyDataSetChanged();

    }

    /**
     * 改变动作状态。
     *
     * @param actionType
     * @param isSelected
     */
    private void changeActionStatus(int actionType, boolean isSelected) {
        // With no data there is nothing to change, and the caller's notifyDataSetChanged still
        // runs.
        if (mData == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            ActionItem actionItem = mData.get(i);
            if (actionItem.getType() == actionType) {
                actionItem.setSelected(isSelected);
            }
        }
    }

    private int getNormalColor() {
        return ContextCompat.getColor(mContext, R.color.base_fc_c3);
    }
}
