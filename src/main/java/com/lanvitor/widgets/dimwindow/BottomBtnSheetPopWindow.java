/*
 * A bottom sheet with an optional title and two text buttons, built through its Builder. The
 * builder only records values; create makes the window and writes each recorded value through the
 * private setters. A tap on either button calls the matching listener method, if there is one, and
 * then dismisses the sheet unless auto-dismiss was turned off. Both buttons share one click
 * handler, which tells them apart by view id.
 */
package com.lanvitor.widgets.dimwindow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import unnamed.BottomSheetPopup;

public final class BottomBtnSheetPopWindow extends BottomSheetPopup implements View.OnClickListener {

    private TextView titleView, upButton, bottomButton;
    /**
     * True by default, so a button tap closes the sheet unless the builder turns this off.
     */
    private boolean autoDismiss = true;
    private BottomBtnSheetPopWindow.OnUpOrBottomClickListener listener;

    public interface OnUpOrBottomClickListener {

        void onUpClick();

        void onBottomClick();
    }

    public static class Builder {

        private Context context;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Zero means not set, and create skips any resource of 0.
         */
        private
        @StringRes
        int titleRes, upButtonRes, bottomButtonRes;

        /**
         * Null or empty text counts as not set.
         */
        private CharSequence titleText, upButtonText, bottomButtonText;

        private boolean autoDismiss = true;

        private BottomBtnSheetPopWindow.OnUpOrBottomClickListener listener;

        public BottomBtnSheetPopWindow.Builder setTitle(@StringRes int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public BottomBtnSheetPopWindow.Builder setTitle(CharSequence titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setUpButtonText(@StringRes int upButtonRes) {
            this.upButtonRes = upButtonRes;
            return this;
        }

        public Builder setUpButtonText(CharSequence upButtonText) {
            this.upButtonText = upButtonText;
            return this;
        }

        public BottomBtnSheetPopWindow.Builder setBottomButtonText(@StringRes int bottomButtonRes) {
            this.bottomButtonRes = bottomButtonRes;
            return this;
        }

        public BottomBtnSheetPopWindow.Builder setBottomButtonText(CharSequence bottomButtonText) {
            this.bottomButtonText = bottomButtonText;
            return this;
        }

        public BottomBtnSheetPopWindow.Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public BottomBtnSheetPopWindow.Builder setOnUpOrBottomClickListener(BottomBtnSheetPopWindow.OnUpOrBottomClickListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomBtnSheetPopWindow create() {
            BottomBtnSheetPopWindow bottomSheetPopWindow = new BottomBtnSheetPopWindow(context);

            // The resource is written first and the text second, so when both are given and the
            // text is not empty, the text wins. For example, setTitle with a resource followed by
            // setTitle("Pay") shows "Pay".
            if (titleRes != 0) {
                bottomSheetPopWindow.setTitle(titleRes);
            }
            if (!TextUtils.isEmpty(titleText)) {
                bottomSheetPopWindow.setTitle(titleText);
            }

            // Each button follows the same order, with text beating resource. A button with
            // neither keeps whatever text the layout gives it.
            if (upButtonRes != 0) {
                bottomSheetPopWindow.setUpButtonText(upButtonRes);
            }
            if (!TextUtils.isEmpty(upButtonText)) {
                bottomSheetPopWindow.setUpButtonText(upButtonText);
            }

            if (bottomButtonRes != 0) {
                bottomSheetPopWindow.setBottomButtonText(bottomButtonRes);
            }
            if (!TextUtils.isEmpty(bottomButtonText)) {
                bottomSheetPopWindow.setBottomButtonText(bottomButtonText);
            }
            if (listener != null) {
                bottomSheetPopWindow.setOnUpOrBottomClickListener(listener);
            }

            // Always written, so the window's flag matches the builder's, which is true unless
            // changed.
            bottomSheetPopWindow.setAutoDismiss(autoDismiss);

            return bottomSheetPopWindow;
        }
    }

    protected BottomBtnSheetPopWindow(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // Inflated without a parent, so layout attributes on the layout's root are not applied.
        // The title and button views are looked up here and kept for the setters.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dimpopupwindow_btn_sheet, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        upButton = (TextView) contentView.findViewById(R.id.tv_up);
        // This class listens to both buttons, and onClick sorts them by id.
        upButton.setOnClickListener(this);
        bottomButton = (TextView) contentView.findViewById(R.id.tv_bottom);
        bottomButton.setOnClickListener(this);
        return contentView;
    }

    private void setTitle(@StringRes int res) {
        // A resource that resolves to empty text hides the title instead of leaving a blank line.
        if (TextUtils.isEmpty(mContext.getResources().getString(res))) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(res);
        }
    }

    /**
     * Null or empty text hides the title; any other text shows it.
     */
    private void setTitle(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    private void setUpButtonText(@StringRes int res) {
        upButton.setText(res);
    }

    private void setUpButtonText(CharSequence text) {
        upButton.setText(text);
    }

    private void setBottomButtonText(@StringRes int res) {
        bottomButton.setText(res);
    }

    private void setBottomButtonText(CharSequence text) {
        bottomButton.setText(text);
    }

    private void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    private void setOnUpOrBottomClickListener(OnUpOrBottomClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener runs first and dismiss comes after, so the callback runs before the sheet
        // closes.
        switch (v.getId()) {
            case R.id.tv_bottom: {
                if (listener != null) {
                    listener.onBottomClick();
                }
                if (autoDismiss) {
                    dismiss();
                }
                break;
            }
            case R.id.tv_up: {
                if (listener != null) {
                    listener.onUpClick();
                }
                if (autoDismiss) {
                    dismiss();
                }
                break;
            }
        }
    }
}
