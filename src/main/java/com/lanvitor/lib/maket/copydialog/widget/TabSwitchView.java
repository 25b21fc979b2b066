/*
 * Lays out a horizontal row of TabSwitchItemView children, one per TabItem, and keeps a single tab
 * chosen. selectTab marks the chosen item's bound view, clears the others and then notifies the
 * listener. Each TabItem keeps a reference to its view, which selectTab and the scroll wrapper
 * read. For the item with code "8" a hint bubble is shown once, guarded by a SharedPreferences
 * flag, and hidden on click or when the row leaves the window.
 */
package com.lanvitor.lib.maket.copydialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvitor.android.sdk.widget.tip.SCTip;
import com.lanvitor.lib.maket.copydialog.utils.SpUtil;
import com.lanvitor.lib.maket.copydialog.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TabSwitchView extends LinearLayout {

    /**
     * Replaced by setTabItems; selectTab and switchTo iterate it and need every item already bound
     * to a view.
     */
    private List<TabItem> tabItems = new ArrayList<>();
    private OnChooseListener onChooseListener;
    private SCTip.TipView tipView;

    public TabSwitchView(Context context) {
        super(context);
    }

    public TabSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }

    /**
     * Ends by selecting the first item, which calls the listener at once, so set the listener
     * before this call to receive the initial choice.
     */
    public void setTabItems(List<TabItem> tabItems) {
        this.tabItems = tabItems;
        setOrientation(HORIZONTAL);
        for (TabItem item : tabItems) {
            TabSwitchItemView itemView = new TabSwitchItemView(getContext());
            // The tip is needed only for code "8", only when the root view is a ViewGroup that can
            // host it, and only while the stored flag still has its default true.
            final boolean needTip = "8".equals(item.getCode()) && getRootView() instanceof ViewGroup && SpUtil.getSharePref(getContext()).getBoolean("MULTI_PIC_TIP_CUSTOM_SHOW", true);
            if (needTip) {
                // 提示只显示一次
                SpUtil.getSharePref(getContext()).edit().putBoolean("MULTI_PIC_TIP_CUSTOM_SHOW", false).apply();
                showTip(itemView);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // needTip is captured per item, so only the tab that owns the tip hides it on
                    // click.
                    if (needTip && tipView != null && tipView.isShown()) {
                        tipView.hide();
                    }

                    TabItem tabItem = ((TabSwitchItemView) v).getTabItem();
                    selectTab(tabItem);
                }
            });
            // setTabItem has to run before selectTab at the end, since setChoose uses the title
            // and indicator it creates.
            itemView.setTabItem(item);
            item.bindView(itemView);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.leftMargin = ViewUtils.dp2px(getContext(), 8);
            params.rightMargin = ViewUtils.dp2px(getContext(), 8);
            addView(itemView, params);
        }
        // An empty list leaves no tab chosen and the listener uncalled.
        if (tabItems.size() > 0) {
            selectTab(tabItems.get(0));
        }
    }

    /**
     * Anchors the tip below the item with fixed dp shifts; a touch inside closes it.
     */
    private void showTip(ViewGroup itemView) {
        SCTip.Builder builder = new SCTip.Builder()
                .withTarget(itemView, SCTip.Gravity.BOTTOM)
                .closePolicy(SCTip.ClosePolicy.TOUCH_INSIDE_CONSUME, 0L)
                .withHorzontalShift(-ViewUtils.dp2px(getContext(), 70))
                .withVerticalShift(-ViewUtils.dp2px(getContext(), 30))
                .withArrowShift(ViewUtils.dp2px(getContext(), 70))
                .withTitleText("快来使用自定义文案吧！\n一人创建，全店共享", Color.parseColor("#1A1A1A"));
        tipView = SCTip.with(getContext(), builder);
        // Posting delays showing the tip until the item has been added to the row and laid out,
        // because the tip is placed on the root view relative to its target.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                tipView.showOnViewGroup((ViewGroup) getRootView(), new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Hides a still-visible tip so it does not stay on the root view after this row is
        // detached.
        if (tipView != null && tipView.isShown()) {
            tipView.hide();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 选择某个Tab
     */
    private void selectTab(TabItem tabItem) {
        for (TabItem item : tabItems) {
            // Compares by identity, so only the passed item is marked chosen.
            item.boundView.setChoose(item == tabItem);
        }
        if (onChooseListener != null) {
            onChooseListener.onChoose(tabItem);
        }
    }

    /**
     * 切换到指定Tab
     *
     * @param code 配置的code
     */
    public void switchTo(String code) {
        for (TabItem item : tabItems) {
            // code must not be null; the first matching item is selected, and with no match
            // nothing changes and the listener is not called.
            if (code.equals(item.code)) {
                selectTab(item);
                break;
            }
        }
    }

    /**
     * TabItem
     *
     * @param <T> 扩展属性
     */
    public static class TabItem<T> {

        private String code;
        private String name;
        /**
         * Set through bindView in TabSwitchView.setTabItems; read by selectTab and by the scroll
         * wrapper to find the tab's position.
         */
        private TabSwitchItemView boundView;
        /**
         * Optional payload; it stays null when the two-argument constructor is used.
         */
        private T extData;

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

        public void bindView(TabSwitchItemView boundView) {
            this.boundView = boundView;
        }

        public TabSwitchItemView getBindView() {
            return boundView;
        }
    }

    /**
     * Generic to match TabItem's payload type; the views in this package call it with a raw
     * TabItem.
     */
    public interface OnChooseListener<T> {
        void onChoose(TabItem<T> tabItem);
    }
}
