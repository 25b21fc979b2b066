/*
 * Turns each log call into one message line and sends it to Logcat and to a daily text file in the
 * app's files folder, each behind its own switch in the shared CONFIG. The tag methods only pick
 * the priority. log joins the contents and checks both switches on every call, so a switch flipped
 * through getConfig takes effect at the next line.
 */
package com.lanvitor.android.sdk.libbase.utils;

import android.util.Log;

import com.lanvitor.android.sdk.libbase.IOTBase;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The kit's log: each line to Logcat while the console switch is on, and appended to
 * files/log/yyyy-MM-dd.txt while the file switch is on. Both start off, as IOTBase.openLog / log2File say.
 */
public final class LogUtils {

    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void dTag(String tag, Object... contents) {
        log(Log.DEBUG, tag, contents);
    }

    public static void wTag(String tag, Object... contents) {
        log(Log.WARN, tag, contents);
    }

    public static void eTag(String tag, Object... contents) {
        log(Log.ERROR, tag, contents);
    }

    private static void log(int priority, String tag, Object... contents) {
        StringBuilder msg = new StringBuilder();
        for (Object content : contents) {
            // Contents are joined with single spaces and a null prints as "null": dTag("T", "a",
            // 1) gives "a 1".
            msg.append(msg.length() == 0 ? "" : " ").append(content);
        }
        if (CONFIG.console) {
            Log.println(priority, tag, msg.toString());
        }
        // When IOTBase has no context, the file step is skipped silently.
        if (CONFIG.log2File && IOTBase.getContext() != null) {
            Date now = new Date();
            File dir = new File(IOTBase.getContext().getFilesDir(), "log");
            dir.mkdirs();
            // The file is named by today's date and opened for appending, so each day starts a new
            // file.
            try (FileWriter out = new FileWriter(new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".txt"), true)) {
                // The letter is picked by priority minus VERBOSE: DEBUG gives 'D', WARN 'W' and
                // ERROR 'E', so a line reads like "12:03:04.005 W/T: a 1".
                out.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + "VDIWEA".charAt(priority - Log.VERBOSE)
                        + "/" + tag + ": " + msg + "\n");
            } catch (Exception e) {
                // A failed write is reported to Logcat even when the console switch is off.
                Log.e(tag, "log file: " + e.getMessage());
            }
        }
    }

    public static final class Config {
        /**
         * Volatile, so that a switch set on one thread is seen by logging on another.
         */
        private volatile boolean console;
        private volatile boolean log2File;

        public Config setConsoleSwitch(boolean on) {
            console = on;
            return this;
        }

        public Config setLog2FileSwitch(boolean on) {
            log2File = on;
            return this;
        }
    }
}
