/*
 * Creates the loading dialog lazily on the first show and reuses that same dialog afterwards.
 */
package com.lanvitor.segment.dialog;

import android.app.Activity;

/**
 * Shows and hides one LoadingDialog for an activity; calls after the activity finished are ignored.
 */
public class DialogHelper {

    private final Activity mActivity;
    private LoadingDialog mLoadingDialog;

    public DialogHelper(Activity activity) {
        mActivity = activity;
    }

    public void showLoadingDialog() {
        // Showing a dialog over a finishing activity can fail with a bad window token, so the show
        // is skipped.
        if (mActivity.isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mActivity);
        }
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        // Only a dialog that is showing gets dismissed, so a repeated hide or a hide before any
        // show does nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !mActivity.isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }
}
