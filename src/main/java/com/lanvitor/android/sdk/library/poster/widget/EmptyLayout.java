/*
 * Covers content with one of several states: loading, network error, two empty styles, or hidden.
 * setErrorType is the single place that switches the image, text and clickability. The show and
 * hide helpers are thin wrappers around it, apart from showCustomEmpty. A tap while clickable
 * switches to loading before calling the registered listener, which gives a retry flow.
 */
package com.lanvitor.android.sdk.library.poster.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.android.sdk.library.R;
import com.lanvitor.fengche.lib.base.util.DeviceUtils;

/**
 * 便于空页面和错误页面的显示
 */
public class EmptyLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * These are the values accepted by setErrorType. Any other value shows the layout and leaves
     * the image, text and clickability as they were.
     */
    private static final int HIDE_LAYOUT = 1;
    private static final int NETWORK_ERROR = 2;
    private static final int NETWORK_LOADING = 3;
    /**
     * 输入页面无数据时候的事件
     */
    private static final int NODATA_INPUT_ENABLE_CLICK = 4;
    private static final int NODATA_CAR_ENABLE_CLICK = 5;

    /**
     * This is 0 until setErrorType runs. showCustomEmpty does not change it.
     */
    private int    mErrorType   = 0;
    private OnClickListener listener;
    /**
     * This persists between calls, so showEmpty() after showEmpty("x") still shows "x".
     */
    public String  mEmptyStr;
    public ImageView img;
    public TextView  tv;
    /**
     * It gates onClick, and each state sets it together with setClickable.
     */
    public boolean   clickEnable = false;

    public EmptyLayout(Context context) {
        super(context);
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // The layout is inflated without attaching, then added below, so the child appears once.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.creative_poster_widget_error_layout, this, false);
        img = (ImageView) view.findViewById(R.id.img_error_layout);
        tv = (TextView) view.findViewById(R.id.tv_error_layout);
        this.setOnClickListener(this);
        this.setGravity(Gravity.CENTER);
        this.setBackgroundResource(R.color.base_fc_c11);
        this.addView(view);
    }

    @Override
    public void onClick(View v) {
        // Switching to loading first turns off clicks, so repeated taps are ignored until another
        // state turns them back on.
        if (clickEnable) {
            setErrorType(NETWORK_LOADING);
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }

    public void setErrorType(int errorType) {
        this.mErrorType = errorType;
        // The layout is shown first, so every state, including unknown ones, ends up visible
        // except HIDE_LAYOUT.
        setVisibility(VISIBLE);
        switch (errorType) {
            case HIDE_LAYOUT:
                setVisibility(GONE);
                break;
            case NETWORK_LOADING:
                // Loading shows text only, and it is the only state that turns clicks off.
                img.setVisibility(GONE);
                tv.setText(R.string.creative_poster_error_view_loading);
                clickEnable = false;
                this.setClickable(clickEnable);
                break;
            case NODATA_INPUT_ENABLE_CLICK:
                img.setBackgroundResource(R.drawable.creative_poster_page_empty_input);
                img.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(mEmptyStr)) {
                    tv.setText(R.string.creative_poster_error_view_no_data_input);
                } else {
                    tv.setText(mEmptyStr);
                }
                clickEnable = true;
                this.setClickable(clickEnable);
                break;
            case NODATA_CAR_ENABLE_CLICK:
                img.setBackgroundResource(R.drawable.creative_poster_page_empty_car);
                img.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(mEmptyStr)) {
                    tv.setText(R.string.creative_poster_error_view_no_data_car);
                } else {
                    tv.setText(mEmptyStr);
                }
                clickEnable = true;
                this.setClickable(clickEnable);
                break;
            case NETWORK_ERROR:
                // The message and image are chosen by whether DeviceUtils.hasInternet reports a
                // connection.
                if (DeviceUtils.hasInternet(getContext())) {
                    tv.setText(R.string.creative_poster_error_view_load_error_click_to_refresh);
                    img.setBackgroundResource(R.drawable.creative_poster_pagefailed_bg);
                } else {
                    tv.setText(R.string.creative_poster_error_view_network_error_click_to_refresh);
                    img.setBackgroundResource(R.drawable.creative_poster_page_icon_network);
                }
                img.setVisibility(VISIBLE);
                clickEnable = true;
                this.setClickable(clickEnable);
                break;
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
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

    public void showEmpty(String str) {
        mEmptyStr = str;
        setErrorType(NODATA_INPUT_ENABLE_CLICK);
    }

    public void showCarEmpty() {
        setErrorType(NODATA_CAR_ENABLE_CLICK);
    }

    public void showCarEmpty(String str) {
        mEmptyStr = str;
        setErrorType(NODATA_CAR_ENABLE_CLICK);
    }

    public void hide() {
        setErrorType(HIDE_LAYOUT);
    }

    /**
     * 显示自定义的空状态页面
     *
     * @param emptyText
     * @param img
     */
    public void showCustomEmpty(String emptyText, int img) {
        // This bypasses setErrorType, so mErrorType and mEmptyStr stay unchanged. Null or empty
        // text falls back to the click-to-refresh string.
        setVisibility(VISIBLE);
        this.img.setBackgroundResource(img);
        this.img.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(emptyText)) {
            this.tv.setText(emptyText);
        } else {
            this.tv.setText(R.string.creative_poster_error_view_click_to_refresh);
        }
        clickEnable = true;
        this.setClickable(clickEnable);

    }

    /**
     * This overload accepts styled text, such as spans, with the same fallback behavior.
     */
    public void showCustomEmpty(CharSequence emptyText, int img) {
        setVisibility(VISIBLE);
        this.img.setBackgroundResource(img);
        this.img.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(emptyText)) {
            this.tv.setText(emptyText);
        } else {
            this.tv.setText(R.string.creative_poster_error_view_click_to_refresh);
        }
        clickEnable = true;
        this.setClickable(clickEnable);

    }

    public int getCurErrorType() {
        return this.mErrorType;
    }


}
