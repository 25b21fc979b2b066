/*
 * One tab cell: a label with a thin indicator bar underneath, both built in code on the first
 * setTabItem call. setChoose switches the label colour and shows the indicator only for the
 * selected tab. TabSwitchView drives both calls and reads the item back when the cell is clicked.
 */
package com.lanvitor.android.sdk.library.poster.widget.copydialog;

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
import com.lanvitor.fengche.lib.baseview.utils.FCBaseDisplayUtils;

public class TabSwitchItemView extends RelativeLayout {

    /**
     * The item this view displays; TabSwitchView's click handler reads it back through getTabItem.
     */
    private TabSwitchView.TabItem mItem;
    private TextView mTextView;
    private View mIndicator;
    private Context mContext;


    public TabSwitchItemView(Context context) {
        this(context, null);
    }

    public TabSwitchItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabSwitchItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * The views are created once and reused, so later calls only update the label text. This must
     * run before setChoose, which uses both views.
     */
    public void setTabItem(TabSwitchView.TabItem item) {
        mItem = item;
        if (mTextView == null) {
            mTextView = new TextView(getContext());
            // A generated id is needed because the indicator's ALIGN_LEFT and ALIGN_RIGHT rules
            // refer to the label by id.
            mTextView.setId(ViewIdUtils.generateViewId());
            mTextView.setTextColor(Color.parseColor("#1A1A1A"));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTextView.setPadding(FCBaseDisplayUtils.dpToPxInt(mContext,8), 0, FCBaseDisplayUtils.dpToPxInt(mContext,8), 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(mTextView, layoutParams);
        }
        mTextView.setText(mItem.getName());
        if (mIndicator == null) {
            mIndicator = new View(getContext());
            mIndicator.setBackgroundColor(Color.parseColor("#FF571A"));
            // The indicator is 2dp tall and takes its width from the rules that align its edges
            // with the label. It therefore spans the label including its 8dp side padding.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    FCBaseDisplayUtils.dpToPxInt(mContext,2)
            );
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, mTextView.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mTextView.getId());
            // The indicator starts visible and is hidden only when setChoose(false) is called.
            addView(mIndicator, layoutParams);
        }
    }

    public TabSwitchView.TabItem getTabItem() {
        return mItem;
    }

    /**
     * The selected tab's label takes the indicator colour. Unselected tabs return to the dark
     * default text, and their indicator is set to GONE.
     */
    public void setChoose(boolean choose) {
        if (choose) {
            mTextView.setTextColor(Color.parseColor("#FF571A"));
            mIndicator.setVisibility(VISIBLE);
        } else {
            mTextView.setTextColor(Color.parseColor("#1A1A1A"));
            mIndicator.setVisibility(GONE);
        }
    }

}
