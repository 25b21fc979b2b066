package com.lanvitor.android.sdk.hototogisu.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The file operations of the log writer, on utilcode's FileUtils.
 */
public class FileUtils {

    public static boolean createOrExistsDir(String dirPath) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsDir(dirPath);
    }

    public static boolean createOrExistsFile(String filePath) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsFile(filePath);
    }

    public static boolean createOrExistsFile(File file) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsFile(file);
    }

    /**
     * Replaces a file of the destination's name.
     */
    public static boolean moveFile(File src, File dest) {
        return com.blankj.utilcode.util.FileUtils.moveFile(src, dest, null);
    }

    public static boolean rename(File file, String newName) {
        return com.blankj.utilcode.util.FileUtils.rename(file, newName);
    }

    /**
     * Appends the content of {@code from} to {@code to}.
     */
    public static void mergeFile(File to, File from) throws IOException {
        try (OutputStream out = new FileOutputStream(to, true)) {
            Files.copy(from.toPath(), out);
        }
    }

    public static boolean deleteFile(File file) {
        return com.blankj.utilcode.util.FileUtils.delete(file);
    }

    public static boolean deleteAllInDir(String dirPath) {
        return com.blankj.utilcode.util.FileUtils.deleteAllInDir(dirPath);
    }

    /**
     * -1 when there is no such file.
     */
    public static long getFileLength(String filePath) {
        return com.blankj.utilcode.util.FileUtils.getFileLength(filePath);
    }
}
