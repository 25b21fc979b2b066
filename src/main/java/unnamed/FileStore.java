/*
 * Static helpers that turn every file step into a true/false result or an empty value instead of
 * throwing, so the bundle manager can chain them. They share the suffixes and the context held by
 * H5BundleManager, and the asset methods need that context to be set. copyFile, copyDir and unzip
 * call one another for nested trees, and copy moves the bytes for files, assets and zip entries.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The file steps of the H5 bundle manager, each answering whether it succeeded. Paths are absolute,
 * asset paths relative to the app's assets. A directory that is deleted is first renamed to
 * NAME.del (removed later by deleteDir); a file that is replaced by moveFile is kept as NAME.bak
 * until the move is done, so restoreBackups can put it back after an interrupted move.
 */
final class FileStore {

    /**
     * Type code for checkPaths; any other value means directory.
     */
    private static final int FILE = 1;

    interface StringFilter<T> {
        boolean accept(T t);
    }

    /** Whether every path is an existing file (type 1) or directory (type 2). */
    static boolean checkPaths(int type, String[] paths) {
        for (String path : paths) {
            File file = new File(path);
            // Stops at the first path of the wrong kind; an empty array gives true.
            if (type == FILE ? !file.isFile() : !file.isDirectory()) {
                return false;
            }
        }
        return true;
    }

    /** The names of the assets in the asset directory that the filter accepts (all with no filter). */
    static List<String> listFiles(String assetDir, StringFilter<String> filter) {
        List<String> result = new ArrayList<>();
        try {
            // Needs H5BundleManager.context to be set; a null array is treated as empty, and an
            // IOException is logged and also gives an empty list.
            String[] names = H5BundleManager.context.getAssets().list(assetDir);
            if (names != null) {
                for (String name : names) {
                    if (filter == null || filter.accept(name)) {
                        result.add(name);
                    }
                }
            }
        } catch (IOException e) {
            Log.w(H5BundleManager.LOG_TAG, "no assets in " + assetDir);
        }
        return result;
    }

    /** The paths of the entries of the directories that the filter accepts (all with no filter). */
    static List<String> listFiles(StringFilter<String> filter, String[] dirs) {
        List<String> result = new ArrayList<>();
        for (String dir : dirs) {
            // A missing or unreadable directory gives null and is skipped. Only direct children
            // are listed, not nested ones.
            File[] children = new File(dir).listFiles();
            if (children != null) {
                for (File child : children) {
                    // The filter sees the full path, not just the name as in the asset variant.
                    if (filter == null || filter.accept(child.getPath())) {
                        result.add(child.getPath());
                    }
                }
            }
        }
        return result;
    }

    static boolean ensureDirs(String[] dirs) {
        boolean ok = true;
        for (String dir : dirs) {
            File file = new File(dir);
            // &= keeps going after a failure so that every directory is tried, and the result is
            // false if any one fails.
            ok &= file.isDirectory() || file.mkdirs();
        }
        return ok;
    }

    static boolean createFiles(String[] files) {
        boolean ok = true;
        for (String path : files) {
            File file = new File(path);
            try {
                // An existing file is kept as it is; otherwise its parent directories are made
                // before the file is created.
                ok &= file.isFile() || (ensureDirs(new String[]{file.getParent()}) && file.createNewFile());
            } catch (IOException e) {
                ok = false;
            }
        }
        return ok;
    }

    /** Puts back each NAME.bak whose NAME is gone, and drops the others. */
    static boolean restoreBackups(String[] dirs) {
        boolean ok = true;
        for (String backup : listFiles(new StringFilter<String>() {
            @Override
            public boolean accept(String path) {
                // Matches by the ending alone, so any file in the directories named NAME.bak is
                // treated as a backup.
                return path.endsWith(H5BundleManager.BAK_SUFFIX);
            }
        }, dirs)) {
            // Strips the suffix, so /a/index.html.bak points to /a/index.html.
            File original = new File(backup.substring(0, backup.length() - H5BundleManager.BAK_SUFFIX.length()));
            // If the original exists, the move finished and the backup is deleted; if not, the
            // move was cut short and the backup is renamed back.
            ok &= original.exists() ? deleteDir(backup) : new File(backup).renameTo(original);
        }
        return ok;
    }

