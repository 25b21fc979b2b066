/*
 * Builds a dialog from a layout with camera, album and cancel buttons, full width and anchored at
 * the bottom of the screen. One listener serves both the camera and album buttons, so it must tell
 * them apart by the clicked view's id. Before the dialog is shown, the listener gets the dialog
 * through setCallerContext so it can dismiss it.
 */
package com.lanvitor.android.sdk.media.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvitor.android.sdk.media.R;

/**
 * The sheet at the bottom of the screen that offers the camera, the album or cancel.
 */
public class PickerDialog {

    /**
     * The listener hears the camera and album buttons with the dialog as its caller context (it
     * dismisses it); cancel and a tap outside only close it.
     */
    public static void createAndShowPicDialog(Context context, final CustomClickListener<Dialog> listener) {
        final Dialog dialog = new Dialog(context, R.style.PhotoDialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.baselib_dialog_photo_choose, null);
        view.findViewById(R.id.baselib_take_photo).setOnClickListener(listener);
        view.findViewById(R.id.baselib_pick_photo).setOnClickListener(listener);
        view.findViewById(R.id.baselib_cancel_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Stores this dialog on the listener, replacing any dialog an earlier call left there if
        // the listener is reused.
        listener.setCallerContext(dialog);
        dialog.show();
    }

    /** A click listener that holds what it was shown in. */
    public abstract static class CustomClickListener<T> implements View.OnClickListener {
        /**
         * Null until the listener is passed to createAndShowPicDialog; setCallerContext is
         * package-private, so only this package fills it.
         */
        private T callerContext;

        public T getCallerContext() {
            return callerContext;
        }

        void setCallerContext(T callerContext) {
            this.callerContext = callerContext;
        }
    }
}
