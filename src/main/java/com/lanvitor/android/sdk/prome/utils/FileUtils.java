/*
 * Builds the paths under the app's files/prome directory that the upgrade writes to, and creates
 * that directory on every root lookup so callers can write at once. Package file names come from
 * hashing their URL. The other helpers format text, delete files and measure free space.
 */
package com.lanvitor.android.sdk.prome.utils;

import com.lanvitor.android.sdk.prome.Prome;

import java.io.File;
import java.util.Locale;

/**
 * Where the upgrade keeps its files: files/prome of the app (shared with the installer by
 * PromeFileProvider), holding the saved upgrade info, the packages and their download progress.
 */
public class FileUtils {

    public static String getDefaultSaveRootPath() {
        File dir = new File(Prome.getContext().getFilesDir(), "prome");
        // The result is ignored: an existing directory makes mkdirs return false, yet the path is
        // still usable.
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getUpgradeFilePath() {
        return new File(getDefaultSaveRootPath(), "upgrade.json").getPath();
    }

    /**
     * A package's file name: the MD5 of its URL, so each URL downloads to a file of its own.
     */
    public static String generateFileName(String url) {
        return MD5.md5(url) + ".apk";
    }

    public static String formatString(String format, Object... args) {
        // Locale.ENGLISH keeps digits ASCII whatever the device locale, so formatted names never
        // vary by language.
        return String.format(Locale.ENGLISH, format, args);
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /**
     * The space left on the volume that holds the file at path.
     */
    public static long getFreeSpaceBytes(String path) {
        return new File(path).getParentFile().getUsableSpace();
    }
}
