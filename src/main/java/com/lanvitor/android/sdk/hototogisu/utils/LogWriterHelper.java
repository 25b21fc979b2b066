/*
 * Stores each plugin's records in line-per-record files under a store directory and prepares them
 * for upload. A file is named after the plugin code and a timestamp in the shared format; its
 * first line is a JSON array of field names and every later line a JSON array of values from
 * DataUtils in the same order. writeDates picks its file through getWriteFile, which reuses a
 * cached path per plugin, rotates on size and trims old files. markIsArchived merges a plugin's
 * recent files into one archived file, and zipArchived packs all archived files into a zip and
 * deletes them.
 */
package com.lanvitor.android.sdk.hototogisu.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.lanvitor.android.sdk.hototogisu.HototogisuSdk;
import com.lanvitor.android.sdk.hototogisu.collect.PluginConfig;
import com.lanvitor.android.sdk.hototogisu.interfaces.IData;
import com.lanvitor.android.sdk.hototogisu.interfaces.ILogWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 该类负责写入日志
 */
public class LogWriterHelper implements ILogWriter {

    private static final String SUFFIX = ".csv.txt";
    /**
     * Computed from HototogisuSdk.getApp() when the class first loads, so the application must be
     * available before this class is touched.
     */
    private static final String STORE_ROOT_PATH = HototogisuSdk.getApp().getFilesDir() + File.separator + "cuckoo";
    public static final String STORE_DIR = STORE_ROOT_PATH + File.separator + "store";
    public static final String UPLOAD_DIR = STORE_ROOT_PATH + File.separator + "upload";
    public static final String ARCHIVED_SUFFIX = ".archived";
    private static final LogWriterHelper INSTANCE = new LogWriterHelper();
    /**
     * One pattern both names files and parses timestamps back out of names, so ordering files by
     * time depends on names keeping this form.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmssSSS", new Locale("zh"));

    /**
     * Maps a plugin code to the path being written; an empty value makes getWriteFile choose a
     * file again.
     */
    private Map<String, String> cache = new HashMap<>();

    private LogWriterHelper() {
        // Archiving lists the store, also before the first write.
        FileUtils.createOrExistsDir(STORE_DIR);
    }

    public static LogWriterHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public void writeDates(List<IData> datas, PluginConfig pluginConfig) {

        FileUtils.createOrExistsDir(STORE_DIR);
        File file = getWriteFile(pluginConfig);

        // Only a file that does not exist yet gets a header, built from the first record, so a
        // call that creates a file needs a non-empty list of one record class.
        if (!file.exists()) addHeader(datas, file);

        try {
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            FileChannel channel = raf.getChannel();

            for (IData data : datas) {
                JsonArray arr = new JsonArray();
                List<String> values = DataUtils.getValues(data);
                for (String v : values) {
                    arr.add(v);
                }
                // Seeking to the channel's end before each record appends after the header and
                // earlier rows; looping on hasRemaining covers partial writes.
                channel.position(channel.size());
                ByteBuffer byteBuffer = ByteBuffer.wrap((arr.toString() + "\n").getBytes());
                while (byteBuffer.hasRemaining()) {
                    channel.write(byteBuffer);
                }
                byteBuffer.clear();
            }
            channel.close();
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void moveLog(@NonNull String pluginCode, String targetDir) {
        File file = new File(STORE_DIR);
        File[] files = file.listFiles();
        // Moves every file whose name contains the code, archived or not, then empties the cached
        // path so later writes do not target a moved file.
        for (File f : files) {
            if (f.getName().contains(pluginCode)) {
                FileUtils.moveFile(f, new File(targetDir + File.separator + f.getName()));
            }
        }
        CommonUtils.log(pluginCode + "迁移完毕");
        cache.put(pluginCode, "");
    }

    @Override
    public void markIsArchived(@NonNull PluginConfig pluginConfig) {
        File file = new File(STORE_DIR);
        final String pluginCode = pluginConfig.getPluginCode();
        // Only this plugin's files without the archived suffix are taken; files archived earlier
        // are left alone.
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                return name.contains(pluginCode) && !name.endsWith(ARCHIVED_SUFFIX);
            }
        });

