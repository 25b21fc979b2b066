/*
 * Downloads an image URL on a new background thread into a folder named after the host app under
 * external storage. On success it asks the media scanner to index the file and shows a toast; on
 * failure it shows a failure toast. open wires the download to this user feedback. downloadMedia
 * only moves downloadMediaRun onto a thread, and downloadMediaRun does the blocking copy and calls
 * the listener on that worker thread.
 */
package com.lanvitor.android.sdk.media.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lanvitor.android.sdk.media.util.DebugUtil;
import com.lanvitor.android.sdk.media.util.PictureFileUtils;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.utils.ToastUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public class SaveImageRouter {

    public static void open(final Context context, String urlPath) {
        downloadMedia(context, urlPath, new OnDownloadListener() {
            public void onSuccess(final String path) {
                // The listener runs on the download thread, so UI work is posted to the UI thread.
                // A context that is not an Activity gets no toast and no gallery scan.
                if (context != null && context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            galleryAddPic(context, path);
                            ToastUtil.show("图片保存成功");
                        }
                    });
                }
            }

            public void onFail() {
                if (context != null && context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("图片保存失败");
                        }
                    });
                }
            }
        });
    }

    public static void downloadMedia(final Context context, final String urlPath, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadMediaRun(context, urlPath, listener);
            }
        }).start();
    }

    public static void downloadMediaRun(final Context context, final String urlPath, final OnDownloadListener listener) {
        String mediaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Sdk.getHostInfo().getAppName();
        try {
            URL url = new URL(urlPath);
            // The file name is the current time in milliseconds with a .png extension, whatever
            // the downloaded format is.
            final String path = PictureFileUtils.createDir(context, System.currentTimeMillis() + ".png", mediaPath);
            int byteread;
            int bytesum = 0;
            long byteSpeed = 0;
            byte[] buffer = new byte[8192];
            long oldTime = System.currentTimeMillis();
            long newTime;
            BufferedInputStream inStream = new BufferedInputStream(url.openStream());
            try {
                BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(path));
                // read returns -1 at end of stream, and each pass writes exactly the bytes it
                // read.
                while ((byteread = inStream.read(buffer)) > -1) {
                    bytesum += byteread;
                    outStream.write(buffer, 0, byteread);
                    newTime = System.currentTimeMillis();
                    // Divides by elapsed milliseconds (at least one), so bytes per millisecond
                    // approximates KB/s.
                    byteSpeed = bytesum / Math.max(1, newTime - oldTime);
                    DebugUtil.i("Download: " + bytesum + " byte(s)" + "    avg speed: " + byteSpeed + "  (kb/s)");
                }
                outStream.flush();
                outStream.close();
            } finally {
                // The input stream is closed even if writing fails; the IOException then reaches
                // the catch below and triggers onFail.
                inStream.close();
            }
            // This is called on the worker thread, after both streams are closed.
            listener.onSuccess(path);
        } catch (IOException e) {
            listener.onFail();
            e.printStackTrace();
        }
    }

    public static void galleryAddPic(Context context, String path) {
        // The broadcast asks the media scanner to index the file so it appears in the gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * The download callback interface is package-private.
     */
    interface OnDownloadListener {
        void onSuccess(String path);

        void onFail();
    }
}
