/*
 * Reads and writes the upgrade's saved state as UTF-8 JSON through one shared Gson. The last found
 * upgrade info lives at a path the caller gives, and each download's model lives at its own info
 * file. create makes a new download model for an upgrade's URL under the prome directory.
 * deleteDownloadFiles removes all three files of a download.
 */
package com.lanvitor.android.sdk.prome.utils;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.prome.model.FileDownloadModel;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The upgrade's saved state, as JSON files: the upgrade info found by the last check and each
 * download's progress.
 */
public class PromeUtils {

    private static final Gson GSON = new Gson();

    public static UpgradeInfo getUpgradeInfoFromLocal(String path) {
        return read(path, UpgradeInfo.class);
    }

    public static boolean saveLocal(UpgradeInfo upgradeInfo, String path) {
        return write(path, upgradeInfo);
    }

    public static FileDownloadModel getDownloadModelFromLocal(String path) {
        return read(path, FileDownloadModel.class);
    }

    public static boolean saveLocal(FileDownloadModel downloadModel) {
        // The model names its own info file, so this overload takes no path.
        return write(downloadModel.getInfoFilePath(), downloadModel);
    }

    /**
     * Deletes a download's package, its partial file and its saved progress.
     */
    public static void deleteDownloadFiles(FileDownloadModel downloadModel) {
        FileUtils.deleteFile(downloadModel.getTargetFilePath());
        FileUtils.deleteFile(downloadModel.getTempFilePath());
        FileUtils.deleteFile(downloadModel.getInfoFilePath());
    }

    /**
     * The download of an upgrade's package, where Prome.startDownload puts it.
     */
    public static FileDownloadModel create(UpgradeInfo upgradeInfo) {
        FileDownloadModel downloadModel = new FileDownloadModel();
        downloadModel.setUrl(upgradeInfo.getDownloadUrl());
        // The name comes from the URL's MD5, so a second create for the same URL points at the
        // same files as the first.
        downloadModel.setFileName(FileUtils.generateFileName(upgradeInfo.getDownloadUrl()));
        downloadModel.setPath(FileUtils.getDefaultSaveRootPath());
        return downloadModel;
    }

    /** The object saved at path, or null when there is none or it cannot be read. */
    private static <T> T read(String path, Class<T> type) {
        File file = new File(path);
        // A missing path or a directory returns null without any attempt to parse.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static boolean write(String path, Object value) {
        // Opening the stream truncates any earlier content. A return of false means the state was
        // not saved.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
