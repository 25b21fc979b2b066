/*
 * Static helpers on java.io.File that report failure as false or -1 instead of throwing; only
 * mergeFile lets an IOException out.
 */
package com.lanvitor.android.sdk.hototogisu.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The file operations of the log writer.
 */
public class FileUtils {

    public static boolean createOrExistsDir(String dirPath) {
        File dir = new File(dirPath);
        // An existing directory counts as success; a regular file at the path makes mkdirs fail,
        // so the result is false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createOrExistsFile(String filePath) {
        return createOrExistsFile(new File(filePath));
    }

    public static boolean createOrExistsFile(File file) {
        if (file.exists()) {
            // An existing path succeeds only if it is a regular file, not a directory.
            return file.isFile();
        }
        File parent = file.getParentFile();
        try {
            // Missing parent directories are created first; an IOException from createNewFile
            // becomes false.
            return (parent == null || createOrExistsDir(parent.getPath())) && file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Replaces a file of the destination's name.
     */
    public static boolean moveFile(File src, File dest) {
        // An existing destination that cannot be deleted gives false, and src is not renamed.
        return (!dest.exists() || dest.delete()) && src.renameTo(dest);
    }

    public static boolean rename(File file, String newName) {
        return file.renameTo(new File(file.getParentFile(), newName));
    }

    /**
     * Appends the content of {@code from} to {@code to}.
     */
    public static void mergeFile(File to, File from) throws IOException {
        // The file is opened in append mode; try-with-resources closes the stream even if the copy
        // throws.
        try (OutputStream out = new FileOutputStream(to, true)) {
            Files.copy(from.toPath(), out);
        }
    }

    public static boolean deleteFile(File file) {
        // null gives false; a file that does not exist already counts as deleted.
        return file != null && (!file.exists() || file.delete());
    }

    public static boolean deleteAllInDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        boolean deleted = true;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleted &= deleteAllInDir(file.getPath());
                }
                // The &= keeps going after a failure, so every entry is tried, and the result is
                // false if any delete failed. The directory itself is kept, and a path that lists
                // nothing returns true.
                deleted &= file.delete();
            }
        }
        return deleted;
    }

    /**
     * -1 when there is no such file.
     */
    public static long getFileLength(String filePath) {
        File file = new File(filePath);
        // A directory also gives -1.
        return file.isFile() ? file.length() : -1;
    }
}
