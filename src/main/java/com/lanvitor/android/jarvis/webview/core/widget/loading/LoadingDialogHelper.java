/*
 * Shares one LoadingDialog among overlapping callers by counting show and close requests. Both
 * methods post their work to a main-thread Handler, so the counter and the dialog field are only
 * touched on that thread. The first show in a burst builds and shows the dialog. A close that
 * brings the count to zero or below dismisses it, and the dismiss listener then resets both the
 * count and the reference.
 */
package com.lanvitor.android.jarvis.webview.core.widget.loading;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.lanvitor.segment.dialog.LoadingDialog;

public class LoadingDialogHelper {

    private static LoadingDialog loadingDialog;
    /**
     * Number of show requests not yet matched by a close; read and written only inside runnables
     * run on mainHandler.
     */
    private static int refCount;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showLoadingDialog(final Context context) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refCount ++;
                if (refCount == 1) {
                    // The dialog uses the context passed with the request that raised the count to
                    // 1; contexts from later calls in the same burst are not used.
                    loadingDialog = new LoadingDialog(context);
                    loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The identity check keeps a late dismissal of an earlier dialog from
                            // clearing a newer one that was created after the count was reset.
                            if (loadingDialog == dialog) {
                                refCount = 0;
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
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refCount --;
                // Clamped at zero so that surplus closes do not leave a negative count: show→1,
                // close→0, close→-1→0, and the next show still reaches 1 and creates a dialog.
                if (refCount <= 0) {
                    refCount = 0;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

}
