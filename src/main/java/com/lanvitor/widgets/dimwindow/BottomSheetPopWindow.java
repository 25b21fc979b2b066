/*
 * A bottom sheet that shows the caller's own content, given either as a view or as a layout
 * resource through its Builder. create settles the content view, and createView then returns it.
 * The class also exposes the underlying PopupWindow and forwards a dismiss listener to the dim
 * helper.
 */
package com.lanvitor.widgets.dimwindow;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import unnamed.BottomSheetPopup;

public class BottomSheetPopWindow extends BottomSheetPopup {

    private View contentView;

    public static class Builder {

        private Context context;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        private View contentView;

        private
        @LayoutRes
        int layoutResId;

        public BottomSheetPopWindow.Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public BottomSheetPopWindow.Builder setContentView(@LayoutRes int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public BottomSheetPopWindow create() {
            BottomSheetPopWindow bottomSheetPopWindow = new BottomSheetPopWindow(context);
            // A layout resource wins over a view, so if both were set, the inflated layout
            // replaces the given view. It is inflated against the window's parent without
            // attaching, so its root's layout attributes apply without being added there.
            if (layoutResId != 0) {
                contentView = LayoutInflater.from(context).inflate(layoutResId, bottomSheetPopWindow.getParent(), false);
            }
            bottomSheetPopWindow.setContentView(contentView);
            return bottomSheetPopWindow;
        }

        /**
         * Creates and shows in one call, and returns the window so the caller can dismiss it
         * later.
         */
        public BottomSheetPopWindow show() {
            BottomSheetPopWindow dimPopupWindow = create();
            dimPopupWindow.show();
            return dimPopupWindow;
        }
    }

    protected BottomSheetPopWindow(Context context) {
        super(context);
    }

    public PopupWindow getPopupWindow(){
        return mPopupWindow;
    }

    public void setOnDismissListener(DimPopupHelper.OnDimDismissListener listener){
        mDimPopupHelper.setOnDimDismissListener(listener);
    }

    @Override
    public View createView() {
        return contentView;
    }

    private void setContentView(View contentView){
        this.contentView = contentView;
    }

}
