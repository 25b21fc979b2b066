/*
 * Fetches a file for one router call and answers through Router.invokeCallback with the routerId
 * it was given. handleGpsBridge keeps only the final name component of the URL's last path
 * segment, and falls back to "download" when there is none. DownloadHelper then saves to that
 * path, and its listener answers once, in onFinished. Success there is false if onDownloadError
 * came first.
 */
package com.lanvitor.apps.rhino.common.webview.bridge;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.apps.rhino.common.network.DownloadHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Route download (a web page's file download): downloads the URL into the app's download folder, under
 * the URL's file name, and answers the caller with success and the file's path.
 */
public class DownloadInitiator {

    public static void handleGpsBridge(Context context, final int routerId, String url) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) {
            // new File(name).getName() drops any directory part, so a decoded segment such as
            // "../a.pdf" becomes "a.pdf" and the file lands directly in dir.
            name = new File(name).getName();
            // These values name no file inside dir, so they count as no name and fall back to
            // "download" below.
            if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
                name = null;
            }
        }
        final String path = new File(dir, name == null ? "download" : name).getPath();
        new DownloadHelper().startDownload(url, path, new DownloadHelper.OnDownloadListener() {
            // Written by onDownloadError and read by onFinished; volatile so the read sees a write
            // made on another thread.
            private volatile boolean failed;

            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinished(String savePath) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", !failed);
                result.put("path", savePath);
                Router.invokeCallback(routerId, result);
            }

            @Override
            public void onDownloadError(Exception ex) {
                failed = true;
            }
        });
    }
}
