package com.lanvitor.android.sdk.widget.dialog.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.sdk.widget.R;
import com.lanvitor.android.sdk.widget.dialog.listener.OnButtonClickListener;
import com.lanvitor.android.sdk.widget.dialog.widget.base.SCCBaseDialog;
import com.lanvitor.android.sdk.widget.tip.TextParam;

/**
 * Centred alert with an optional title and content and up to three buttons (left, centre, right);
 * a button shows when it has text. A button without a listener just dismisses the dialog.
 */
public class SCDialog extends SCCBaseDialog {

    private String mTitle, mContent, mLeftText, mRightText, mCenterText;
    private OnButtonClickListener mLeftListener, mRightListener, mCenterListener;
    private TextParam mRightTextParam;

    public SCDialog(Context context) {
        super(context);
    }

    public SCDialog withTitle(String title) {
        mTitle = title;
        return this;
    }

    public SCDialog withContent(String content) {
        mContent = content;
        return this;
    }

    public SCDialog withLeftButton(String text) {
        mLeftText = text;
        return this;
    }

    public SCDialog withLeftButton(OnButtonClickListener listener) {
        mLeftListener = listener;
        return this;
    }

    public SCDialog withLeftButton(String text, OnButtonClickListener listener) {
        return withLeftButton(text).withLeftButton(listener);
    }

    public SCDialog withRightButton(String text) {
        mRightText = text;
        return this;
    }

    public SCDialog withRightButton(OnButtonClickListener listener) {
        mRightListener = listener;
        return this;
    }

    public SCDialog withRightButton(String text, OnButtonClickListener listener) {
        return withRightButton(text).withRightButton(listener);
    }

    public SCDialog withCenterButton(String text) {
        mCenterText = text;
        return this;
    }

    public SCDialog withCenterButton(String text, OnButtonClickListener listener) {
        mCenterText = text;
        mCenterListener = listener;
        return this;
    }

    public SCDialog withRightTextParam(TextParam param) {
        mRightTextParam = param;
        return this;
    }

    @Override
    public View onCreateView() {
        return LayoutInflater.from(mContext).inflate(R.layout.widget_dialog_sc, null);
    }

    @Override
    public void setupView() {
        bindText(R.id.tv_dialog_title, mTitle);
        bindText(R.id.tv_dialog_content, mContent);
        bindButton(R.id.tv_dialog_left, mLeftText, mLeftListener);
        bindButton(R.id.tv_dialog_center, mCenterText, mCenterListener);
        bindButton(R.id.tv_dialog_right, mRightText, mRightListener);
        if (mRightTextParam != null) {
            mRightTextParam.applyTo((TextView) findViewById(R.id.tv_dialog_right));
        }
    }

    private TextView bindText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }

    private void bindButton(int id, String text, final OnButtonClickListener listener) {
        bindText(id, text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick();
                } else {
                    dismiss();
                }
            }
        });
    }
}
