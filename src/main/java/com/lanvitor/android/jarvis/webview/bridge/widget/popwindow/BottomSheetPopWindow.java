package com.lanvitor.android.jarvis.webview.bridge.widget.popwindow;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import unnamed.BottomSheetPopupWindow;

/**
 * A bottom sheet pop window.
 */
public class BottomSheetPopWindow extends BottomSheetPopupWindow {

    private View contentView;

    protected BottomSheetPopWindow(Context context) {
        super(context);
    }

    /**
     * Returns null unless the Builder supplied a view or layout.
     */
    @Override
    public View createView() {
        return contentView;
    }

    /**
     * Private, so the content view can only be set through Builder.create.
     */
    private void setContentView2(View contentView){
        this.contentView = contentView;
    }

    /**
     * Builder pattern frontend of {@link BottomSheetPopWindow}.
     */
    public static class Builder {
        private Context context;
        private View contentView;
        @LayoutRes
        private int layoutRes;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Sets content view of the bottom sheet.
         * <strong>Attention!: if a layout res is also set, the layout res takes precedence.</strong>
         * @param view The content view.
         * @see #setContentView(int)
         */
        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * Sets content view of the bottom sheet.
         * <strong>Attention!: a non-zero layout res takes precedence over a view set directly.</strong>
         * @param layoutRes The content view's layout res.
         * @see #setContentView(View)
         */
        public Builder setContentView(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public BottomSheetPopWindow create() {
            BottomSheetPopWindow dialog = new BottomSheetPopWindow(context);
            // Zero means no layout was set; a non-zero layout replaces any view given directly.
            if (layoutRes != 0) {
                // Inflates with the window's parent for layout params but without attaching,
                // leaving that to the base class.
                contentView = LayoutInflater.from(context).inflate(layoutRes, dialog.getParent(), false);
            }
            dialog.setContentView2(contentView);
            return dialog;
        }

        public BottomSheetPopWindow show(){
            BottomSheetPopWindow dialog = create();
            dialog.show();
            return dialog;
        }
    }

}
