/*
 * A placeholder view that stands in for page content while it loads, when loading fails, when
 * there is no data and when access is denied. setErrorType is the single switch that maps a
 * numeric type to an image, a message and whether taps are accepted. Most show and hide methods
 * are named shortcuts into that switch. A tap on a clickable state moves the view to loading and
 * then forwards the click to the listener from setOnLayoutClickListener. mEmptyStr and clickEnable
 * are shared across these calls, and the custom-empty methods set image and text directly without
 * going through the switch.
 */
package com.lanvitor.fengche.lib.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.util.DeviceUtils;

public class EmptyLayout extends RelativeLayout implements View.OnClickListener {

    public ImageView img;
    public TextView tv;

    /**
     * Receives taps only while clickEnable is true; see onClick.
     */
    private OnClickListener layoutClickListener;

    /**
     * Holds the last type passed to setErrorType. It is 0 until the first call and is left
     * unchanged by showCustomEmpty.
     */
    private int curErrorType = 0;
    /**
     * When non-empty, this replaces the default message of the no-data states 4, 5, 7, 8, 9 and
     * 16. It persists, so a later call without text, such as showEmpty(), still shows the last
     * text that was given.
     */
    public String mEmptyStr;
    /**
     * Mirrors the view's clickable flag. onClick checks it so that taps are ignored in the loading
     * and no-permission states.
     */
    public boolean clickEnable = false;

