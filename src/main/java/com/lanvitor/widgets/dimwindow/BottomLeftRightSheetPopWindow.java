/*
 * A bottom sheet with two icon-and-label buttons, left and right, plus a cancel button that always
 * dismisses it. The Builder stores an icon, a label and a listener for each side, and create makes
 * the window and binds each side. A side can use an item listener, which gets the tapped view and
 * this popup so it can dismiss or use it, or a plain View listener set on the button directly.
 */
package com.lanvitor.widgets.dimwindow;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.BottomSheetPopup;

public final class BottomLeftRightSheetPopWindow extends BottomSheetPopup {

    /**
     * Found in createView. Here leftText and rightText are label views, unlike the Builder's text
     * fields of the same names.
     */
    private TextView cancelButton, leftText, rightText;
    private FrameLayout leftButton, rightButton;

    public static class Builder {
        private Context context;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Zero leaves that side without an icon.
         */
        private
        @DrawableRes
        int leftIconRes, rightIconRes;

        private CharSequence leftText, rightText;

        /**
         * Both listener kinds are kept for each side, and setting one does not clear the other.
         */
        private OnPopItemClickListener leftItemListener, rightItemListener;
        private View.OnClickListener leftClickListener, rightClickListener;

        /**
         * Each side can take either listener type; create picks the type for each side on its own.
         */
        public Builder setLeft(@DrawableRes int iconRes, CharSequence text, OnPopItemClickListener listener) {
            this.leftIconRes = iconRes;
            this.leftText = text;
            this.leftItemListener = listener;
            return this;
        }

        public Builder setLeft(@DrawableRes int iconRes, CharSequence text, View.OnClickListener clickListener) {
            this.leftIconRes = iconRes;
            this.leftText = text;
            this.leftClickListener = clickListener;
            return this;
        }

        public Builder setRight(@DrawableRes int iconRes, CharSequence text, OnPopItemClickListener listener) {
            this.rightIconRes = iconRes;
            this.rightText = text;
            this.rightItemListener = listener;
            return this;
        }

        public Builder setRight(@DrawableRes int iconRes, CharSequence text, View.OnClickListener clickListener) {
            this.rightIconRes = iconRes;
            this.rightText = text;
            this.rightClickListener = clickListener;
            return this;
        }

        /**
         * Each side is bound in item mode if it was given an item listener, otherwise with its View
         * listener.
         */
        public BottomLeftRightSheetPopWindow create() {
            BottomLeftRightSheetPopWindow bottomSheetPopWindow = new BottomLeftRightSheetPopWindow(context);
            // The item listener takes priority. After setLeft with an item listener and then
            // setLeft with a View listener, the item listener is still the one bound, with the
            // icon and text from the later call.
            if (leftItemListener != null) {
                bottomSheetPopWindow.bindLeft(leftIconRes, leftText, bottomSheetPopWindow, leftItemListener);
            } else {
                // With no item listener, this passes the View listener, which is null if neither
                // kind was set; the side still gets its label and icon.
                bottomSheetPopWindow.bindLeft(leftIconRes, leftText, leftClickListener);
            }
            if (rightItemListener != null) {
                bottomSheetPopWindow.bindRight(rightIconRes, rightText, bottomSheetPopWindow, rightItemListener);
            } else {
                bottomSheetPopWindow.bindRight(rightIconRes, rightText, rightClickListener);
            }
            return bottomSheetPopWindow;
        }
    }

    protected BottomLeftRightSheetPopWindow(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // Inflated without a parent, so the root's layout attributes are not applied.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dimpopupwindow_segment_bottomsheet, null);
        leftButton = (FrameLayout) contentView.findViewById(R.id.fl_btn_left);
        rightButton = (FrameLayout) contentView.findViewById(R.id.fl_btn_right);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_btn_cancel);
        leftText = (TextView) contentView.findViewById(R.id.tv_left);
        rightText = (TextView) contentView.findViewById(R.id.tv_right);
        // Cancel needs no builder setup and dismisses on every tap.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return contentView;
    }

    private void bindLeft(@DrawableRes int iconRes, CharSequence text, final BottomLeftRightSheetPopWindow popupWindow, final OnPopItemClickListener listener) {
        leftText.setText(text);
        // The icon goes in the top slot above the label, and a resource of 0 puts no drawable
        // there.
        leftText.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the popup to the listener, which decides whether to dismiss; the tap does
                // not close the sheet by itself.
                listener.onItemClick(v, popupWindow);
            }
        });
    }

    private void bindLeft(@DrawableRes int iconRes, CharSequence text, View.OnClickListener clickListener) {
        leftText.setText(text);
        leftText.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        // The caller's listener is set as it is and receives only the tapped view.
        leftButton.setOnClickListener(clickListener);
    }

    private void bindRight(@DrawableRes int iconRes, CharSequence text, final BottomLeftRightSheetPopWindow popupWindow, final OnPopItemClickListener listener) {
        rightText.setText(text);
        rightText.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, popupWindow);
            }
        });
    }

    private void bindRight(@DrawableRes int iconRes, CharSequence text, View.OnClickListener clickListener) {
        rightText.setText(text);
        rightText.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        rightButton.setOnClickListener(clickListener);
    }

    /**
     * Receives the tapped side's button and the popup it belongs to.
     */
    public interface OnPopItemClickListener {
        void onItemClick(View v, BottomLeftRightSheetPopWindow popupWindow);
    }
}
