/*
 * Wraps caller-supplied content in the shared prompt layout: the content goes into the
 * top_container frame, and a close button is looked up from the same layout. onCreateView hands
 * that prebuilt tree to the base dialog, and setupView wires the close button, which calls the
 * bottom-button listener if one is set and otherwise dismisses.
 */
package com.lanvitor.android.sdk.widget.dialog.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvitor.android.sdk.widget.R;
import com.lanvitor.android.sdk.widget.dialog.listener.OnButtonClickListener;
import com.lanvitor.android.sdk.widget.dialog.widget.base.SCCBaseDialog;

public class SCPromptDialog extends SCCBaseDialog {
    private final View contentView;
    private View dialogView;
    private OnButtonClickListener bottomButtononClickListener;
    private FrameLayout container;
    private View closeButton;

    public SCPromptDialog(Context context, @LayoutRes int layoutId){
        // Inflating with a null root drops the layout's root layout_* attributes, so the view gets
        // FrameLayout's default match_parent params when added to the container.
        this(context, LayoutInflater.from(context).inflate(layoutId, null, false));
    }

    public SCPromptDialog(Context context, View content) {
        super(context);
        contentView = content;
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.widget_dialog_prompt, null, false);
        container = (FrameLayout) dialogView.findViewById(R.id.top_container);
        // A view may have only one parent, so the passed content must not already be attached
        // elsewhere.
        container.addView(content);
        closeButton = dialogView.findViewById(R.id.dialog_close);
    }

    @Override
    public View onCreateView() {
        return dialogView;
    }

    @Override
    public void setupView() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default dismiss, so it must close the dialog itself
                // if that is wanted.
                if (null != bottomButtononClickListener) {
                    bottomButtononClickListener.onButtonClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setContentWidth(int width) {
        container.getLayoutParams().width = width;
    }

    public void setContentHeight(int heigth) {
        container.getLayoutParams().height = heigth;
    }

    public void setBottomButtononClickListener(OnButtonClickListener listener) {
        bottomButtononClickListener = listener;
    }

    public View getContentView () {
        return contentView;
    }



}
