/*
 * Wraps a TabSwitchView in a horizontal scroll container and forwards the items, the listener and
 * tab switching to it. Its listener wrapper first notifies the caller, then scrolls so the chosen
 * tab is centred, stopping at the left edge.
 */
package com.lanvitor.android.sdk.library.poster.widget.copydialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.List;

public class ScrollableTabSwitchView extends HorizontalScrollView {

    private TabSwitchView mTabSwitchView;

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
     * The inner tab row is built in code, so every constructor creates it before any forwarding
     * method is used.
     */
    private void initView() {
        mTabSwitchView = new TabSwitchView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        addView(mTabSwitchView, layoutParams);
    }

    public void setTabItems(List<TabSwitchView.TabItem> tabItems) {
        mTabSwitchView.setTabItems(tabItems);
    }

    /**
     * The caller's listener runs before the scroll, and a null listener still gets the centring
     * behaviour.
     */
    public void setOnChooseListener(final TabSwitchView.OnChooseListener listener) {
        mTabSwitchView.setOnChooseListener(new TabSwitchView.OnChooseListener() {
            @Override
            public void onChoose(TabSwitchView.TabItem item) {
                if (listener != null) {
                    listener.onChoose(item);
                }
                TabSwitchItemView tabItemView = item.getBindView();
                float x = tabItemView.getX();
                // scroll so that the chosen tab is centered
                int scrollX = (int) (x - (getMeasuredWidth() - tabItemView.getWidth()) / 2);
                // Example: in a 400 px scroller, a 100 px tab at x=500 gives 500 - 150 = 350. A
                // tab near the left edge yields a negative value, which is clamped to 0.
                if (scrollX >= 0) {
                    smoothScrollTo(scrollX, 0);
                } else {
                    smoothScrollTo(0, 0);
                }

            }
        });
    }

    /**
     * Forwards to TabSwitchView.switchTo, so the code must not be null.
     */
    public void switchTo(String code) {
        mTabSwitchView.switchTo(code);
    }
}
