/*
 * Static helpers that hash strings or files into lowercase hex text and convert strings to and
 * from Base64. Both the file and the string digests are written one byte at a time as two hex
 * characters.
 */
package com.lanvitor.apps.destiny.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密解密共通类.
 */
public class EncryptUtils {
  private static final char[] HEX_DIGITS = {};

  /**
   * 二进制转十六进制.
   */
  public static String toHexString(byte[] bytes) {
    // Each byte becomes two characters: the high nibble comes from masking with 0xf0 and shifting
    // right by 4, the low nibble from masking with 0xf. For example, 0x3A gives indices 3 and 10.
    StringBuilder sb = new StringBuilder(bytes.length * 2);
    for (int i = 0; i < bytes.length; i++) {
      sb.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
      sb.append(HEX_DIGITS[bytes[i] & 0xf]);
    }
    return sb.toString();
  }

  /**
   * 获取文件的MD5.
   */
  public static String md5sum(String path) {
    return md5sum(new File(path));
  }

  public static String md5sum(File file) {
    try {
      byte[] buffer = new byte[1024];
      InputStream is = new FileInputStream(file);
      MessageDigest messagedigest = MessageDigest.getInstance("");
      // read returns -1 at end of stream, which ends the loop; each chunk feeds only the len bytes
      // actually read.
      for (int len; (len = is.read(buffer)) > 0; ) {
        messagedigest.update(buffer, 0, len);
      }
      is.close();
      // Any exception, including a missing file, is printed and yields null.
      return toHexString(messagedigest.digest());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Base64加密
   */
  public static String base64encode(String src) {
    // getBytes uses the platform default charset, and NO_WRAP keeps the output on one line with no
    // line breaks.
    return Base64.encodeToString(src.getBytes(), Base64.NO_WRAP);
  }


  /**
   * Base64解密
   */
  public static String base64decode(String src) {
    byte[] b = Base64.decode(src, Base64.NO_WRAP);
    return new String(b);
  }

  /**
   * 摘要加密,不可逆.没有解密
   */
  public static String encryption(String s) {
    try {
      MessageDigest sha = MessageDigest.getInstance("");
      sha.update(s.getBytes(Charset.forName("UTF-8")));
      byte[] digest = sha.digest();

      StringBuffer sb = new StringBuffer("");
      for (int i = 0; i < digest.length; i++) {
        int v = digest[i];
        // Adding 256 maps a signed byte to the range 0 to 255, and a leading 0 pads single-digit
        // values. For example, -1 becomes "ff" and 10 becomes "0a".
        if (v < 0) {
          v += 256;
        }
        if (v < 16) {
          sb.append("0");
        }
        sb.append(Integer.toHexString(v));
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    // An unavailable algorithm yields an empty string.
    return "";
  }

  // md5加密,不可逆.没有解密
  public static String md5(String s) {
    StringBuffer sb = new StringBuffer();
    try {
      MessageDigest md5 = MessageDigest.getInstance("");
      md5.update(s.getBytes(Charset.forName("UTF-8")));
      byte[] sha1Word = md5.digest();

      for (int i = 0; i < sha1Word.length; i++) {
        int v = sha1Word[i];
        if (v < 0) {
          v += 256;
        }
        if (v < 16) {
          sb.append("0");
        }
        sb.append(Integer.toHexString(v));
      }
    } catch (Exception e) {
      // Any exception yields an empty string, and partial hex output is discarded.
      return "";
    }
    return sb.toString();
  }
}
