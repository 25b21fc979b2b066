/*
 * Reads the saved upgrade info and then that package's saved download state on a background
 * thread. It returns the package file only if the download finished (status 2) and the MD5
 * matches. The main thread then installs that file and closes the page, unless the page is gone or
 * the task was cancelled first.
 */
package com.lanvitor.android.sdk.prome.prompt;

import android.app.Activity;
import android.os.AsyncTask;

import com.lanvitor.android.sdk.prome.model.FileDownloadModel;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.MD5;
import com.lanvitor.android.sdk.prome.utils.PlatformUtils;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Run when the download page is visible again: a package that finished downloading while the page
 * was hidden (its broadcast reached no one) is installed if its MD5 matches, and the page closes.
 * Cancelled (setPromeCancel) when the page pauses first.
 */
class ResumePromCheckTask extends AsyncTask<Void, Void, File> {

    /**
     * A weak reference keeps a closed page from being held by the running task.
     */
    private final WeakReference<Activity> page;
    /**
     * It is volatile because the page sets it while the background work may be running, and
     * onPostExecute reads it afterwards.
     */
    private volatile boolean promeCancel;

    ResumePromCheckTask(Activity page) {
        this.page = new WeakReference<>(page);
    }

    void setPromeCancel(boolean cancel) {
        promeCancel = cancel;
    }

    @Override
    protected File doInBackground(Void... nothing) {
        // Returns null when no upgrade info has been saved.
        UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
        if (upgradeInfo == null) {
            return null;
        }
        // The info file path comes from a model created for this upgrade info, so it points at
        // that package's ".info" file.
        FileDownloadModel downloadModel = PromeUtils.getDownloadModelFromLocal(PromeUtils.create(upgradeInfo).getInfoFilePath());
        // Status 2 means finished, so an absent state or a download still in progress installs
        // nothing.
        if (downloadModel == null || downloadModel.getStatus() != 2) {
            return null;
        }
        File apk = new File(downloadModel.getTargetFilePath());
        // An MD5 mismatch returns null, and that file is never installed.
        return MD5.checkMD5(upgradeInfo.getFileMd5(), apk) ? apk : null;
    }

    @Override
    protected void onPostExecute(File apk) {
        Activity activity = page.get();
        // All three conditions must hold: a verified file, no cancel, and a live page.
        if (apk != null && !promeCancel && activity != null) {
            PlatformUtils.installApk(activity, apk);
            activity.finish();
        }
    }
}