    public EmptyLayout(Context context) {
        super(context);
        initView();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        LayoutInflater inflate = LayoutInflater.from(getContext());
        // The layout is inflated against this parent without attaching, so its layout params are
        // read as RelativeLayout params. It is then added explicitly below.
        View layout = inflate.inflate(R.layout.baselib_widget_error_layout, this, false);
        img = (ImageView) layout.findViewById(R.id.img_error_layout);
        tv = (TextView) layout.findViewById(R.id.tv_error_layout);

        // The whole area is the tap target; onClick decides whether a tap counts.
        setOnClickListener(this);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.base_fc_c11);
        addView(layout);

    }

    @SuppressWarnings("deprecation")
    public void setErrorType(int errorType) {
        curErrorType = errorType;
        // The view is made visible first, so every case except 1 shows. A type with no case below
        // keeps the previous image and text while still becoming visible.
        this.setVisibility(VISIBLE);

        switch (curErrorType) {
            case 1: //隐藏
                this.setVisibility(GONE);
                break;
            case 2: //加载失败或网络错误
                // The message and picture depend on DeviceUtils.hasInternet. With a connection the
                // failure is shown as a load error, and without one as a network error. Both
                // versions can be tapped to retry.
                if (DeviceUtils.hasInternet(getContext())) {
                    tv.setText(R.string.baselib_error_view_load_error_click_to_refresh);
                    img.setBackgroundResource(R.drawable.baselib_pagefailed_bg);
                } else {
                    tv.setText(R.string.baselib_error_view_network_error_click_to_refresh);
                    img.setBackgroundResource(R.drawable.baselib_page_icon_network);
                }
                img.setVisibility(VISIBLE);
                clickEnable = true;
                this.setClickable(clickEnable);
                break;
            case 3: //正在加载
                // Loading shows text only and disables clicks, so onClick ignores taps while it is
                // displayed.
                img.setVisibility(GONE);
                tv.setText(R.string.baselib_error_view_loading);

                clickEnable = false;
                this.setClickable(clickEnable);
                break;
            case 4: //无数据
                img.setBackgroundResource(R.drawable.baselib_page_empty_input);
                img.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(mEmptyStr)) {
                    tv.setText(R.string.baselib_error_view_no_data_input);
                } else {
                    tv.setText(mEmptyStr);
                }
                clickEnable = true;
                this.setClickable(clickEnable);
                break;
            case 5: //无车辆数据
                img.setBackgroundResource(R.drawable.baselib_page_empty_car);
                img.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(mEmptyStr)) {
                    tv.setText(R.string.baselib_error_view_no_data_car);
                } else {
                    tv.setText(mEmptyStr);
                }
                clickEnable = true;
                this.setClickable(clickEnable);
                break;
            case 6: //无权限
                img.setBackgroundResource(R.drawable.baselib_pagefailed_bg);
                img.setVisibility(VISIBLE);
                SpannableStringBuilder sspan = new SpannableStringBuilder();
                sspan.append(getContext().getString(R.string.baselib_error_view_no_report));
                // Colors characters 10 to 14 of the resource text black. The string must be at
                // least 15 characters long, otherwise setSpan throws IndexOutOfBoundsException.
                sspan.setSpan(new ForegroundColorSpan(Color.BLACK), 10, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(sspan);
                // Unlike the other image states, no-permission ignores taps.
                clickEnable = false;
                this.setClickable(clickEnable);
                break;
            case 7: //无库存预警数据
                img.setBackgroundResource(R.drawable.baselib_page_empty_stock_warning);
                img.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(mEmptyStr)) {
                    tv.setText(R.string.baselib_error_view_no_data_car);
                } else {
                    tv.setText(mEmptyStr);
                }
                clickEnable = true;
                this.setClickable(clickEnable);
                break;
            case 8: //无消息
                img.setBackgroundResource(R.drawable.baselib_page_empty_message);
                img.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(mEmptyStr)) {
                    tv.setText(R.string.baselib_error_view_no_data_notice);
                } else {
                    tv.setText(mEmptyStr);
                }
                clickEnable = true;
                this.setClickable(clickEnable);
                break;
            case 9: //群发消息无更改
                img.setBackgroundResource(R.drawable.baselib_message_mass_no_change);
                img.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(mEmptyStr)) {
                    tv.setText(R.string.baselib_error_view_no_change_message_mass);
                } else {
                    tv.setText(mEmptyStr);
                }
                clickEnable = true;
                this.setClickable(clickEnable);
                break;
            case 16: //无翻车数据
                img.setBackgroundResource(R.drawable.baselib_flip_car_empty);
                img.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(mEmptyStr)) {
                    tv.setText(R.string.baselib_error_view_no_flip_car);
                } else {
                    tv.setText(mEmptyStr);
                }
                clickEnable = true;
                this.setClickable(clickEnable);
                break;
        }

    }


    public void setOnLayoutClickListener(OnClickListener listener) {
        layoutClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Example: after showError, a tap switches to loading (type 3), which clears clickEnable.
        // The listener is then called, and any further tap is ignored until a clickable state is
        // shown again.
        if (clickEnable) {
            setErrorType(3);
            if (layoutClickListener != null) {
                layoutClickListener.onClick(v);
            }
        }
    }

    public void showLoading() {
        setErrorType(3);
    }

    public void showError() {
        setErrorType(2);
    }

    public void showEmpty() {
        setErrorType(4);
    }

    /**
     * The text overloads store emptyText in mEmptyStr before switching. Null or empty text
     * therefore falls back to that state's default string.
     */
    public void showEmpty(String emptyText) {
        this.mEmptyStr = emptyText;
        setErrorType(4);
    }

    public void showCarEmpty() {

        setErrorType(5);
    }

    public void showCarEmpty(String emptyText) {
        this.mEmptyStr = emptyText;
        setErrorType(5);
    }

    public void showStockWarningEmpty() {
        setErrorType(7);
    }

    public void showStockWarningEmpty(String emptyText) {
        this.mEmptyStr = emptyText;
        setErrorType(7);
    }

    public void showNoPermission() {
        setErrorType(6);
    }

    public void showNoNotice() {
        setErrorType(8);
    }

    public void showNoNotice(String emptyText) {
        this.mEmptyStr = emptyText;
        setErrorType(8);
    }

    public void showNoMassChange() {
        setErrorType(9);
    }

    public void showNoMassChange(String emptyText) {
        this.mEmptyStr = emptyText;
        setErrorType(9);
    }

    /**
     * This is the only entry point for type 16 and it has no overload without text. Passing null
     * still gives the default message.
     */
    public void showNoFlipCar(String emptyText) {
        this.mEmptyStr = emptyText;
        setErrorType(16);
    }

    public void hide() {
        setErrorType(1);
    }

    /**
     * Sets the picture and text directly and leaves curErrorType unchanged. Empty text falls back
     * to the click-to-refresh string, and the view becomes tappable.
     */
    public void showCustomEmpty(String emptyText, @DrawableRes int empty_src_id) {
        this.setVisibility(VISIBLE);
        img.setBackgroundResource(empty_src_id);
        img.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(emptyText)) {
            tv.setText(emptyText);
        } else {
            tv.setText(R.string.baselib_error_view_click_to_refresh);
        }

        clickEnable = true;
        this.setClickable(clickEnable);
    }

    /**
     * Same as the String overload, but accepts styled text such as a SpannableString.
     */
    public void showCustomEmpty(CharSequence emptyText, @DrawableRes int empty_src_id) {
        this.setVisibility(VISIBLE);
        img.setBackgroundResource(empty_src_id);
        img.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(emptyText)) {
            tv.setText(emptyText);
        } else {
            tv.setText(R.string.baselib_error_view_click_to_refresh);
        }

        clickEnable = true;
        this.setClickable(clickEnable);
    }

    /**
     * Reports the last setErrorType value, so after showCustomEmpty it still names the previous
     * state.
     */
    public int getCurErrorType() {
        return curErrorType;
    }


}
