/*
 * Shows a full-area placeholder that switches between loading, error, empty and hidden states
 * using one inflated image and text pair. Callers pick a state through the show and hide helpers,
 * which all go through setErrorType, or through showCustomEmpty, which sets the icon and text
 * directly. States that offer a retry make the layout clickable. A tap then moves to the loading
 * state and passes the click to the listener set by setOnLayoutClickListener.
 */
package com.lanvitor.android.sdk.library.carbrandselect.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.android.sdk.library.carbrandselect.R;
import com.lanvitor.fengche.lib.base.util.DeviceUtils;

public class EmptyLayout extends RelativeLayout implements
        View.OnClickListener {
    /**
     * Holds the last value passed to setErrorType, or 0 before any call. showCustomEmpty leaves it
     * unchanged, so getCurErrorType then still reports the earlier state.
     */
    private int mErrorType = 0;                                        //最后展示的视图类型
    private OnClickListener listener;
    /**
     * Gates onClick. The error and empty states set it to true, and loading sets it to false.
     */
    public boolean clickEnable = false;
    public ImageView img;
    public TextView tv;
    /**
     * Set only by the String overloads of showEmpty and showCarEmpty and never cleared, so the
     * no-argument forms reuse the last text. Null or empty falls back to the default string
     * resource.
     */
    public String mEmptyStr;//空自定议文字

    private final static int HIDE_LAYOUT = 1;                          //隐藏全部视图
    private final static int NETWORK_ERROR = 2;                        //网络错误
    private final static int NETWORK_LOADING = 3;                      //网络加载中
    private final static int NODATA_INPUT_ENABLE_CLICK = 4;            //没有数据,输入漏斗
    private final static int NODATA_CAR_ENABLE_CLICK = 5;              //没有数据,汽车icon




    public EmptyLayout(Context context) {
        super(context);
        init();
    }


    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The child is inflated without attaching, then added at the end of init. The image and
        // text views are looked up from it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.carbrand_select_widget_error_layout, this, false);
        img = (ImageView) view.findViewById(R.id.img_error_layout);
        tv = (TextView) view.findViewById(R.id.tv_error_layout);
        setOnClickListener(this);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.base_fc_c11);
        addView(view);
    }

    @Override
    public void onClick(View v) {

        // A tap with retry allowed switches to loading first, which turns clickEnable off. Further
        // taps are then ignored until some caller sets a new state, and the listener is only
        // notified after that switch.
        if (clickEnable) {
            setErrorType(NETWORK_LOADING);
            if (listener != null)
                listener.onClick(v);
        }
    }

    /**
     * 设置当前空视图状态
     *
     * @param errorType 视图类型
     */
    public void setErrorType(int errorType) {
        mErrorType = errorType;
        // Every state first makes the layout visible. Only HIDE_LAYOUT hides it again, and an
        // unknown type leaves it visible with whatever image and text it had before.
        setVisibility(View.VISIBLE);
        switch (errorType) {
            case NETWORK_ERROR://网络错误
                // The message depends on connectivity. When DeviceUtils.hasInternet returns true,
                // the load-error text and page-failed image are shown; otherwise the network-error
                // text and network icon are shown.
                if (DeviceUtils.hasInternet(getContext())) {
                    tv.setText(R.string.carbrand_select_error_view_load_error_click_to_refresh);
                    img.setBackgroundResource(R.drawable.carbrand_select_pagefailed_bg);
                } else {
                    tv.setText(R.string.carbrand_select_error_view_network_error_click_to_refresh);
                    img.setBackgroundResource(R.drawable.carbrand_select_page_icon_network);
                }
                img.setVisibility(View.VISIBLE);
                clickEnable = true;
                setClickable(clickEnable);
                break;
            case NETWORK_LOADING://加载中
                // Loading shows only text, with the image removed from the layout.
                img.setVisibility(View.GONE);
                tv.setText(R.string.carbrand_select_error_view_loading);
                clickEnable = false;
                setClickable(clickEnable);
                break;
            case NODATA_INPUT_ENABLE_CLICK://无数据,输入漏斗
                img.setBackgroundResource(R.drawable.carbrand_select_page_empty_input);
                img.setVisibility(View.VISIBLE);
                // For example, showEmpty("No matches") followed later by showEmpty() still shows
                // "No matches".
                if (TextUtils.isEmpty(mEmptyStr)) {
                    tv.setText(R.string.carbrand_select_error_view_no_data_input);
                } else {
                    tv.setText(mEmptyStr);
                }
                clickEnable = true;
                setClickable(clickEnable);
                break;
            case NODATA_CAR_ENABLE_CLICK://无数据,汽车icon
                img.setBackgroundResource(R.drawable.carbrand_select_page_empty_car);
                img.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mEmptyStr)) {
                    tv.setText(R.string.carbrand_select_error_view_no_data_car);
                } else {
                    tv.setText(mEmptyStr);
                }
                clickEnable = true;
                setClickable(clickEnable);
                break;
            case HIDE_LAYOUT://隐藏视图
                setVisibility(View.GONE);
            default:
                break;
        }
    }

    /**
     * Returns one of the codes 1 to 5, or 0 if setErrorType was never called.
     */
    public int getCurErrorType() {
        return mErrorType;
    }

    /**
     * 设置点击事件
     *
     * @param listener 点击回调
     */
    public void setOnLayoutClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        setErrorType(NETWORK_LOADING);
    }

    public void showError() {
        setErrorType(NETWORK_ERROR);
    }

    public void showEmpty() {
        setErrorType(NODATA_INPUT_ENABLE_CLICK);
    }

    public void showEmpty(String emptyContent) {
        this.mEmptyStr = emptyContent;
        setErrorType(NODATA_INPUT_ENABLE_CLICK);
    }

    public void showCarEmpty() {
        setErrorType(NODATA_CAR_ENABLE_CLICK);
    }

    public void showCarEmpty(String emptyContent) {
        this.mEmptyStr = emptyContent;
        setErrorType(NODATA_CAR_ENABLE_CLICK);
    }

    public void hide() {
        setErrorType(HIDE_LAYOUT);
    }


    /**
     * This skips setErrorType, so mErrorType and mEmptyStr stay as they were. It always allows
     * retry taps, and an empty text falls back to the click-to-refresh string.
     */
    public void showCustomEmpty(String emptyContent, int emptyIconRes) {
        setVisibility(VISIBLE);
        img.setBackgroundResource(emptyIconRes);
        img.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(emptyContent)) {
            tv.setText(emptyContent);
        } else {
            tv.setText(R.string.carbrand_select_error_view_click_to_refresh);
        }
        clickEnable = true;
        setClickable(clickEnable);
    }

    /**
     * Behaves the same as the String overload but accepts any CharSequence, such as styled text.
     */
    public void showCustomEmpty(CharSequence emptyContent, int emptyIconRes) {
        setVisibility(VISIBLE);
        img.setBackgroundResource(emptyIconRes);
        img.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(emptyContent)) {
            tv.setText(emptyContent);
        } else {
            tv.setText(R.string.carbrand_select_error_view_click_to_refresh);
        }
        clickEnable = true;
        setClickable(clickEnable);
    }

}
