/*
 * Shows the upload notice for the last run's ANR, reusing the crash dialog with a different title.
 */
package com.lanvitor.android.sdk.cuckoo.ui;

/**
 * Debug builds: the last run's ANR was uploaded (see {@link ExceptionShareDialog}).
 */
public final class AnrShareDialog {

    public static void shareAnrDialog(String sessionId, String ossUrl) {
        // The sessionId fills the dialog's TrackId line.
        ExceptionShareDialog.show("上次ANR日志已上报", sessionId, ossUrl);
    }
}
