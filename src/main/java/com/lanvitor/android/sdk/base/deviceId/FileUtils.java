/*
 * Two static helpers for reading and writing a whole file as text; both swallow errors instead of
 * throwing them.
 */
package com.lanvitor.android.sdk.base.deviceId;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Reads and writes the small id file as UTF-8 text.
 */
final class FileUtils {

    private FileUtils() {
    }

    /**
     * The file's text, or null when it cannot be read.
     */
    static String readFile(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from file.length(). read may return fewer bytes than asked, so
            // the loop runs until the buffer is full or the stream ends.
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            for (int r; n < data.length && (r = in.read(data, n, data.length - n)) > 0; ) {
                n += r;
            }
            // Only the n bytes actually read are decoded, then surrounding whitespace is trimmed.
            return new String(data, 0, n, "UTF-8").trim();
        } catch (Exception e) {
            return null;
        }
    }

    static void writeFile(File file, String text) {
        // Opening the stream truncates the file. A failure, including a null text, is printed
        // rather than thrown and can leave the file empty.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
