/*
 * Tells the developer, on the current activity, that the last run's crash or ANR log was uploaded,
 * and shows its id and screenshot URL. If the app has set a share config, the dialog also offers
 * to share them.
 */
package com.lanvitor.android.sdk.cuckoo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.cuckoo.share.ShareParams;

/**
 * Debug builds: after the last run's crash was uploaded, tells the developer its trackId and
 * screenshot, and shares them through the share config the app set.
 */
public final class ExceptionShareDialog {

    public static void shareExceptionDialog(String trackId, String ossUrl) {
        show("上次崩溃日志已上报", trackId, ossUrl);
    }

    static void show(final String title, final String trackId, final String ossUrl) {
        final Activity activity = Cuckoo.getCurrentActivity();
        // Nothing is shown without a live, non-finishing activity, because the dialog needs its
        // window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A null listener on "关闭" only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("TrackId：" + trackId + "\n截图：" + ossUrl)
                .setNegativeButton("关闭", null);
        // The share button is added only when a share config exists at the moment the dialog is
        // built.
        if (Cuckoo.getShareConfig() != null) {
            builder.setPositiveButton("分享", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The share config is read again when the button is tapped. ossUrl serves as
                    // both the link and the image of the shared item.
                    Cuckoo.getShareConfig().showShareDialog(activity,
                            new ShareParams(title, "TrackId：" + trackId, ossUrl, ossUrl), null);
                }
            });
        }
        builder.show();
    }
}
