/*
 * Shows a horizontal strip of share operations in a popup at the bottom of the anchor's window.
 * with() creates a new instance and stores it in a static field, which withOperations and show
 * return so calls can be chained. Operations are copied into an internal list before show builds
 * the window. Each show call creates a new ConditionWindow, list setup and OperationAdapter, and
 * disMissWindow closes the latest one if it is showing.
 */
package com.lanvitor.android.sdk.library.poster.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.model.widget.Operation;
import com.lanvitor.android.sdk.library.poster.widget.recyclerview.SpacesItemDecoration;
import com.lanvitor.android.sdk.pureshare.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ShareChannelViewContainer {

    /**
     * Set by every with() call; the chained methods return this field.
     */
    private static ShareChannelViewContainer sInstance;

    private Context mContext;
    private View mAnchor;
    /**
     * Filled by copying in withOperations, then handed to the adapter that show creates.
     */
    private final List<Operation> mOperations = new ArrayList<>();

    private ConditionWindow mOptionPopupWindow;

    public ShareChannelViewContainer(Context context, View anchor) {
        mContext = context;
        mAnchor = anchor;
    }

    public static ShareChannelViewContainer with(Context context, View anchor) {
        sInstance = new ShareChannelViewContainer(context, anchor);
        return sInstance;
    }

    public ShareChannelViewContainer withOperations(List<Operation> operations) {
        // A null list leaves the current operations unchanged, while a non-null one, even an empty
        // one, replaces them entirely.
        if (operations != null) {
            mOperations.clear();
            mOperations.addAll(operations);
        }
        return sInstance;
    }

    public ShareChannelViewContainer show() {

        //填充PopupWindow
        mOptionPopupWindow = new ConditionWindow(mContext, R.layout.creative_poster_view_share_channel);
        //初始化View
        RecyclerView recyclerView
                = (RecyclerView) mOptionPopupWindow.getContentView()
                .findViewById(R.id.rv_popview_share_mob_social);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpacesItemDecoration(mContext));

        // Rows are inflated from creative_poster_item_operation_content, which must hold the ids
        // OperationAdapter looks up.
        OperationAdapter operationAdapter = new OperationAdapter(mOperations, R.layout.creative_poster_item_operation_content);
        recyclerView.setAdapter(operationAdapter);
        // With Gravity.BOTTOM and zero offsets, the popup sits at the bottom of the window the
        // anchor belongs to.
        mOptionPopupWindow.showAtLocation(mAnchor, Gravity.BOTTOM, 0, 0);
        return sInstance;
    }

    public void disMissWindow() {
        // The isShowing check makes this a no-op before show or after the popup has already
        // closed.
        if (mOptionPopupWindow != null && mOptionPopupWindow.isShowing()) {
            mOptionPopupWindow.dismiss();
        }
    }

}
