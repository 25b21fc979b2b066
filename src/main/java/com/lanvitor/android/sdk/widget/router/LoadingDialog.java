/*
 * Shares one loading dialog among nested show and close calls by counting references. Both methods
 * post their work to a main-looper Handler, so count and loadingDialog change only on the main
 * thread and in the order the calls were made.
 */
package com.lanvitor.android.sdk.widget.router;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.lanvitor.android.sdk.widget.dialog.widget.SCLoadingDialog;

public class LoadingDialog {
    private final static Handler HANDLER = new Handler(Looper.getMainLooper());
    private static int count;
    private static SCLoadingDialog loadingDialog = null;

    public static void showLoadingDialog(final Context context, final String text, final String url) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                count += 1;
                // Only the first show creates the dialog; later calls just raise count, and their
                // text and url are not used. For example, show, show, close leaves count at 1 with
                // the dialog still open.
                if (count == 1) {
                    loadingDialog = new SCLoadingDialog(context, text, url);
                    loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Covers a dialog dismissed other than through closeLoadingDialog, so
                            // the next show starts again from 1. The identity check ignores any
                            // dialog other than the current one.
                            if (loadingDialog == dialogInterface) {
                                count = 0;
                                loadingDialog = null;
                            }
                        }
                    });
                    loadingDialog.show();
                }
            }
        });
    }

    public static void closeLoadingDialog() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.count -= 1;
                // Clamping at zero stops extra close calls from pushing count negative, which
                // would make a later show skip creating the dialog.
                if (count <= 0) {
                    count = 0;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }
}
