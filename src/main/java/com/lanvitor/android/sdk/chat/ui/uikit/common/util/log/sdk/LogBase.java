/*
 * Holds the settings from init and one open FileWriter. Every level method goes to write, which
 * filters by level and copies to logcat if asked. write then asks the subclass for the target file
 * and reopens the writer when that file changes or has grown past the limit. write and tryFlush
 * are synchronized, so lines from different threads never interleave.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.sdk;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A log that writes each line at or above its level to a file in its folder (and to logcat when asked).
 * Which file a line goes to is the subclass's choice (NLogImpl, NDateLogImpl). A file past the size
 * limit starts again.
 */
public abstract class LogBase {

    /** An app's hook on the log's lines, which AbsNimLog hands on (LogUtil sets none). */
    public interface LogInterceptor {
    }

    protected File dir;
    protected String fileName;
    protected int fileCount;
    private long fileSize;
    private int level;
    private boolean console;
    private Writer writer;
    private File current;

    /**
     * Must run before the first line is written, since dir and fileName are null until then; the
     * folder is created if missing.
     */
    public void init(String path, String fileName, int fileSize, int fileCount, int level, boolean console, LogInterceptor interceptor) {
        this.dir = new File(path);
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileCount = fileCount;
        this.level = level;
        this.console = console;
        dir.mkdirs();
    }

    /** The file the next line goes to. */
    protected abstract File file();

    /**
     * Lines can wait in the writer's buffer until this call or a switch of file.
     */
    public synchronized void tryFlush() {
        try {
            if (writer != null) {
                writer.flush();
            }
        } catch (IOException ignored) {
        }
    }

    public void v(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public void v(String tag, String msg, Throwable e) {
        write(Log.VERBOSE, tag, msg, e);
    }

    public void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public void d(String tag, String msg, Throwable e) {
        write(Log.DEBUG, tag, msg, e);
    }

    public void i(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public void i(String tag, String msg, Throwable e) {
        write(Log.INFO, tag, msg, e);
    }

    public void w(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public void w(String tag, String msg, Throwable e) {
        write(Log.WARN, tag, msg, e);
    }

    public void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public void e(String tag, String msg, Throwable e) {
        write(Log.ERROR, tag, msg, e);
    }

    private synchronized void write(int priority, String tag, String msg, Throwable e) {
        // Android priorities rise from VERBOSE (2) to ERROR (6); with level Log.INFO (4), v and d
        // lines are dropped here.
        if (priority < level) {
            return;
        }
        String line = msg + (e == null ? "" : '\n' + Log.getStackTraceString(e));
        if (console) {
            Log.println(priority, tag, line);
        }
        try {
            File file = file();
            // The writer is kept while the target stays the same and within size, so a file can go
            // past the limit by one line before the next write restarts it.
            if (!file.equals(current) || file.length() > fileSize) {
                if (writer != null) {
                    writer.close();
                }
                // Appends only while the file is within the limit; e.g. with a limit of 8,388,608
                // bytes, a file of 9,000,000 is opened with append false and so emptied.
                writer = new FileWriter(file, file.length() <= fileSize);
                current = file;
            }
            // An IOException while opening or writing drops the line without notice.
            writer.write(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + ' ' + tag + ": " + line + '\n');
        } catch (IOException ignored) {
        }
    }
}
