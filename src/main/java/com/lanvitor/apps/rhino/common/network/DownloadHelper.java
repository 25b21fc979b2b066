/*
 * Downloads a URL to a file in a background AsyncTask and reports start, progress, errors and
 * completion to a listener on the UI thread. startDownload stores the target path and listener in
 * static fields that the task reads. Because those fields are shared by every task, the latest
 * call sets them for all tasks. The file is written in 4096-byte chunks, and a percentage is
 * computed from the reported content length.
 */
package com.lanvitor.apps.rhino.common.network;

import android.os.AsyncTask;

import com.lanvitor.android.jarvis.webview.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadHelper {

    private static String savePath;//保存路径
    /**
     * Called from onPreExecute, onProgressUpdate and onPostExecute, all of which run on the UI
     * thread.
     */
    private static OnDownloadListener listener;

    public void startDownload(String url, String path, OnDownloadListener listener) {
        savePath = path;
        DownloadHelper.listener = listener;
        new DownloadTask2().execute(new String[]{url});
    }

    public interface OnDownloadListener {
        void onStarted();

        void onProgress(int progress);

        void onFinished(String path);

        void onDownloadError(Exception ex);
    }

    static class DownloadTask2 extends AsyncTask<String, String, String> {

        private Exception error;

        private DownloadTask2() {
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Only urls[0] is used, and startDownload passes exactly one URL.
                URL url = new URL(urls[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();

                int lenghtOfFile = conexion.getContentLength();

                LogUtil.instance().d("ANDROID_ASYNC",
                        "Length of file: " + lenghtOfFile);

                // The bytes come from a stream opened by url.openStream(), not from the connection
                // used to read the length.
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(savePath);

                byte data[] = new byte[4096];
                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {

                    total += count;

                    //percentage of the file downloaded so far
                    int progress = ((int) (total * 100 / lenghtOfFile));
                    // The percentage is computed as a long before the cast. For example, 2048 of
                    // 8192 bytes gives 204800 / 8192 = 25. Values of 0 and 1 are not published.
                    if (progress > 1) {
                        publishProgress(String.valueOf(progress));
                    }
                    //write the chunk just read to the file
                    output.write(data, 0, count);
                }

                //then close everything
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // Kept here and reported on the UI thread from onPostExecute, before onFinished.
                error = e;
            }
            // The result is always null, so completion reports savePath instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (error != null) {
                listener.onDownloadError(error);
            }
            onDownloadComplete(result);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            updateProgress(progress);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts.
            listener.onStarted();
        }

        protected void updateProgress(String... progress) {
            LogUtil.instance().d("ANDROID_ASYNC", progress[0]);
            // Progress travels as a String and is parsed back to an int here.
            int p = Integer.parseInt(progress[0]);
            listener.onProgress(p);
        }

        protected void onDownloadComplete(String result) {
            // Always reports the saved path, even after an error (reported just before).
            listener.onFinished(savePath);
        }
    }

}
