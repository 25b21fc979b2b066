/*
 * A pull-to-refresh header built as a bottom-gravity LinearLayout wrapping one inflated content
 * layout, which starts at height 0 and is resized by setVisiableHeight. setState moves a
 * NiuProgressBar between loading mode and progress mode, and READY shows full progress. It also
 * implements PtrUIHandler, so a PtrFrameLayout can drive it. Those callbacks reset the state, show
 * a new tip at a fixed height, start loading, collapse the header, and map pull percent to
 * progress.
 */
package com.lanvitor.cheniubaselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.cheniubaselib.R;
import com.lanvitor.cheniubaselib.view.utils.PullToRefreshTips;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class NiuXListViewHeader extends LinearLayout implements PtrUIHandler {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private TextView hintView;

    private int currentState = STATE_NORMAL;

    private LinearLayout contentLayout;

    private NiuProgressBar progressBar;

    public NiuXListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    /**
     * @param context
     * @param attrs
     */
    public NiuXListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // 初始情况，设置下拉刷新view高度为0
        LinearLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0);

        contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.baselib_niuxlistview_header, null);
        hintView = (TextView) contentLayout.findViewById(R.id.tv_tip);
        progressBar = (NiuProgressBar) contentLayout.findViewById(R.id.niu_progress);
        addView(contentLayout, lp);
        // Bottom gravity anchors the content to the bottom edge, so it is revealed from the bottom
        // as the height grows.
        setGravity(Gravity.BOTTOM);
    }

    public void setHintTextViewColor(int color) {
        hintView.setTextColor(color);
    }

    public void setState(int state) {
        // Repeats are ignored, so the per-move STATE_NORMAL calls from the list do not reset the
        // progress bar's mode each time.
        if (state == currentState) return;

        if (state == STATE_REFRESHING) { // 显示加载动画
            progressBar.setMode(NiuProgressBar.MODE_LOADING);
        } else { // 按进度显示
            progressBar.setMode(NiuProgressBar.MODE_PROGRESS);
            if (state == STATE_READY) {
                progressBar.setProgress(100);
            }
        }
        currentState = state;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setHintText(String tip) {
        hintView.setText(tip);
    }

    /**
     * Negative heights are clamped, so a drag that would leave -15 gives 0.
     */
    public void setVisiableHeight(int height) {
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout
                .getLayoutParams();
        lp.height = height;
        contentLayout.setLayoutParams(lp);
    }

    /**
     * This returns the laid-out height, so a newly set height is reported only after the next
     * layout pass.
     */
    public int getVisiableHeight() {
        return contentLayout.getHeight();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        Log.v("fresh", "reset");
        setState(STATE_NORMAL);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        Log.v("fresh", "prepare");
        hintView.setText(PullToRefreshTips.getRandomTip());
        // Uses a fixed height of 200px, independent of the content's measured height.
        setVisiableHeight(200);

        hintView.setTextColor(getResources().getColor(R.color.baselib_black_1));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        Log.v("fresh", "begin");
        setState(STATE_REFRESHING);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        Log.v("fresh", "complete");
        setVisiableHeight(0);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        Log.v("fresh", "change" + ptrIndicator.getCurrentPercent() + "-" + ptrIndicator.getHeaderHeight() + "-" + ptrIndicator.getCurrentPosY() + "-" + ptrIndicator.getOffsetY() + "-");
        // The percent is multiplied by 100 and truncated, so 0.75 becomes progress 75.
        setProgress((int) (ptrIndicator.getCurrentPercent() * 100));
    }
}
