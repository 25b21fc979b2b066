/*
 * Shows a single-column list of condition options in a popup and reports the one the user taps.
 * The constructor builds a ConditionWindow from a list layout and wires its RecyclerView to a
 * LinearConditionAdapter. It also hands the adapter the window so that a row click can close it.
 * The adapter's selected value is its only shared state: a row whose value matches it is drawn
 * highlighted, and a tap stores the tapped value, passes it to the listener and then dismisses the
 * window. setDefaultSelectItemValue changes that value later and redraws the rows.
 */
package com.lanvitor.android.sdk.library.poster.widget;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.sdk.fcadapter.FCAdapter;
import com.lanvitor.android.sdk.fcadapter.holder.FCViewHolder;
import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.model.carchoice.newcar.ConditionItem;

import java.util.List;

/**
 * 普通单列选项弹框
 */
public class LinearConditionWindow {

    private ConditionWindow mConditionWindow;
    private LinearConditionAdapter mLinearConditionAdapter;

    public LinearConditionWindow(final Activity activity, String defaultSelectItemValue, List<ConditionItem> conditionItems, LinearConditionAdapter.OnItemClickListener onItemClickListener) {
        //填充PopupWindow
        mConditionWindow = new ConditionWindow(activity, R.layout.creative_poster_popview_linear_list);
        //初始化View
        RecyclerView recyclerView = (RecyclerView) mConditionWindow.getContentView().findViewById(R.id.rv_linear_list);
        // setHasFixedSize tells RecyclerView that adapter changes don't alter its own size, so it
        // can skip re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The window is passed in so a row click can dismiss it, and the default value decides
        // which row starts highlighted.
        mLinearConditionAdapter = new LinearConditionAdapter(conditionItems, mConditionWindow, defaultSelectItemValue);
        mLinearConditionAdapter.setOnItemClickListener(onItemClickListener);
        recyclerView.setAdapter(mLinearConditionAdapter);
    }

    /**
     * 设置默认选中项
     */
    public void setDefaultSelectItemValue(String defaultSelectItemValue) {
        // Takes effect at once, because the adapter rebinds every row against the new value.
        if (mLinearConditionAdapter != null) {
            mLinearConditionAdapter.setSelectedItemValue(defaultSelectItemValue);
        }
    }

    /**
     * 显示PopupWindow
     */
    public void showAsDropDown(View targetAnchor) {
        mConditionWindow.showAsDropDown(targetAnchor);
    }

    /**
     * 普通单列，选项Adapter
     */
    public static class LinearConditionAdapter extends FCAdapter<ConditionItem> {

        /**
         * Value of the chosen item, compared with TextUtils.equals against each item's value when
         * a row is bound.
         */
        private String mSelectedItemValue;
        /**
         * Also set through setOnItemClickListener; while it is null, a tap only stores the value
         * and closes the window.
         */
        public OnItemClickListener mOnItemClickListener;
        private ConditionWindow mConditionWindow;

        public LinearConditionAdapter(List<ConditionItem> data, ConditionWindow conditionWindow, String defaultSelectedValue) {
            super(R.layout.creative_poster_item_linear_list, data);
            mConditionWindow = conditionWindow;
            // TextUtils.isEmpty is true for both null and "", so either becomes "". No row is
            // highlighted unless some item's own value is empty.
            if (TextUtils.isEmpty(defaultSelectedValue)) {
                mSelectedItemValue = "";
            } else {
                mSelectedItemValue = defaultSelectedValue;
            }
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        @Override
        protected void bindData(FCViewHolder holder, final ConditionItem conditionItem) {
            //控件颜色
            int selectedTextColor = ContextCompat.getColor(mContext, R.color.base_fc_c1);
            int unSelectedTextColor = ContextCompat.getColor(mContext, R.color.base_fc_c3);
            //处理内容
            TextView titleTextView = (TextView) holder.getView(R.id.tv_title);
            titleTextView.setText(conditionItem.getTitle());
            // Example: with mSelectedItemValue "2", the item whose value is "2" gets base_fc_c1
            // and the marker text, and every other row gets base_fc_c3 and empty marker text. Both
            // branches set both views because recycled holders would otherwise keep another row's
            // look.
            if (TextUtils.equals(mSelectedItemValue, conditionItem.getValue())) {
                //显示已选标记，并变色
                holder.setTextColor(R.id.tv_title, selectedTextColor);
                holder.setText(R.id.itv_selected_icon, "{selected_13}");
            } else {
                holder.setTextColor(R.id.tv_title, unSelectedTextColor);
                holder.setText(R.id.itv_selected_icon, "");
            }
            //条目点击事件处理
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value is stored before the listener sees it. No redraw is requested
                    // because the window is dismissed right after.
                    mSelectedItemValue = conditionItem.getValue();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(mSelectedItemValue);
                    }
                    mConditionWindow.dismiss();
                }
            });
        }

        /**
         * Unlike the constructor, this doesn't turn null into "". notifyDataSetChanged rebinds all
         * rows so the highlight follows the new value.
         */
        public void setSelectedItemValue(String defaultSelectedValue) {
            mSelectedItemValue = defaultSelectedValue;
            notifyDataSetChanged();
        }

        /**
         * Receives the tapped item's value, not its title.
         */
        public interface OnItemClickListener {
            void onClick(String value);
        }
    }

}
