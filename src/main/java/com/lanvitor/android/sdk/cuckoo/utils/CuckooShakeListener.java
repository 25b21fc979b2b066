/*
 * Turns the end of a shake gesture into a feedback dialog on the current activity. No dialog is
 * shown when there is no activity, when Cuckoo.isTempShakeEnable is true, or when the current page
 * is ignored. The isShow flag and a weak reference to the hosting activity keep a second dialog
 * off an activity that already shows one. Each callback of the shared feedBackInterface clears
 * isShow. Choosing feedback starts a capture, while closing opens either the
 * "cuckooDefaultSetting" route or a web page under the H5 upload URL, depending on
 * Cuckoo.extraInfo.isSettingIsNative().
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.cuckoo.UploadManager;
import com.lanvitor.android.sdk.cuckoo.trigger.capture.CaptureManager;
import com.lanvitor.android.sdk.cuckoo.trigger.shack.OnShakeListener;
import com.lanvitor.android.sdk.cuckoo.trigger.shack.ShakeFeedBackDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CuckooShakeListener implements OnShakeListener {


    /**
     * True from just before a dialog is shown until one of its callbacks runs or show() throws.
     */
    private boolean isShow = false;
    /**
     * Held weakly so the dialog's activity can still be garbage-collected. It is compared by
     * identity with the current activity.
     */
    private WeakReference<Activity> showOn;
    private ShakeFeedBackDialog.FeedBackInterface feedBackInterface = new ShakeFeedBackDialog.FeedBackInterface() {
        @Override
        public void onFeedBack(DialogInterface dialog) {
            CommonUtils.onEvent("FEEDBACK_YYY_FEEDBACK");
            CommonUtils.log("\u5f00\u59cb\u53cd\u9988");
            // The capture uses whichever activity is current when the button is pressed, not
            // necessarily the one the dialog was shown on.
            Activity activity = Cuckoo.getCurrentActivity();
            if (activity != null) {
                // 开始采集
                new CaptureManager().startCapture(activity);
            }
            dialog.dismiss();
            isShow = false;
        }

        @Override
        public void onClose(DialogInterface dialog) {
            CommonUtils.onEvent("FEEDBACK_YYY_CLOSE");
            String uploadUrl = UploadManager.H5_URL_SELECTOR.select();
            if (Cuckoo.extraInfo.isSettingIsNative()) {
                HashMap<String, Object> params = new HashMap<>();
                try {
                    // Routing errors are only printed, so the dialog is still dismissed and isShow
                    // reset below.
                    Router.parse(RouteIntent.createWithParams("cuckooDefaultSetting", "open", params)).call(Cuckoo.getApplication());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("url", uploadUrl + "/projects/sample/sample-h5/feedback.html");
                try {
                    Router.parse(RouteIntent.createWithParams("webv", "open", params)).call(Cuckoo.getApplication());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dialog.dismiss();
            isShow = false;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            CommonUtils.log("\u53d6\u6d88\u672c\u6b21\u53cd\u9988");
            CommonUtils.onEvent("FEEDBACK_YYY_CANCEL");
            isShow = false;
        }
    };


    @Override
    public void onShake() {

    }

    @Override
    public void onShakeStop() {
        CommonUtils.onEvent("FEEDBACK_YYY_START");
        // 没有最外层的activity
        if (Cuckoo.getCurrentActivity() == null) {
            return;
        }

        if (Cuckoo.isTempShakeEnable) {
            return;
        }

        if (CommonUtils.isIgnore()) {
            return;
        }

        showFeedBackDialog();
    }

    private void showFeedBackDialog() {
        Activity currentActivity = Cuckoo.getCurrentActivity();

        if (currentActivity == null) {
            return;
        }

        // A dialog left behind by a recreated or finished activity no longer blocks.
        if (isShow && showOn.get() == currentActivity) {
            return;
        }

        if (currentActivity.isFinishing()) {
            return;
        }

        // Both fields are set on every show, so showOn is non-null whenever isShow is true.
        isShow = true;
        showOn = new WeakReference<>(currentActivity);

        try {
            new ShakeFeedBackDialog(currentActivity, feedBackInterface).show();
        } catch (Exception ignored) {
            // Clearing the flag after a failed show lets the next shake try again.
            isShow = false;
        }

    }

}
