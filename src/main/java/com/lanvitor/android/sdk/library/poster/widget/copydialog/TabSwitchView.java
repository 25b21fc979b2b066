/*
 * A horizontal row of tabs with single selection. setTabItems adds one TabSwitchItemView per
 * TabItem, links each item and its view both ways, and selects the first item at once, so a
 * listener registered beforehand receives that first choice. Clicks and switchTo both go through
 * onItemClick, which marks the matching item as chosen, marks all others as not chosen, and then
 * notifies the listener.
 */
package com.lanvitor.android.sdk.library.poster.widget.copydialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvitor.fengche.lib.baseview.utils.FCBaseDisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TabSwitchView extends LinearLayout {

    /**
     * Holds the list passed to setTabItems itself; selection and switchTo both iterate it.
     */
    private List<TabItem> mTabItems = new ArrayList<>();
    private OnChooseListener mListener;
    private Context mContext;

    public TabSwitchView(Context context) {
        this(context, null);
    }

    public TabSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }


    public void setOnChooseListener(OnChooseListener listener) {
        this.mListener = listener;
    }

    /**
     * Each item's view is bound before the first selection, because onItemClick calls setChoose on
     * every item's bound view.
     */
    public void setTabItems(List<TabItem> tabItems) {
        this.mTabItems = tabItems;
        setOrientation(HORIZONTAL);
        for (TabItem item : tabItems) {
            TabSwitchItemView itemView = new TabSwitchItemView(getContext());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabItem tabItem = ((TabSwitchItemView) v).getTabItem();
                    onItemClick(tabItem);
                }
            });
            itemView.setTabItem(item);
            item.bindView(itemView);
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            // Each tab gets 8dp on each side, so adjacent cells are 16dp apart.
            layoutParams.leftMargin = FCBaseDisplayUtils.dpToPxInt(mContext,8);
            layoutParams.rightMargin = FCBaseDisplayUtils.dpToPxInt(mContext,8);
            addView(itemView, layoutParams);
        }
        // An empty list selects nothing and fires no callback.
        if (tabItems.size() > 0) {
            onItemClick(tabItems.get(0));
        }
    }


    /**
     * Uses identity comparison, so only the very TabItem object passed in is marked as chosen.
     */
    private void onItemClick(TabItem item) {
        for (TabItem tItem : mTabItems) {
            tItem.bindView.setChoose(tItem == item);
        }
        if (mListener != null) {
            mListener.onChoose(item);
        }
    }

    /**
     * Chooses the first item whose code equals the argument; with no match, nothing changes and no
     * callback fires. The argument must be non-null because equals is called on it.
     */
    public void switchTo(String code) {
        for (TabItem tItem : mTabItems) {
            if (code.equals(tItem.code)) {
                onItemClick(tItem);
                break;
            }
        }
    }

    /**
     * Typed by the TabItem's extra data, which callers read back with getExtData.
     */
    public interface OnChooseListener<T> {
        void onChoose(TabItem<T> item);
    }

    /**
     * code identifies the tab for switchTo and name is the label text. extData carries caller data
     * such as the model, and bindView is the cell view set during setTabItems.
     */
    public static class TabItem<T> {
        private String code;
        private String name;
        private T extData;
        private TabSwitchItemView bindView;

        public TabItem(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public TabItem(String code, String name, T extData) {
            this.code = code;
            this.name = name;
            this.extData = extData;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public T getExtData() {
            return extData;
        }

        public void setExtData(T extData) {
            this.extData = extData;
        }

        /**
         * Set by TabSwitchView.setTabItems; until then getBindView returns null.
         */
        public void bindView(TabSwitchItemView view) {
            this.bindView = view;
        }

        public TabSwitchItemView getBindView() {
            return this.bindView;
        }
    }

}