    /** Deletes a file; a directory is renamed to NAME.del. A path that doesn't exist counts as deleted. */
    static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            // The rename frees the path at once, and NAME.del is emptied later by deleteDir. Any
            // old NAME.del is removed first so the rename has a free target.
            File trash = new File(path + H5BundleManager.DEL_SUFFIX);
            return deleteDir(trash.getPath()) && file.renameTo(trash);
        }
        return file.delete();
    }

    /** Deletes the file or directory with all it holds. */
    static boolean deleteDir(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children's results are not checked; a child left behind makes the final delete
                // of its parent fail, and that failure is what the return shows.
                deleteDir(child.getPath());
            }
        }
        // A path that is already gone counts as success.
        return !file.exists() || file.delete();
    }

    /** The file's text, "" when it can't be read. */
    static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            // A missing or unreadable file and an empty file both give "", so callers cannot tell
            // them apart.
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    static boolean writeFile(String path, String content) {
        // Replaces any existing content; the parent directory must already exist.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Moves from over to; to is kept as to.bak until the move is done. */
    static boolean moveFile(String from, String to) {
        File target = new File(to);
        File backup = new File(to + H5BundleManager.BAK_SUFFIX);
        // Steps are: rename the existing target to .bak, rename the source to the target, then
        // delete the .bak.
        if (target.exists() && !target.renameTo(backup)) {
            return false;
        }
        // renameTo does not copy data, so from and to must be on the same volume. On failure the
        // backup goes back in place.
        if (!new File(from).renameTo(target)) {
            backup.renameTo(target);
            return false;
        }
        // The move is complete at this point. A .bak left behind by a failed delete is later
        // dropped by restoreBackups, since the target now exists.
        return deleteDir(backup.getPath());
    }

    static boolean renameFile(String from, String to) {
        // Clears whatever is at the target first, because renameTo does not replace an existing
        // file or directory.
        return deleteDir(to) && new File(from).renameTo(new File(to));
    }

    /**
     * Copies a file or a whole directory. A zip file copied to a NAME.unzip path is unpacked into
     * that directory instead.
     */
    static boolean copyFile(String from, String to) {
        File source = new File(from);
        try {
            // Directories are copied through copyDir, which calls back here for each entry.
            if (source.isDirectory()) {
                return copyDir(source, new File(to));
            }
            // Decided only by the target's name; the source does not need to be named as a zip.
            if (to.endsWith(H5BundleManager.UNZIP_SUFFIX)) {
                return unzip(source, new File(to));
            }
            try (InputStream in = new FileInputStream(source)) {
                // Any existing file at the target is overwritten.
                return copy(in, new File(to));
            }
        } catch (IOException e) {
            Log.w(H5BundleManager.LOG_TAG, "copy failed: " + from + " -> " + to);
            return false;
        }
    }

    static boolean copyAsset(String assetPath, String to) {
        // The path is relative to the assets root, e.g. a name from listFiles(assetDir, filter)
        // joined to its assetDir.
        try (InputStream in = H5BundleManager.context.getAssets().open(assetPath)) {
            return copy(in, new File(to));
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's content, null when there is no such file. */
    static InputStream openStream(String path) {
        try {
            // The caller owns the stream and must close it.
            return new FileInputStream(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** The file's MD5 in lower-case hex, "" when it can't be read. */
    static String md5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            StringBuilder hex = new StringBuilder();
            // Reads the whole file into memory before hashing it.
            for (byte b : MessageDigest.getInstance("MD5").digest(readAll(in))) {
                // Two hex digits per byte, so 16 digest bytes give 32 characters. %02x keeps
                // leading zeros, e.g. 10 gives 0a, and prints a negative byte such as -1 as ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean copyDir(File from, File to) throws IOException {
        // An existing target directory is merged into, and files with the same name are
        // overwritten.
        if (!to.isDirectory() && !to.mkdirs()) {
            return false;
        }
        File[] children = from.listFiles();
        // An unreadable source list fails the copy. The loop stops at the first failed child, and
        // earlier copies stay in place.
        boolean ok = children != null;
        for (int i = 0; ok && i < children.length; i++) {
            File child = children[i];
            ok = copyFile(child.getPath(), new File(to, child.getName()).getPath());
        }
        return ok;
    }

    private static boolean unzip(File zip, File dir) throws IOException {
        // The trailing separator stops a sibling such as /data/b2 from passing the check for
        // /data/b.
        String base = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(dir, entry.getName());
                // An entry whose resolved path leaves dir, e.g. ../x, ends the unpack with false;
                // entries already written stay on disk.
                if (!target.getCanonicalPath().startsWith(base)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        return false;
                    }
                } else if (!copy(in, target)) {
                    return false;
                }
            }
        }
        // An archive with no entries still produces the directory.
        return dir.isDirectory() || dir.mkdirs();
    }

    private static boolean copy(InputStream in, File to) throws IOException {
        File parent = to.getParentFile();
        // Missing parent directories are made first.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // Stops at end of stream (-1); the 8 KiB buffer is never empty, so read does not
            // return 0 before the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return true;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // Grows as needed; the whole content is held in memory.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