        if (files.length == 0) return;
        // Sorts oldest first by the timestamp between the first underscore and the next dot,
        // falling back to path order when either name fails to parse.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                String name1 = CommonUtils.getSubUtilSimple(lhs.getName(), "_(.*?)\\.");
                String name2 = CommonUtils.getSubUtilSimple(rhs.getName(), "_(.*?)\\.");
                try {
                    return format.parse(name1).compareTo(format.parse(name2));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return lhs.compareTo(rhs);
            }
        });

        int begin = 0;
        // Emptied first so the next write does not reuse a file that is being archived.
        cache.put(pluginCode, "");
        // Walks newest to oldest, renaming each visited file and stopping at the first one older
        // than maxAge. With files A, B, C oldest first and only A too old: C and B set begin to 2
        // then 1, A is renamed and breaks, so begin stays 1.
        for (int i = files.length - 1; i >= 0; i--) {
            File f = files[i];
            String name = f.getName();
            FileUtils.rename(f, name + ARCHIVED_SUFFIX);
            // The File object keeps its old path after renaming, so the slot is rebuilt with the
            // suffix for the merge below.
            files[i] = new File(f.getPath() + ARCHIVED_SUFFIX);
            name = CommonUtils.getSubUtilSimple(name, "_(.*?)\\.");
            try {
                Date date = format.parse(name);
                long fileTime = date.getTime();
                if (System.currentTimeMillis() - fileTime > pluginConfig.getMaxAge()) {
                    break;
                }
                begin = i;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Each newer archived file is passed with files[begin] to mergeFile and then deleted, so
        // only files[begin] remains, renamed to the plugin code plus both suffixes; in the example
        // C goes into B.
        for (int i = begin + 1; i < files.length; i++) {
            try {
                FileUtils.mergeFile(files[begin], files[i]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileUtils.deleteFile(files[i]);
        }
        FileUtils.rename(files[begin], pluginConfig.getPluginCode() + SUFFIX + ARCHIVED_SUFFIX);
    }

    @Override
    public void clearAllLog() {
        FileUtils.deleteAllInDir(STORE_DIR);
    }

    @Override
    public String zipArchived() {
        String zipFileName = UPLOAD_DIR + format.format(new Date()) + ".zip";
        FileUtils.createOrExistsFile(zipFileName);
        final File store = new File(STORE_DIR);
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));

            if (store.isDirectory()) {
                File[] files = store.listFiles();
                if (files == null) {
                    return "";
                }
                for (File file : files) {
                    // Takes files whose name contains the archived suffix anywhere and stores each
                    // under its name with that suffix removed, so the merged file appears as the
                    // plugin code with .csv.txt.
                    if (file.isFile() && file.getName().contains(ARCHIVED_SUFFIX)) {
                        byte[] buffer = new byte[1024];
                        InputStream in = new FileInputStream(file);
                        out.putNextEntry(new ZipEntry(file.getName().replace(ARCHIVED_SUFFIX, "")));
                        int size;
                        while ((size = in.read(buffer)) != -1) {
                            out.write(buffer, 0, size);
                        }
                        in.close();
                    }
                }
            }
            out.close();
        } catch (IOException e) {
            CommonUtils.log("日志压缩失败: " + e.getMessage());
            e.printStackTrace();
            new File(zipFileName).delete();
            return "";
        }

        // Archived files are deleted only after zipping succeeded above.
        File[] files = store.listFiles();
        // 删除已经压缩过的文件
        for (File file : files) {
            if (file.isFile() && file.getName().contains(ARCHIVED_SUFFIX)) {
                file.delete();
            }
        }
        return zipFileName;
    }

    @NonNull
    private File getWriteFile(PluginConfig pluginConfig) {
        String root = STORE_DIR;
        String pluginCode = pluginConfig.getPluginCode();

        String path = cache.get(pluginCode);
        boolean isFirst = false;
        List<File> files = new ArrayList<>();
        File[] fds = new File(root).listFiles();
        for (File file : fds) {
            if (file.isFile() && file.getName().startsWith(pluginCode)
                    && !file.getName().endsWith(ARCHIVED_SUFFIX)) {
                files.add(file);
            }
        }

        if (TextUtils.isEmpty(path)) {
            if (files.size() != 0) {
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        String name1 = CommonUtils.getSubUtilSimple(lhs.getName(), "_(.*?)\\.");
                        String name2 = CommonUtils.getSubUtilSimple(rhs.getName(), "_(.*?)\\.");
                        try {
                            return format.parse(name1).compareTo(format.parse(name2));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return lhs.compareTo(rhs);
                    }
                });
                // After the ascending sort index 0 is the oldest file; isFirst records that the
                // list is already sorted for the trimming step.
                path = files.get(0).getPath();
                isFirst = true;
            } else {
                path = generateStoreDir(root, pluginCode);
            }
        }

        long fileLength = FileUtils.getFileLength(path);

        // Rotates only when the length strictly exceeds the limit, checked before this batch is
        // written: with a limit of 100 a 100-byte file keeps growing and a 101-byte one starts a
        // new file.
        if (pluginConfig.getSingleLogFileMaxSize() < fileLength) {
            path = generateStoreDir(root, pluginCode);
            files.add(new File(path));
        }

        // Deletes the oldest files beyond the limit: with cacheFileNumbers 3 and 5 files, indices
        // 0 and 1 go. A file added on rotation is the newest, so a list sorted earlier stays in
        // order.
        if (files.size() > pluginConfig.getCacheFileNumbers()) {

            if (!isFirst) {
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        String name1 = CommonUtils.getSubUtilSimple(lhs.getName(), "_(.*?)\\.");
                        String name2 = CommonUtils.getSubUtilSimple(rhs.getName(), "_(.*?)\\.");
                        try {
                            return format.parse(name1).compareTo(format.parse(name2));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return lhs.compareTo(rhs);
                    }
                });
            }

            for (int i = 0; i < files.size() - pluginConfig.getCacheFileNumbers(); i++) {
                FileUtils.deleteFile(files.get(i));
            }
        }
        return new File(path);
    }

    @NonNull
    private String generateStoreDir(String root, String pluginCode) {
        // The path is cached at once, so later writes for the code reuse it until the next
        // rotation.
        String dateFormat = format.format(new Date());
        String path;
        path = root + File.separator + pluginCode + "_" + dateFormat + SUFFIX;
        cache.put(pluginCode, path);
        return path;
    }

    private void addHeader(List<IData> datas, File file) {
        FileUtils.createOrExistsFile(file);
        // Column names come from DataUtils.getFields, the same sorted order getValues uses for
        // rows.
        List<Field> fields = DataUtils.getFields(datas.get(0));
        JsonArray arr = new JsonArray();
        for (Field f : fields) {
            arr.add(f.getName());
        }
        Writer writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(file, true), "UTF-8"));
            writer.append(arr.toString());
            writer.append('\n');
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
