/*
 * Saves a remote image to the gallery: open asks for storage permissions, then downloads the URL
 * on a new thread into a millisecond-timestamped .png inside a folder named after the host app. On
 * success it posts back to the UI thread to ask the media scanner to index the file and shows a
 * toast. A failed download shows a failure toast, and a denied permission shows a hint to enable
 * storage access. The context passed to open must be an Activity, since it is cast for the
 * permission request.
 */
package com.lanvitor.android.sdk.pureshare.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvitor.android.sdk.pureshare.util.permission.RxPermissions;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.sdk.widget.toast.SCToast;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public class SaveImageRouter {

    public static void open(final Context context, final String finalUrl) {
        // A non-Activity context throws ClassCastException here before any permission is
        // requested.
        RxPermissions mRxPermission = new RxPermissions((Activity) context);
        mRxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe(new Observer<Boolean>() {
                @Override public void onSubscribe(Disposable d) {

                }

                @Override public void onNext(Boolean granted) {
                    if (granted) {
                        downloadMedia(context, finalUrl, new OnDownloadListener() {
                            @Override public void onSuccess(final String path) {
                                // The listener is called from the download thread, so the media
                                // scan and toast are posted to the UI thread.
                                if(context instanceof Activity){
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            galleryAddPic(context, path);
                                            SCToast.toast(context, "图片保存成功", Toast.LENGTH_SHORT);
                                        }
                                    });
                                }
                            }

                            @Override public void onFail() {
                                if(context instanceof Activity){
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SCToast.toast(context, "图片保存失败", Toast.LENGTH_SHORT);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        SCToast.toast(context, "请在设置中打开应用存储权限", Toast.LENGTH_SHORT);
                    }
                }

                // Permission errors are swallowed, so no toast is shown in that case.
                @Override public void onError(Throwable e) {

                }

                @Override public void onComplete() {

                }
            });
    }

    private static void downloadMedia(final Context context, final String urlPath, final OnDownloadListener listener) {
        // A plain thread per download keeps network and file I/O off the UI thread; nothing
        // cancels it if the Activity finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadMediaRun(context,urlPath, listener);
            }
        }).start();
    }

    private static void downloadMediaRun(final Context context, String urlPath, final OnDownloadListener listener) {
        // Starts with File.separator because createDir appends it directly to an absolute path.
        String subFolder = File.separator +
            Sdk.getHostInfo().getAppName();

        try {
            URL url = new URL(urlPath);
            // The millisecond timestamp keeps names distinct across saves; the .png extension is
            // used whatever format the server returns.
            String name = System.currentTimeMillis() + ".png";
            String filename = createDir(context, name, subFolder);
            byte[] buffer = new byte[8192];
            int i = 0;
            BufferedInputStream bis = new BufferedInputStream(url.openStream());
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filename));
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((i = bis.read(buffer)) > -1) {
                bos.write(buffer, 0, i);

            }
            bos.flush();
            bos.close();
            bis.close();
            // Called only after the output is flushed and closed, so the scanner sees the complete
            // file.
            listener.onSuccess(filename);

        } catch (IOException e) {
            // A malformed URL is a MalformedURLException, an IOException, so it also ends here and
            // reports failure.
            listener.onFail();
            e.printStackTrace();
        }
    }

    interface OnDownloadListener{
        void onSuccess(String path);
        void onFail();
    }

    public static void galleryAddPic(Context context, String path) {
        // Asks the media scanner to index the saved file so it appears in gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Picks the public DCIM folder when external storage is mounted and the app cache otherwise,
     * appends dirName or "/Camera" if it is empty, and creates the folder; e.g. dirName "/App" and
     * name "123.png" give ".../DCIM/App/123.png".
     */
    public static String createDir(Context context, String fileName, String dirName) {

        File dir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            dir = context.getCacheDir();
        }

        if (!TextUtils.isEmpty(dirName)) {
            dir = new File(dir.getAbsolutePath() + dirName);
        } else {
            dir = new File(dir.getAbsolutePath() + "/Camera");
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir + "/" + fileName;
    }
}
