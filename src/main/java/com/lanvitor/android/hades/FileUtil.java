/*
 * Static file helpers for reading a file into a string, copying a byte range between streams,
 * copying or deleting a whole file tree, and unzipping an archive. copyStream does all the byte
 * transfer: copyRecursively and unzip call it with Long.MAX_VALUE to copy to end of stream, and
 * ensureDirectory creates their target directories. Most helpers report failure through a boolean
 * or a null result. unzip instead throws IOException, and the tree walkers throw
 * NotFileAndDirectoryException for a path that exists but is neither a file nor a directory.
 */
package com.lanvitor.android.hades;

import android.support.annotation.Nullable;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 该类是工具类
 */
public final class FileUtil {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Used by readToString when the caller passes a null charset.
     */
    private static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    /**
     * Decodes the whole file with the given charset, or UTF-8 when charset is null. Any
     * IOException, including a missing file, yields null. The initial StringBuilder capacity is
     * the stream's available() byte count, or 4096 when that is zero or less. For example, a
     * 10-byte file starts at capacity 10. The text is then read in 1024-char chunks until read
     * returns -1.
     */
    @Nullable
    public static String readToString(File file, Charset charset) {
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = new FileInputStream(file);
            int remain = inputStream.available();
            int capacity = remain > 0 ? remain : 4096;
            charset = charset == null ? DEFAULT_CHARSET : charset;
            reader = new BufferedReader(new InputStreamReader(inputStream, charset));
            StringBuilder builder = new StringBuilder(capacity);
            char[] buffer = new char[1024];
            int length;
            while ((length = reader.read(buffer)) >= 0) {
                builder.append(buffer, 0, length);
            }
            return builder.toString();
        } catch (IOException e) {
            return null;
        } finally {
            // Closing the reader also closes the stream it wraps. The raw stream is closed
            // directly only when the reader was never built. closeQuietly ignores null, which
            // covers a failed open.
            if (reader != null) {
                closeQuietly(reader);
            } else {
                closeQuietly(inputStream);
            }
        }
    }

    /**
     * First skips offset bytes, looping because skip may skip fewer than asked. It stops early if
     * skip returns 0 or less, so an offset past the end simply leaves fewer bytes to copy. It then
     * copies at most size bytes in 4 KiB chunks and returns the count actually copied, which is
     * smaller than size when the input ends first. For example, size 5000 reads 4096 and then 904
     * bytes. Neither stream is closed; the caller owns both.
     */
    public static long copyStream(InputStream inputStream, OutputStream outputStream, long offset, long size)
            throws IOException {

        long total = 0;
        long skip = offset;
        while (skip > 0) {
            long cnt = inputStream.skip(skip);
            if (cnt <= 0) {
                break;
            }
            skip -= cnt;
        }
        int length = 4 * 1024;
        byte[] buffer = new byte[length];
        while (true) {
            long remain = size - total;
            if (remain <= 0) {
                break;
            }
            // The int cast cannot overflow, because the minimum is at most the 4096-byte buffer
            // length.
            int count = inputStream.read(buffer, 0, (int) Math.min(buffer.length, remain));
            if (-1 == count) {
                break;
            }

            outputStream.write(buffer, 0, count);
            total += count;
        }
        outputStream.flush();
        return total;
    }

    /**
     * Closes the object and swallows any Throwable from close. It returns null after a successful
     * close, and otherwise returns the argument unchanged: the same object if close threw, or null
     * if it was null.
     */
    public static <T extends Closeable> T closeQuietly(T t) {
        if (t != null) {
            try {
                t.close();
                t = null;
            } catch (Throwable ignore) {
                // ignore
            }
        }
        return t;
    }

    /**
     * Returns true when the path already is a directory or mkdirs creates it (with any missing
     * parents). It returns false when a non-directory already occupies the path or creation fails.
     */
    public static boolean ensureDirectory(File file) {
        if (file.exists()) {
            return file.isDirectory();
        }
        return file.mkdirs();
    }

    public interface TraverseCallback<T> {

        boolean process(T file);
    }

    /**
     * Copies a file, or a directory tree, to a destination that must not exist yet. A missing
     * source or an existing destination returns false, so nothing is ever overwritten. Directory
     * children are copied one by one, and the first failing child stops the copy with false,
     * leaving a partial tree behind.
     */
    public static boolean copyRecursively(File from, File to) {
        final boolean exists = from.exists();
        final boolean isFrom = !to.exists();

        if (!exists || !isFrom) {
            return false;
        }

        if (from.isFile()) {
            try {
                OutputStream outStream = new FileOutputStream(to);
                InputStream additionalSource = new FileInputStream(from);
                copyStream(additionalSource, outStream, 0, Long.MAX_VALUE);
                outStream.close();
                additionalSource.close();
                return true;
            } catch (IOException ignore) {
                // ignore
            }
            return false;
        } else if (from.isDirectory()) {
            if (!ensureDirectory(to)) {
                return false;
            }

            String[] list = from.list();
            // File.list returns null on an I/O error. In that case, as with an empty source, the
            // freshly created directory is kept and the copy counts as done.
            if (list == null || list.length == 0) {
                return true;
            }

            for (String fileName : list) {
                File src = new File(from, fileName);
                File dst = new File(to, fileName);
                boolean res = copyRecursively(src, dst);
                if (!res) {
                    return false;
                }
            }
            return true;
        } else {
            throw new NotFileAndDirectoryException(from);
        }
    }

    /**
     * A path that does not exist counts as already deleted. Directories are emptied depth-first
     * before the directory itself is deleted. The result is false if any single deletion in the
     * tree failed.
     */
    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }

        if (file.isFile()) {
            return file.delete();
        } else if (file.isDirectory()) {
            File[] listFiles = file.listFiles();

            if (listFiles == null || listFiles.length == 0) {
                // empty dir, delete self
                return file.delete();
            }

            // every child is tried even after a failure
            boolean ret = true;
            for (File listFile : listFiles) {
                if (!deleteRecursively(listFile)) {
                    ret = false;
                }
            }

            // The directory's own delete is attempted even after a child failed; it then fails as
            // well, since the directory is not empty.
            if (!file.delete()) {
                ret = false;
            }

            return ret;
        } else {
            throw new NotFileAndDirectoryException(file);
        }
    }

    /**
     * Extracts every entry and returns how many entries were processed, counting directory entries
     * too. When extractDir is null, it becomes a sibling of the archive named after the archive
     * minus its last extension: "data.zip" extracts into "data", and "archive" with no dot into
     * "archive_extract". Any failure aborts with an IOException, and entries already written stay
     * on disk.
     */
    public static int unzip(File zipFile, File extractDir) throws IOException {
        if (extractDir == null) {
            final String extractDirName;
            String zipFileName = zipFile.getName();
            final int seperatorIndex = zipFileName.lastIndexOf('.');
            if (seperatorIndex < 0) {
                extractDirName = zipFileName + "_extract";
            } else {
                extractDirName = zipFileName.substring(0, seperatorIndex);
            }

            extractDir = new File(zipFile.getParentFile(), extractDirName);
        }

        int cnt = 0;
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry nextEntry;
            while ((nextEntry = zipInputStream.getNextEntry()) != null) {
                String name = nextEntry.getName();
                File file = new File(extractDir.getAbsolutePath() + File.separator + name);

                // reject entries that would be written outside of the target dir
                String extractDirPath = extractDir.getCanonicalPath() + File.separator;
                // Canonical paths resolve ".." segments and symbolic links. The appended separator
                // stops a sibling such as "out2" from passing the prefix check for "out". With
                // extractDir /a/out, the entry "../x" resolves to /a/x and is rejected.
                if (!file.getCanonicalPath().startsWith(extractDirPath)) {
                    throw new IOException("entry is outside of the target dir: " + name);
                }

                // Archives may list files without separate directory entries, so every entry's
                // parent is created on demand. For the first top-level entry, that parent is
                // extractDir itself.
                File parentFile = file.getParentFile();
                if (parentFile.exists()) {
                    if (!parentFile.isDirectory()) {
                        throw new IOException("never happens");
                    }
                } else {
                    if (!parentFile.mkdirs()) {
                        throw new IOException("can't make dirs");
                    }
                }

                // Directory entries are created as directories; every other entry is written as a file.
                if (nextEntry.isDirectory()) {
                    if (!ensureDirectory(file)) {
                        throw new IOException("can't make dirs");
                    }
                    cnt++;
                    continue;
                }
                FileOutputStream outputStream = new FileOutputStream(file);
                // ZipInputStream reports end of stream at the end of the current entry, so this
                // copies only this entry's bytes. getNextEntry then moves on to the next entry.
                copyStream(zipInputStream, outputStream, 0, Long.MAX_VALUE);
                try {
                    outputStream.close();
                } catch (IOException ignore) {
                    // ignore
                }

                cnt++;
            }

        } finally {
            // Errors during cleanup are swallowed so they cannot replace an exception already
            // propagating from the loop.
            try {
                zipInputStream.closeEntry();
            } catch (IOException ignore) {
                // ignore
            }

            try {
                zipInputStream.close();
            } catch (IOException ignore) {
                // ignore
            }
        }
        return cnt;
    }

    /**
     * Unchecked exception thrown by copyRecursively and deleteRecursively for a path that exists
     * but is neither a regular file nor a directory. The message carries the path's absolute form.
     */
    public static class NotFileAndDirectoryException extends RuntimeException {
        private static final long serialVersionUID = -3201440538448253241L;

        public NotFileAndDirectoryException(File file) {
            super(file.getAbsolutePath() + ": is not a file nor a directory");
        }
    }

}
