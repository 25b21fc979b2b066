/*
 * Extends Hototogisu's file helpers with the steps Cuckoo's log upload and screenshots need. unzip
 * spreads an archive into a folder and groups its files by plugin code, sortFiles orders a group
 * by name, combineFiles joins it into one file, and zip packs files for upload. Each step deletes
 * its inputs once done, so files move through the chain rather than being copied. IO failures are
 * logged, not thrown.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Cuckoo's file work: Hototogisu's file operations plus the unpacking of its archive into one file
 * a plugin, the upload zip and the screenshots.
 */
public final class FileUtils extends com.lanvitor.android.sdk.hototogisu.utils.FileUtils {

    public static boolean deleteFile(String filePath) {
        return deleteFile(new File(filePath));
    }

    /**
     * Unpacks the zip into {@code destDir}; each file goes into {@code filesMap} under its plugin
     * code (the entry name up to the first dot).
     */
    public static void unzip(String zipPath, String destDir, Map<String, List<File>> filesMap) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            // getNextEntry positions the stream at the next entry's data, so copy reads just that
            // entry until read reports its end.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Only the last name part is kept, so entries from nested folders land directly in
                // destDir and a later entry with the same name overwrites the earlier file.
                String name = new File(entry.getName()).getName();
                File file = new File(destDir, name);
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
                // Example: "crash.001.log" gets the key "crash"; a name without a dot is its own
                // key.
                String key = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
                List<File> files = filesMap.get(key);
                if (files == null) {
                    files = new ArrayList<>();
                    filesMap.put(key, files);
                }
                files.add(file);
            }
        } catch (IOException e) {
            CommonUtils.log("日志解压失败: " + e.getMessage());
        }
        // The archive is deleted even when unpacking stopped part way, leaving only the files
        // already written.
        deleteFile(zipPath);
    }

    /**
     * Packs the files (none when null) into {@code dir/name} and deletes them.
     */
    public static File zip(String dir, String name, List<File> files) {
        File zip = new File(dir, name);
        // The zip file is created even with no files and returned in every case, so a failed write
        // still yields a path to an empty or partial archive.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            if (files != null) {
                for (File file : files) {
                    out.putNextEntry(new ZipEntry(file.getName()));
                    try (InputStream in = new FileInputStream(file)) {
                        copy(in, out);
                    }
                    out.closeEntry();
                    // Each source is removed right after its entry is written; on an IO failure
                    // the remaining files stay where they are.
                    deleteFile(file);
                }
            }
        } catch (IOException e) {
            CommonUtils.log("日志打包失败: " + e.getMessage());
        }
        return zip;
    }

    /**
     * Oldest first: Hototogisu names its files by their time.
     */
    public static void sortFiles(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                // Names compare as strings, so this is oldest first only while the time-based
                // names share the same length and form.
                return lhs.getName().compareTo(rhs.getName());
            }
        });
    }

    /**
     * Joins the files, in order, into one at {@code destPath} and deletes them.
     */
    public static File combineFiles(List<File> files, String destPath) {
        File dest = new File(destPath);
        for (File file : files) {
            try {
                // mergeFile is inherited from the Hototogisu helpers; a file that fails to merge
                // is logged and still deleted, so its content is missing from the result.
                mergeFile(dest, file);
            } catch (IOException e) {
                CommonUtils.log("日志合并失败: " + e.getMessage());
            }
            deleteFile(file);
        }
        return dest;
    }

    /**
     * Saves the bitmap as a PNG in {@code dir}; its path, or "" when it could not be written.
     */
    public static String saveBitmap(String dir, Bitmap bitmap) {
        createOrExistsDir(dir);
        // Named by the current milliseconds, so two saves within the same millisecond write the
        // same file.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            CommonUtils.log("截图保存失败: " + e.getMessage());
            return "";
        }
    }

    /**
     * Whether the app may write the screenshot; asks the user when it may not yet.
     */
    public static boolean requestWritePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 0; the user's answer arrives in the activity's permission callback, so a
        // caller that got false has to try again after the user decides.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        return false;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read signals the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
