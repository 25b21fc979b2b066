/*
 * Shows a single row of action items in a RecyclerView inside an inflated bar layout.
 * setActionItems builds a grid with one column per item, attaches an ActionViewAdapter with four
 * colors, and registers a touch listener. That listener turns a tapped position into the item's
 * type and passes it to OnActionClickListener. setActionStatus and resetActionStatus forward to
 * the adapter and do nothing until setActionItems has created it.
 */
package com.lanvitor.android.sdk.library.poster.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvitor.android.sdk.fcadapter.FCAdapter;
import com.lanvitor.android.sdk.fcadapter.listener.FCItemClickListener;
import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.model.carchoice.ActionItem;
import com.lanvitor.android.sdk.library.poster.widget.recyclerview.GridSpacingItemDecoration;

import java.util.List;

/**
 * 描述：创意海报界面的车辆操作栏
 */

public class ActionBarView extends LinearLayout {

    /**
     * It may be null or set at any time, because it is read only when a click happens.
     */
    private OnActionClickListener mOnActionClickListener;
    private ActionViewAdapter mActionViewAdapter;
    RecyclerView mRvAcitons;

    private Context mContext;
    /**
     * These colors are resolved once in the constructor and are the defaults for the one-argument
     * setActionItems.
     */
    private int     mOrange;
    private int     mBlack;
    private int     mGrey;

    public ActionBarView(Context context) {
        this(context, null);
    }

    public ActionBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mOrange = ContextCompat.getColor(mContext, R.color.base_fc_c1);
        mBlack = ContextCompat.getColor(mContext, R.color.base_fc_c3);
        mGrey = ContextCompat.getColor(mContext, R.color.base_fc_c6);
        // The layout is attached to this view, so the lookup below searches the bar's own content.
        View view = LayoutInflater.from(context).inflate(R.layout.creative_poster_view_action_bar, this);
        mRvAcitons = view.findViewById(R.id.rv_actions);
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        mOnActionClickListener = onActionClickListener;
    }

    public void setActionItems(final List<ActionItem> actionItems) {
        // The default order matches ActionViewAdapter's indexing: normal name black, selected name
        // orange, normal icon grey, selected icon orange.
        setActionItems(actionItems, new int[]{mBlack, mOrange, mGrey, mOrange});

    }

    /**
     * normalColor,selectedColor,normalIconColor,selectedIconColor,
     *
     * @param actionItems
     * @param colors
     */
    public void setActionItems(final List<ActionItem> actionItems, int[] colors) {
        // The adapter is created on the first call only, using that call's list and colors.
        if (mActionViewAdapter == null) {
            mActionViewAdapter = new ActionViewAdapter(actionItems, colors);
        }
        mRvAcitons.setHasFixedSize(true);
        // The span count equals the item count, so all items share one row. The list must be
        // non-null and non-empty, because GridLayoutManager rejects a span count of 0.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, actionItems.size());
        mRvAcitons.setLayoutManager(layoutManager);
        mRvAcitons.addItemDecoration(new GridSpacingItemDecoration(actionItems.size(), 2, false));
        mRvAcitons.setAdapter(mActionViewAdapter);
        // The tapped position indexes the list passed to this call, and only the item's type
        // reaches the listener.
        mRvAcitons.addOnItemTouchListener(new FCItemClickListener() {
            @Override
            public void SimpleOnItemClick(FCAdapter adapter, View view, int position) {
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onClick(actionItems.get(position).getType());
                }
            }
        });

    }

    /**
     * This only has an effect after setActionItems has run, since the adapter is null before then.
     */
    public void setActionStatus(int actionType, boolean isSelected) {
        if (mActionViewAdapter != null) {
            mActionViewAdapter.setActionStatus(actionType, isSelected);
        }
    }

    public void resetActionStatus() {
        if (mActionViewAdapter != null) {
            mActionViewAdapter.resetActionStatus();
        }
    }

    /**
     * This receives the ActionItem type of the tapped item, not its position.
     */
    public interface OnActionClickListener {
        void onClick(int actionType);
    }
}
