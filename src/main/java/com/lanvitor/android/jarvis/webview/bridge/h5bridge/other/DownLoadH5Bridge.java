/*
 * Downloads a zip archive from the URL the page supplies into the app's files directory and unzips
 * it into that same directory. Meanwhile a non-cancelable horizontal progress dialog shows the
 * percentage. When it finishes, the fragment is reloaded through loadWithReplaceUrl with the asset
 * prefix and the files-directory prefix. Without a connected network, only a toast is shown. The
 * page's callback is never invoked.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.other;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.DownloadH5Bean;
import com.lanvitor.android.jarvis.webview.bridge.widget.download.DownloadHelper;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewManager;

import java.io.File;

public class DownLoadH5Bridge extends JarvisWebviewJsBridge<DownloadH5Bean, Void> {
    /**
     * Shared between showProgressDialog and the listener methods. It is created in onStarted and
     * replaced on every new download.
     */
    private ProgressDialog progressDialog;

    /**
     * A maximum of 100 matches the percentage values that onProgress receives. Making the dialog
     * non-cancelable keeps the user from dismissing it mid-download.
     */
    private void showProgressDialog(Activity context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setTitle("更新中");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onTriggered(final JarvisWebviewFragment fragment, String url, DownloadH5Bean parameter, JsToNativeCallBack<Void> callBack) {

        final Activity context = fragment.getActivity();
        if (context == null) return;

        boolean hasNetWorkAvailable = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // The network counts as available only when an active network exists and reports itself as
        // connected.
        if (null != networkInfo && networkInfo.isConnected()) {
            hasNetWorkAvailable = true;
        }


        if (!hasNetWorkAvailable) {
            Toast.makeText(context, "无法连接网络!", Toast.LENGTH_SHORT).show();
            return;
        }

        String downloadUrl = parameter.getUrl();


        DownloadHelper downloadHelper = new DownloadHelper();
        // A millisecond timestamp names the archive, so repeated downloads write to different
        // files.
        String filename = System.currentTimeMillis() + ".zip";
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator;
        String saveFileName = filePath + filename;
        // The unzip target is the same directory as the archive, which is the files-directory root
        // that the reload prefix in onFinished points to.
        String unzipFileDir = filePath;

        downloadHelper.startDownload(downloadUrl, saveFileName, unzipFileDir, new DownloadHelper.OnDownloadListener() {
            @Override
            public void onStarted() {
                showProgressDialog(context);
            }

            @Override
            public void onProgress(int current) {
                progressDialog.setProgress(current);
                // A value of 100 is treated as the end of the download, and the message switches
                // to the unzipping stage.
                if (current != 100) {
                    progressDialog.setMessage(current + "/100");
                } else {
                    progressDialog.setMessage("解压中...");
                }
            }

            @Override
            public void onFinished(String path) {
                progressDialog.cancel();
                JarvisWebviewManager.loadWithReplaceUrl(fragment, "file:///android_asset/", "file://" + context.getFilesDir().getAbsolutePath() + "/");
            }

            @Override
            public void onDownloadError(Exception e) {
                // Download and unzip errors only close the dialog and print the stack trace. The
                // page is not told.
                e.printStackTrace();
                progressDialog.cancel();
            }

            @Override
            public void onUnZipError(Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
            }
        });
    }

    @Override
    public String nameOfBridge() {
        return "DownLoadH5Handler";
    }
}
