/*
 * Static file utilities for the storage package, built so that delete does not remove data: it
 * renames a path to a timestamped SUFFIX_DEL name through rename. rename first moves an occupied
 * destination to a numbered SUFFIX_BAK backup, then drops or restores that backup depending on
 * whether moving the source worked. revertBak later collapses leftover backups, restoring the
 * highest-numbered one per original name and deleting the rest. deleteRealSpecial is the only
 * method that calls File.delete. read and write move whole strings, and the private suffix helpers
 * that build and parse backup names must agree on the same name layout.
 */
package com.lanvitor.android.sdk.storage;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FileHelper {

    /**
     * Type selectors for exists, which rejects any other value; DIR is 1 << 1 = 2, so the two
     * never collide.
     */
    static final int FILE = 1;
    static final int DIR = 1 << 1;

    /**
     * 批量创建目录
     * 注意: 如果某个路径的目录已经存在, 则删除
     */
    static boolean mkdirs(final String... paths) {
        // An existing directory is kept as is; only a non-directory already sitting at the path is
        // moved aside with delete before mkdirs runs.
        for (String path : paths) {
            final File file = new File(path);

            if (file.exists()) {
                if (file.isDirectory()) {
                    continue;
                } else {
                    if (!delete(path)) return false;
                }
            }
            // File.mkdirs returns false if it cannot create the path, and the whole batch stops
            // there, leaving the directories made so far in place.
            if (!file.mkdirs()) return false;
        }

        return true;
    }

    /**
     * 批量创建文件
     * 注意: 如果某个文件已经存在, 则删除
     */
    static boolean newFiles(final String ... paths) {
        for (String path : paths) {
            // 创建文件所在目录
            final File file = new File(path);
            // The parent directories are created first; this result is not checked, so failure
            // shows up later as createNewFile returning false or throwing.
            mkdirs(file.getParent());

            // 如果文件已经存在, 则删除
            if (file.exists()) {
                // An existing file is moved aside through delete (a rename to a SUFFIX_DEL name),
                // so createNewFile below finds the name free.
                if (!delete(path)) return false;
            }

            // 创建文件
            try {
                // createNewFile returns false when the name is still taken, which ends the batch
                // with false.
                if (!file.createNewFile()) return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

	/**
	 * 是否存在
	 */
    static boolean exists(final int type, final String... paths) {
        // Every path must match the chosen type. A directory fails the FILE check and a plain file
        // fails the DIR check, and an empty paths array returns true.
        if (type != FILE && type != DIR) throw new AssertionError();
        switch (type) {
            case FILE:
                for (String path : paths) {
                    final File file = new File(path);
                    if (!file.exists() || !file.isFile()) return false;
                }
                break;
            case DIR:
                for (String path : paths) {
                    final File file = new File(path);
                    if (!file.exists() || !file.isDirectory()) return false;
                }
                break;
        }

        return true;
    }

    /**
     * 重命名文件或者目录
     */
    static boolean rename (final String src, final String dest) {
        // 检查入参
        if (TextUtils.isEmpty(src)) throw new AssertionError();
        if (TextUtils.isEmpty(dest)) throw new AssertionError();

        try {	            	
            // 如果源路径不存在, 则返回失败
            final File srcFile = new File(src);
            // A missing source gives false before the destination is touched.
            if (!srcFile.exists()) return false;

            // 如果路径已经被占用, 重命名目的文件
            final File destFile = new File(dest);
            // This stays null unless the destination was occupied; it then holds the backup name,
            // which the later steps either delete or restore.
            String destFileReName = null;
            if (destFile.exists()) {
                // list hands the filter full paths (parent + separator + name), so
                // startsWith(dest) matches backups of this exact destination path.
                List<String> bakFiles = FileHelper.list(new FileHelper.Filter<String>(){
                    @Override
                    public boolean doFilter(String filename) {
                        return filename.startsWith(dest) && filename.endsWith(StorageManagerInner.SUFFIX_BAK);
                    }
                }, destFile.getParent());

                // The loop keeps the largest backup index, and starting at -1 makes the first
                // backup index 0. For example, with backups 0 and 2 present, index ends at 2 and
                // the new backup is dest + SUFFIX_DOT + 3 + SUFFIX_BAK.
                int index = -1;
                for (String bakFile : bakFiles) {
                    int i = parseSuffixBakIndex(bakFile);
                    if (index > i) continue;
                    index = i;
                }

                destFileReName = generateSuffixBak(dest, index + 1);
                // This recursive call moves the current destination to the unused backup name,
                // which frees dest for the source.
                if (!FileHelper.rename(dest, destFileReName)) {
                    return false;
                }
            }

            // 重命名源文件名
            if (srcFile.renameTo(destFile)) {            	
                // 删除重命名的目的文件
                if(!TextUtils.isEmpty(destFileReName)) {
                	// Once the source sits at dest, the backup is retired through delete, which
                	// renames it to a timestamped SUFFIX_DEL name rather than erasing it.
                	if(!FileHelper.delete(destFileReName)) {                		
                		return false;
                	}
                }
                return true;
            } else {
            	// If the move failed, the backup is renamed back to dest so that the original
            	// destination reappears; the method then falls through to return false.
            	if(!TextUtils.isEmpty(destFileReName)) {
            		// 如果目的文件在重命名之前存在, 则恢复
            		FileHelper.revertBakSpecial(destFileReName);
            	}	            	
            }
        } catch (Exception e) {
            // Any exception, including a non-numeric backup index from parseSuffixBakIndex, is
            // printed and turned into a false result.
            e.printStackTrace();
        }

        return false;
    }

    static boolean revertBak (String ... paths) {
        // Collects every SUFFIX_BAK file directly inside the given directories; subdirectories are
        // not searched.
        List<String> files = list (new Filter<String>(){
            @Override
            public boolean doFilter(String filePath) {
                return filePath.endsWith(StorageManagerInner.SUFFIX_BAK);
            }
        }, paths);

        // Maps each original name to its highest backup index. For example, x.0 and x.2 backups
        // leave x mapped to 2.
        Map<String, Integer> keepIndexMap = new HashMap<String, Integer>();

        for (String file : files) {
            String filename = FileHelper.parseBakFilename(file);
            int index = FileHelper.parseSuffixBakIndex(file);

            if (keepIndexMap.containsKey(filename)) {
                int oldIndex = keepIndexMap.get(filename);
                int newIndex = Math.max(index, oldIndex);
                keepIndexMap.put(filename, newIndex);
            } else {
                keepIndexMap.put(filename, index);
            }
        }

        List<String> keepFiles = new ArrayList<String>();
        List<String> deleteFiles = new ArrayList<String>();

        // Second pass: the highest-index backup of each name is restored, and every other backup
        // of that name is retired.
        for (String file : files) {
            String filename = FileHelper.parseBakFilename(file);
            int index = FileHelper.parseSuffixBakIndex(file);
            if (keepIndexMap.containsKey(filename) && keepIndexMap.get(filename) == index) {
                keepFiles.add(file);
            } else {
                deleteFiles.add(file);
            }
        }

        // Restores run before retirements and stop at the first failure, so later files stay
        // untouched.
        for (String keepFile : keepFiles) {
            if (!FileHelper.revertBakSpecial(keepFile)) return false;
        }

        for (String deleteFile : deleteFiles) {
            if (!FileHelper.delete(deleteFile)) return false;
        }

        return true;
    }

    private static boolean revertBakSpecial (String path) {
        // Renames one backup back to its original name and reports whether that worked.
        File file = new File(path);
        if (!file.exists()) return false;

        String dest = FileHelper.parseBakFilename(path);
        File destFile = new File(dest);

        // If the original name is free, a single rename restores the backup.
        if (!destFile.exists()) {
            return file.renameTo(destFile);
        }

        // Otherwise the current occupant is first renamed to a timestamped SUFFIX_DEL name, then
        // the backup takes its place; if the first rename fails, nothing moves and the result is
        // false.
        String destDel = dest + FileHelper.getSuffixTimeStamp() + StorageManagerInner.SUFFIX_DEL;
        if (destFile.renameTo(new File(destDel))) {
            return file.renameTo(destFile);
        }

        return false;
    }

    /**
     * 读取
     * 注意：本方法读取是预期返回一个json对象字符串，所以读取时丢弃换行符。
     *
     * 处理成功则返回数据
     * 处理失败则返回空字符串
     */
    static String read (String path) {
        // The path must be non-empty. A missing file returns an empty string, and on an
        // IOException the text read before the error is returned.
        if (TextUtils.isEmpty(path)) throw new AssertionError();

        StringBuilder sb = new StringBuilder();
        File file = new File(path);

        if (file.exists()) {
            BufferedReader bfr = null;
            try {
                bfr = new BufferedReader(new FileReader(file));
                String content;
                // Lines are joined with no separator, so "a\nb" comes back as "ab".
                while((content = bfr.readLine()) != null) {
                    // 注意：通过readLine()读取文件时，最终会丢弃换行符。
                    sb.append(content);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileHelper.closeStream(bfr);
            }
        }

        return sb.toString();
    }

    /**
     * 写入
     * 注意：本方法写入的时候，不考虑格式化
     *
     * 处理成功则返回 true
     * 处理失败则返回 false
     */
    static boolean write (String path, String content) {
        // Both the path and the content must be non-empty. FileWriter replaces any existing
        // content of the file.
        if (TextUtils.isEmpty(path)) throw new AssertionError();
        if (TextUtils.isEmpty(content)) throw new AssertionError();

        File file = new File(path);

        FileWriter fwr = null;
        try {
            fwr = new FileWriter(file);
            fwr.write(content);
            // Closing here, inside the try, makes a failing flush on close raise IOException and
            // return false instead of true.
            fwr.close();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileHelper.closeStream(fwr);
        }

        return false;
    }

    /**
     * 删除文件或者目录
     * 通过重命名为 *.del 实现
     */
    static boolean delete(String path) {
        // The path must be non-empty, and an absent path counts as success.
        if (TextUtils.isEmpty(path)) throw new AssertionError();

        final File file = new File(path);
        if (file.exists()) {
            // The new name is path + SUFFIX_DOT + current milliseconds + SUFFIX_DEL. The
            // millisecond stamp keeps repeated deletes of the same path apart, and the data stays
            // on disk.
            final String del = path + getSuffixTimeStamp() + StorageManagerInner.SUFFIX_DEL;
            return rename(path, del);
        }
        // 如果文件不存在, 则返回成功
        return true;
    }

    /**
     * 列出目录下的文件
     * 注意: 不递归子目录
     */
    static List<String> list (Filter<String> filter, final String ... paths) {
        // Paths that do not exist or are not directories are skipped. A null filter accepts every
        // entry, and the result holds full paths in the order File.list returns them.
        List<String> list = new ArrayList<String>();

        for (String path : paths) {
            final File dir = new File(path);
            if (exists(DIR, path)) {
                String[] filenames = dir.list();
                for (String filename : filenames) {
                    String filepath = path + File.separator + filename;
                    if (filter != null) {
                        if (filter.doFilter(filepath)) {
                            list.add(filepath);
                        }
                    } else {
                        list.add(filepath);
                    }
                }
            }
        }

        return list;
    }

    /**
     * 删除真实文件或目录
     */
    static boolean deleteRealSpecial (String path) {
        // Removes data for real, unlike delete. A missing path counts as success, and a plain file
        // is deleted directly.
        File file = new File(path);

        // 如果文件不存在, 代表删除成功
        if (!file.exists()) return true;

        // 如果是文件则直接删除
        if (file.isFile()) {
            return file.delete();
        }

        // 如果是目录, 则广度优先删除
        {
            // allDir records directories in breadth-first order, so every parent appears before
            // its children.
            ArrayList<File> allDir = new ArrayList<File>();
            ArrayList<File> curDirList = new ArrayList<File>();
            curDirList.add(0, file);

            // Files are deleted as they are found and subdirectories are queued. The first file
            // that cannot be deleted stops the method, leaving the rest in place.
            while (curDirList.size() > 0) {
                File curDir = curDirList.remove(0);
                File[] subFiles = curDir.listFiles();
                for (File subFile : subFiles) {
                    if (subFile.isFile()) {
                        if (!subFile.delete()) return false;
                    } else {
                        curDirList.add(subFile);
                    }
                }
                allDir.add(curDir);
            }

            // Walking allDir backwards removes the deepest directories first, so each directory is
            // already empty when its turn comes.
            for (int i = allDir.size() - 1; i >= 0; i--) {
                if (!allDir.get(i).delete()) return false;
            }
        }

        return true;
    }

    private static String generateSuffixBak (String path, int index) {
        if (TextUtils.isEmpty(path)) throw new AssertionError();
        // The index must be zero or more.
        if (index < 0) throw new AssertionError();

        // A path that is already a backup has its suffix and old index stripped before the new
        // index is added. For example, f + SUFFIX_DOT + 4 + SUFFIX_BAK with index 5 becomes f +
        // SUFFIX_DOT + 5 + SUFFIX_BAK.
        if (path.endsWith(StorageManagerInner.SUFFIX_BAK)) {
            path = path.substring(0, path.length() - StorageManagerInner.SUFFIX_BAK.length());
            // The split on a literal dot isolates the old index as the last segment, and its
            // length plus SUFFIX_DOT is cut off.
            String[] parts = path.split("\\.");
            String tail = parts[parts.length - 1];
            path = path.substring(0, path.length() - tail.length() - StorageManagerInner.SUFFIX_DOT.length());
            return path + StorageManagerInner.SUFFIX_DOT + index + StorageManagerInner.SUFFIX_BAK;
        } else {
            return path + StorageManagerInner.SUFFIX_DOT + index + StorageManagerInner.SUFFIX_BAK;
        }
    }

    private static int parseSuffixBakIndex (String path) {
        if (TextUtils.isEmpty(path)) throw new AssertionError();
        // Strips SUFFIX_BAK and parses the segment after the last dot. NumberFormatException is
        // thrown when that segment is not an integer.
        path = path.substring(0, path.length() - StorageManagerInner.SUFFIX_BAK.length());
        String[] parts = path.split("\\.");
        String tail = parts[parts.length - 1];
        return Integer.parseInt(tail);
    }

    private static String parseBakFilename (String path) {
        if (TextUtils.isEmpty(path)) throw new AssertionError();
        // Inverse of generateSuffixBak: it removes SUFFIX_BAK, then the index and its SUFFIX_DOT,
        // and leaves the original path.
        path = path.substring(0, path.length() - StorageManagerInner.SUFFIX_BAK.length());
        String[] parts = path.split("\\.");
        String tail = parts[parts.length - 1];
        path = path.substring(0, path.length() - tail.length() - StorageManagerInner.SUFFIX_DOT.length());
        return path;
    }

    /**
     * A null stream is allowed, and errors on close are printed, not thrown.
     */
    private static void closeStream(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 删除文件/目录时，用于给重命名后的文件添加时间戳
    private static String getSuffixTimeStamp () {
        // Milliseconds since the epoch, prefixed with SUFFIX_DOT.
        return StorageManagerInner.SUFFIX_DOT + new Date().getTime();
    }

    /**
     * Callback used by list; returning true keeps the given full path.
     */
    static interface Filter<T> {

        boolean doFilter(T t);

    }

}
