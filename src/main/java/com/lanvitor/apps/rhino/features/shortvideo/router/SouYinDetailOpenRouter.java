/*
 * Opens the detail preview for one video only after the runtime storage read and write permissions
 * are granted through AndPermission. On denial, nothing opens and a toast asks the user to enable
 * storage access.
 */
package com.lanvitor.apps.rhino.features.shortvideo.router;

import android.content.Context;

import com.lanvitor.android.sdk.fcprompt.toast.FCToast;
import com.lanvitor.apps.rhino.features.shortvideo.preview.PreviewActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class SouYinDetailOpenRouter {
    public static void openSouYinDetail(final Context context, final Integer videoId) {
        AndPermission.with(context)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Runs only when the permissions are granted, and hands the video id
                        // through unchanged.
                        PreviewActivity.createActivity(context, videoId);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Nothing is opened on denial; this toast is the only feedback.
                        FCToast.toast(context, "请打开存储权限", 1, 0);
                    }
                })
                .start();
    }
}
