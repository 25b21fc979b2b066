/*
 * Saves videos into a dfc folder under the public DCIM directory and asks the media scanner to
 * index them, so gallery apps can list them. Saving copies the source under a new timestamped
 * name, and the scan is requested only when the copy succeeded.
 */
package com.lanvitor.apps.rhino.features.shortvideo.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FileUtils {

    /**
     * Computed once, when the class is loaded.
     */
    public static final String PHOTO_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/dfc";

    /**
     * The source file is copied, not removed. If the copy fails, no scan is requested.
     */
    public static void moveVideoToDCIM(Context context, String videoPath) {
        File videoFile = new File(videoPath);
        File dcimFile = new File(PHOTO_PATH);
        if (!dcimFile.exists()) {
            // Creates the folder and any missing parent folders on first use.
            dcimFile.mkdirs();
        }
        File targetFile = new File(dcimFile, createVideoFileName());
        if (copyFile(videoFile.getAbsolutePath(), targetFile.getAbsolutePath())) {
            // The empty listener means nothing waits for the scan to finish or reacts to it.
            MediaScannerConnection.scanFile(context, new String[]{targetFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        }
    }

    public static void scanFile(Context context, String path) {
        // Requests the same scan without copying, for a file that is already in place.
        MediaScannerConnection.scanFile(context, new String[]{new File(path).getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    /**
     * 以时间为格式命名
     */
    private static String createVideoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'video'_yyyyMMdd_HHmmssSSS",
                Locale.CHINA);
        // The random part takes the decimal string of nextDouble, removes its dot and keeps the
        // first five characters, so 0.734918 becomes 07349. This lowers the chance of two names
        // clashing within one millisecond.
        return format.format(date) + "_"
                + String.valueOf(new Random().nextDouble()).replace(".", "").substring(0, 5)
                + ".mp4";
    }

    /**
     * 拷贝文件
     *
     * @param filePathFrom 要拷贝的文件
     * @param filePathTo   拷贝到的地方
     */
    private static boolean copyFile(String filePathFrom, String filePathTo) {
        // Any exception while opening, reading or writing makes the result false. Each chunk is
        // written with the byte count its read returned, so the last partial buffer is copied
        // exactly.
        boolean isOk = true;
        try {
            FileInputStream in = new FileInputStream(filePathFrom);
            FileOutputStream out = new FileOutputStream(filePathTo);
            byte[] buf = new byte[1024];
            int length;
            while ((length = in.read(buf)) != -1) {
                out.write(buf, 0, length);
            }
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            isOk = false;
            e.printStackTrace();
        }
        return isOk;

    }
}
