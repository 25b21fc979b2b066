/*
 * Decodes base64 image text to bitmaps and writes them into a folder named after the app on
 * external storage. It then registers each file with the media store and asks for a media scan.
 * RouterUtil.save and RouterUtil.share strip any header before the last comma, then decode and
 * write on a new background thread. save reports through Router.invokeCallback and a toast. share
 * passes the file to ShareEngine and deletes it when the share completes, fails or is cancelled.
 * Toasts appear only when the context is an Activity, posted to its UI thread.
 */
package com.lanvitor.android.sdk.pureshare.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.shareimp.WechatShareActionImp;
import com.lanvitor.android.sdk.widget.toast.SCToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * Bitmap 工具类，提供 base64 和 Bitmap 的转换，以及将 Bitmap 存储到相册
 */
public class BitmapUtil {

    /**
     * Returns null when the bytes do not decode to an image. Malformed base64 input also
     * returns null.
     */
    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes;
        try {
            bytes = Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // BitmapFactory returns null instead of throwing when the bytes are not an image, so both
        // kinds of bad input reach the caller as null.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Bitmap 保存到相册
     *
     * @return 返回真实路径，失败时返回 null
     */
    public static String saveImageToGallery(Context context, Bitmap bmp) {
        // The folder sits directly under the external storage root and is named after the host
        // app. If it is missing and mkdir fails, null is returned before anything is written.
        String appName = Sdk.getHostInfo().getAppName();
        File path = new File(Environment.getExternalStorageDirectory(), appName);
        if (!path.exists()) {
            if (!path.mkdir()) {
                return null;
            }
        }
        // The millisecond timestamp keeps names distinct between calls made in different
        // milliseconds.
        String fileName = "IMG_" + System.currentTimeMillis() + ".png";
        File file = new File(path, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The file is flushed and closed only after compress returns. Any IOException returns
            // null, and callers treat null as failure.
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        String realPath = file.getAbsolutePath();
        try {
            // Registers the written file with MediaStore. A FileNotFoundException here also
            // returns null, even though the file already exists on disk.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    realPath, fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + realPath)));
        // The absolute path returned here is what share later passes to ShareEngine and deletes.
        return realPath;
    }


    /**
     * 供路由调用的 bitmap 操作：
     * 1. share 将 base64 格式图片转为 File ，用于分享到微信
     * 2. save 将 base64 格式图片保存到相册
     */
    public static class RouterUtil {

        /**
         * 将 base64 格式图片保存到相册
         */
        public static void save(final Context context, final int requestCode, String base64) {
            // Taking the last comma-separated piece drops a data-URI header. For example,
            // "data:image/png;base64,AAAA" gives "AAAA", and text without a comma is used whole.
            String[] split = base64.split(",");
            final String payload = split.length > 1 ? split[split.length - 1] : base64;
            // Decoding and disk writes run off the caller's thread. Each path through run ends in
            // exactly one callbackSave.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = base64ToBitmap(payload);
                    if (bitmap == null) {
                        callbackSave(context, requestCode, false);
                        return;
                    }
                    String path = saveImageToGallery(context, bitmap);
                    // A null or empty path from saveImageToGallery counts as failure.
                    callbackSave(context, requestCode, !TextUtils.isEmpty(path));
                }
            }).start();
        }

        /**
         * 将 base64 格式图片转为 File ，用于分享到微信
         *
         * @param socialType circle 为微信朋友圈，friend 为微信朋友
         */
        public static void share(final Context context, final int requestCode, String base64, final String socialType) {

            // Same header stripping as save.
            String[] split = base64.split(",");
            final String payload = split.length > 1 ? split[split.length - 1] : base64;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = base64ToBitmap(payload);
                    // On decode failure, and below on save failure, a failure toast is shown for
                    // Activity contexts and no share is started.
                    if (bitmap == null) {
                        if (context instanceof Activity)
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SCToast.toast(context, "", "分享失败", 2000);
                                }
                            });
                        return;
                    }
                    String path = saveImageToGallery(context, bitmap);
                    if (TextUtils.isEmpty(path)) {
                        if (context instanceof Activity)
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SCToast.toast(context, "", "分享失败", 2000);
                                }
                            });
                        return;
                    }
                    // Each of the three callbacks deletes the saved file after the base behaviour
                    // runs, so the file written above does not outlive the share.
                    final File file = new File(path);
                    WechatShareActionImp imp = new WechatShareActionImp() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            file.delete();
                        }

                        @Override
                        public void onError(String message) {
                            super.onError(message);
                            file.delete();
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            file.delete();
                        }
                    };
                    // Only "circle" and "friend" start a share. Any other value ends the thread
                    // without a share or a toast.
                    switch (socialType) {
                        case "circle"://朋友圈
                            ShareEngine.shareToWeChatCircle(context, path, imp);
                            break;
                        case "friend"://微信朋友
                            ShareEngine.shareToWeChatFriend(context, path, imp);
                            break;
                        default:
                            break;
                    }
                }
            }).start();
        }

        /**
         * 回调函数
         */
        private static void callbackSave(final Context context, int requestCode, boolean isSuccess) {
            // Router.invokeCallback gets an empty map whatever the outcome, so the caller learns
            // only that the save finished. Success or failure shows only in the toast text and
            // icon.
            final String msg = isSuccess ? "图片已保存" : "图片保存失败";
            final String icon = isSuccess ? "done" : "";
            Router.invokeCallback(requestCode, Collections.<String, Object>emptyMap());
            if (context instanceof Activity)
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SCToast.toast(context, icon, msg, 2000);
                    }
                });
        }
    }
}
