/*
 * Tells PNG and WebP apart by matching the signature bytes at the start of the file, and each test
 * reads the file's first twelve bytes again.
 */
package com.lanvitor.android.sdk.shareaction.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image file's format, read from its first bytes (the share cache names files without an
 * extension).
 */
public class ImageType {

    public static boolean isPng(String path) {
        byte[] head = head(path);
        return (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G';
    }

    public static boolean isWebp(String path) {
        byte[] head = head(path);
        return head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P';
    }

    private static byte[] head(String path) {
        byte[] head = new byte[12];
        try (InputStream in = new FileInputStream(path)) {
            // One read may fill fewer than twelve bytes. Unread bytes stay zero, and so do all
            // twelve when the open fails, so such files test false.
            in.read(head);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return head;
    }
}
