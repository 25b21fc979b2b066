/*
 * Draws one tab: a vertically centred title and a 2dp coloured bar under it. The bar's edges are
 * aligned to the title through relative-layout rules on the title's generated id. setTabItem
 * creates both child views on its first call and afterwards only updates the text. setChoose
 * switches colour and bar visibility, so setTabItem must run before it.
 */
package com.lanvitor.lib.maket.copydialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.lib.maket.copydialog.utils.ViewIdUtils;
import com.lanvitor.lib.maket.copydialog.utils.ViewUtils;

public class TabSwitchItemView extends RelativeLayout {

    private TabSwitchView.TabItem tabItem;
    private TextView titleView;
    private View indicatorView;

    public TabSwitchItemView(Context context) {
        super(context);
    }

    public TabSwitchItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabSwitchItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 绑定数据
    public void setTabItem(TabSwitchView.TabItem tabItem) {
        this.tabItem = tabItem;

        if (titleView == null) {
            titleView = new TextView(getContext());
            // The generated id lets the indicator's ALIGN_LEFT and ALIGN_RIGHT rules refer to this
            // title.
            titleView.setId(ViewIdUtils.generateViewId());
            titleView.setTextColor(Color.parseColor("#1A1A1A"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setPadding(ViewUtils.dp2px(getContext(), 8), 0, ViewUtils.dp2px(getContext(), 8), 0);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(titleView, params);
        }
        // On later calls the existing title is reused and only its text changes, so repeated
        // binding adds no duplicate children.
        titleView.setText(this.tabItem.getName());

        if (indicatorView == null) {
            indicatorView = new View(getContext());
            indicatorView.setBackgroundColor(Color.parseColor("#FF571A"));
            // The WRAP_CONTENT width is overridden by aligning both edges to the title, so the bar
            // spans the title including its 8dp side padding.
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dp2px(getContext(), 2));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_LEFT, titleView.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, titleView.getId());
            addView(indicatorView, params);
        }
    }

    public TabSwitchView.TabItem getTabItem() {
        return tabItem;
    }

    /**
     * Both child views are null until setTabItem runs, so calling this earlier throws; a new
     * indicator is visible until this first hides it.
     */
    public void setChoose(boolean isChoose) {
        if (isChoose) {
            titleView.setTextColor(Color.parseColor("#FF571A"));
            indicatorView.setVisibility(VISIBLE);
        } else {
            titleView.setTextColor(Color.parseColor("#1A1A1A"));
            indicatorView.setVisibility(GONE);
        }
    }
}
