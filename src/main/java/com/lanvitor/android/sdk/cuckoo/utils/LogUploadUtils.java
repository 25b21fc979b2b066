/*
 * Lays out the folders under the app's files directory for Cuckoo's uploads, screenshots and crash
 * and ANR images, and keeps the last upload's trackId in a single file that every write
 * overwrites.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import com.lanvitor.android.sdk.cuckoo.Cuckoo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Where Cuckoo keeps its files, under the app's files folder: the zips waiting for upload, the
 * screenshots (feedback, ANR, crash), and the last upload's trackId.
 */
public final class LogUploadUtils {

    /**
     * Computed when the class loads, so Cuckoo's application must be set before any of these paths
     * is first used.
     */
    private static final String ROOT = Cuckoo.getApplication().getFilesDir() + File.separator + "cuckoo_files";
    public static final String UPLOAD_PATH = ROOT + File.separator + "upload";
    public static final String IMG_DIR = ROOT + File.separator + "img";
    public static final String ANR_DIR = ROOT + File.separator + "anr";
    public static final String CRASH_DIR = ROOT + File.separator + "crash";
    private static final String LAST_TRACK_ID = ROOT + File.separator + "lastTrackId";

    /**
     * "" before the first upload.
     */
    public static String readLastTrackId() {
        try {
            return new String(Files.readAllBytes(new File(LAST_TRACK_ID).toPath()), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeTrackId(String trackId) {
        try {
            FileUtils.createOrExistsDir(ROOT);
            // ROOT is created first because Files.write creates the file but not its parent
            // folders.
            Files.write(new File(LAST_TRACK_ID).toPath(), trackId.getBytes("UTF-8"));
        } catch (IOException e) {
            CommonUtils.log("trackId 保存失败: " + e.getMessage());
        }
    }
}
