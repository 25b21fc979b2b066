/*
 * Computes lower-case hex MD5 digests of UTF-8 text or of a file's bytes, and checks a file
 * against an expected digest. Text digests give package files their names. checkMD5 turns a null
 * digest, a missing file or a read error into false instead of an exception.
 */
package com.lanvitor.android.sdk.prome.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests (lower-case hex) of text and files; a downloaded package is installed only when its
 * digest is the one the upgrade info names.
 */
public class MD5 {

    public static boolean checkMD5(String md5, File file) {
        try {
            // The comparison ignores case, so an upper-case expected digest still matches the
            // lower-case hex built here.
            return md5 != null && file.isFile() && md5.equalsIgnoreCase(md5(file));
        } catch (IOException e) {
            return false;
        }
    }

    static String md5(String text) {
        MessageDigest digest = digest();
        return hex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String md5(File file) throws IOException {
        MessageDigest digest = digest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks, so a large package is never held whole in memory.
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        }
        return hex(digest.digest());
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // %02x keeps the leading zero and prints a negative byte unsigned (byte 0x0a gives
            // "0a", -1 gives "ff"), so every digest is 32 characters.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
