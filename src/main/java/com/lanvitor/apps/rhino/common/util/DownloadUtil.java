/*
 * Downloads a file from a URL into one fixed path in the app's files directory while a loading
 * dialog is shown. It then opens the file in the bundled pdf.js viewer through the jarvisWebview
 * router page, under the given title.
 */
package com.lanvitor.apps.rhino.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.segment.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载
 *
 */
public class DownloadUtil {
    public static void download(Context context, String url, String pageTitle) {
        // The dialog is dismissed on completion, on error or on an empty url.
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        // Every call writes to this same path, so a new download replaces the previous preview
        // file.
        final String path = context.getFilesDir().getAbsolutePath() + "/MyDownLoad/pdf_preview.pdf";
        if (!TextUtils.isEmpty(url)) {
            // A null or empty title falls back to the default label.
            final String titleText = TextUtils.isEmpty(pageTitle) ? "预览pdf" : pageTitle;
            // setForceReDownload(true) makes FileDownloader fetch again even when a finished file
            // already exists at the path.
            FileDownloader.getImpl().create(url)
                    .setPath(path)
                    .setForceReDownload(true)
                    .setListener(new FileDownloadListener() {
                        @Override
                        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        public void completed(BaseDownloadTask task) {
                            loadingDialog.dismiss();
                            // nav ends up as {centerMode: {text: titleText}}.
                            Map<String, Object> nav = new HashMap<String, Object>();
                            Map<String, Object> title = new HashMap<String, Object>();
                            title.put("text", titleText);
                            nav.put("centerMode", title);

                            // The local file path is appended unencoded as the viewer's file query
                            // parameter.
                            IntellijCall
                                    .create("jarvisWebview", "open")
                                    .put("url", "file:///android_asset/pdfjs/web/viewer.html?file=" + task.getPath())
                                    .put("nav", nav)
                                    .call(context);
                        }

                        @Override
                        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        public void error(BaseDownloadTask task, Throwable e) {
                            // On failure the user only sees a short toast; the Throwable is not
                            // logged.
                            loadingDialog.dismiss();
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void warn(BaseDownloadTask task) {

                        }
                    }).start();
        } else {
            // With an empty url nothing is downloaded and the dialog is closed at once.
            loadingDialog.dismiss();
        }
    }
}
