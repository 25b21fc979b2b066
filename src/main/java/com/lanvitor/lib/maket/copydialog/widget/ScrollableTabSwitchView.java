/*
 * Wraps a TabSwitchView in a horizontal scroll container so a tab row wider than the screen can
 * scroll. Items, the listener and switchTo calls are forwarded to the inner view. On each choice
 * the wrapper scrolls so the chosen tab is centred, stopping at the left edge.
 */
package com.lanvitor.lib.maket.copydialog.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.List;

/**
 * 可滚动的TabSwitch View
 */
public class ScrollableTabSwitchView extends HorizontalScrollView {

    private TabSwitchView tabSwitchView;

    public ScrollableTabSwitchView(Context context) {
        super(context);
        initView();
    }

    public ScrollableTabSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScrollableTabSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor ends here, so the inner TabSwitchView exists before any setter forwards to
     * it.
     */
    private void initView() {
        tabSwitchView = new TabSwitchView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(tabSwitchView, params);
    }

    public void setTabItems(List<TabSwitchView.TabItem> items) {
        tabSwitchView.setTabItems(items);
    }

    public void setOnChooseListener(final TabSwitchView.OnChooseListener listener) {
        // The caller's listener is wrapped rather than passed through, so the scroll happens on
        // every choice even when listener is null; the first tab is selected inside setTabItems,
        // so a listener set afterwards misses that choice.
        tabSwitchView.setOnChooseListener(new TabSwitchView.OnChooseListener() {
            @Override
            public void onChoose(TabSwitchView.TabItem item) {
                if (listener != null) {
                    listener.onChoose(item);
                }

                // scroll到选中的item
                View targetView = item.getBindView();
                // Subtracts half the leftover viewport width to centre the tab; e.g. viewport 360,
                // tab at x 500 with width 80 gives 500 - (280 / 2) = 360.
                int scrollX = (int) (targetView.getX() - (getMeasuredWidth() - targetView.getWidth()) / 2);
                // Tabs near the start give a negative offset, which is clamped to 0.
                if (scrollX >= 0) {
                    smoothScrollTo(scrollX, 0);
                } else {
                    smoothScrollTo(0, 0);
                }
            }
        });
    }

    public void switchTo(String code) {
        tabSwitchView.switchTo(code);
    }
}
