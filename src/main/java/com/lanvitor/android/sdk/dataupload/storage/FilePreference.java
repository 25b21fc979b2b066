/*
 * Key-value store that keeps each key in its own file, named "fr_" plus the key, inside one
 * directory. The constructor makes sure the directory exists. On the first use of a directory, it
 * writes a marker file and probes it with a write-and-read check. save streams data into a key's
 * file, either overwriting it or appending to it. fill streams a key's file into a caller's
 * stream. The put and get methods wrap these for byte arrays and UTF-8 strings. After
 * construction, I/O failures come back as false, as the untouched stream or as an empty result,
 * never as IOException.
 */
package com.lanvitor.android.sdk.dataupload.storage;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;

public final class FilePreference {

  private static final Charset UTF_8;

  static {
    UTF_8 = Charset.forName("UTF-8");
  }

  /**
   * Appends 33 random bytes and reads them back from the old end of the file. It then checks that
   * nothing follows them. Finally it restores the file, deleting it if it was new or truncating it
   * to its old length.
   */
  private static boolean testReadAndWrite(File file) {
    if (file.exists() && !file.isFile()) {
      return false;
    }
    // The value -1 marks that the file did not exist before the probe.
    final long origin;
    if (file.exists()) {
      origin = file.length();
    } else {
      origin = -1;
    }
    final byte[] bytes = nextBytes(33);
    OutputStream outputStream = null;
    try {
      //noinspection IOResourceOpenedButNotSafelyClosed
      outputStream = new BufferedOutputStream(new FileOutputStream(file, true));
      outputStream.write(bytes);
      outputStream.flush();
      // The stream is closed before reading back so that all buffered bytes reach the file.
      // Setting it to null stops the finally block from closing it twice.
      closeQuietly(outputStream);
      outputStream = null;
    } catch (IOException e) {
      return false;
    } finally {
      closeQuietly(outputStream);
    }
    InputStream inputStream = null;
    try {
      //noinspection IOResourceOpenedButNotSafelyClosed
      inputStream = new FileInputStream(file);
      final byte[] input = readInputStream(inputStream, Math.max(origin, 0), bytes.length);
      if (input.length != bytes.length) {
        return false;
      }
      if (!Arrays.equals(input, bytes)) {
        return false;
      }
      // Any byte after the probe bytes means the file holds more than was written, so the check
      // fails.
      if (-1 != inputStream.read()) {
        return false;
      }
    } catch (IOException e) {
      return false;
    } finally {
      closeQuietly(inputStream);
    }
    if (origin < 0) {
      return file.delete();
    }
    return truncate(file, origin);
  }

  private static byte[] nextBytes(int limit) {
    final byte[] bytes = new byte[limit];
    new Random().nextBytes(bytes);
    return bytes;
  }

  private static byte[] readInputStream(InputStream inputStream, long skip, long count)
      throws IOException {
    // The buffer is sized from available() if positive, else from min(4096, count); for the
    // 33-byte probe with nothing available, that gives 33.
    int max = inputStream.available();
    if (max <= 0) {
      max = (int) Math.min(4096, count);
    }
    final ByteArrayOutputStream baos = new ByteArrayOutputStream(max);
    copy(inputStream, baos, skip, count);
    return baos.toByteArray();
  }

  private static long copy(InputStream inputStream, OutputStream outputStream, long skip,
      long count) throws IOException {
    if (skip > 0) {
      // The loop stops when skip makes no progress, such as at end of file, instead of spinning.
      while (skip > 0) {
        final long skipped = inputStream.skip(skip);
        if (skipped <= 0) {
          break;
        }
        skip -= skipped;
      }
    }
    byte[] buffer = new byte[4096];
    int read;
    long total = 0;
    // At most count bytes are copied, in chunks of min(4096, remaining). For example, with count
    // 33 a single read asks for 33 bytes.
    while ((count - total) > 0
        && -1 != (read = inputStream.read(buffer, 0, (int) Math.min(buffer.length, count - total)))) {
      outputStream.write(buffer, 0, read);
      total += read;
    }
    outputStream.flush();
    return total;
  }

  private static boolean truncate(File target, long length) {
    try {
      // The file is opened in append mode so that opening it does not empty it before truncate
      // cuts it to the wanted length.
      final FileChannel fileChannel = new FileOutputStream(target, true).getChannel();
      fileChannel.truncate(length);
      fileChannel.close();
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  private static void closeQuietly(Closeable closeable) {
    if (null != closeable) {
      try {
        closeable.close();
      } catch (Throwable ignore) {
      }
    }
  }

  /**
   * Streams are Closeable, so overload resolution picks the more specific version above for them.
   * This version catches checked exceptions but rethrows runtime ones.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  private static void closeQuietly(AutoCloseable autoCloseable) {
    try {
      if (null != autoCloseable) {
        autoCloseable.close();
      }
    } catch (RuntimeException rethrown) {
      throw rethrown;
    } catch (Exception ignore) {
    }
  }

  private final File mDir;
  private final String mKeyPrefix;

  public FilePreference(File dir) {
    // An existing path must be a directory; a missing one is created, and a failure to create it
    // is thrown as a RuntimeException.
    if (dir.exists()) {
      if (dir.isFile()) {
        throw new IllegalArgumentException();
      }
      if (!dir.isDirectory()) {
        throw new IllegalArgumentException();
      }
    } else {
      if (!dir.mkdirs()) {
        throw new RuntimeException(new IOException());
      }
    }
    // The probe runs only when the marker file is absent, so it happens once per directory.
    File checkFile = new File(dir, "FilePreference.dir");
    if (!checkFile.exists()) {
      try {
        checkFile.createNewFile();
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
      testReadAndWrite(checkFile);
    }
    mDir = dir;
    mKeyPrefix = "fr_";
  }

  private File getStoredFile(String key) {
    return new File(mDir, mKeyPrefix + key);
  }

  public boolean save(String key, InputStream src, boolean append) {
    final File storedFile = getStoredFile(key);
    BufferedOutputStream os = null;
    try {
      os = new BufferedOutputStream(new FileOutputStream(storedFile, append));
      // Copies at most Integer.MAX_VALUE bytes and leaves src open for the caller to close.
      copy(src, os, 0, Integer.MAX_VALUE);
      os.flush();
      closeQuietly(os);
      os = null;
      return true;
    } catch (IOException e) {
      return false;
    } finally {
      closeQuietly(os);
    }
  }

  public OutputStream fill(String key, OutputStream src) {
    final File storedFile = getStoredFile(key);
    // A missing or empty file returns src unchanged.
    if (((int) (storedFile.exists() ? storedFile.length() : -1)) <= 0) {
      return src;
    }
    BufferedInputStream is = null;
    try {
      is = new BufferedInputStream(new FileInputStream(storedFile));
      OutputStream os = src;
      // If src is not buffered, the data goes into a new wrapper, and that wrapper is returned.
      // Callers should keep using the returned stream.
      if (!(os instanceof BufferedOutputStream)) {
        os = new BufferedOutputStream(src);
      }
      try {
        copy(is, os, 0, Integer.MAX_VALUE);
        os.flush();
        // Errors during the copy are swallowed, so os may hold only part of the file.
        closeQuietly(is);
        is = null;
      } catch (IOException e) {
        // ignore
      } finally {
        closeQuietly(is);
      }
      return os;
    } catch (IOException e) {
      return src;
    } finally {
      closeQuietly(is);
    }
  }

  public boolean putByteArray(String key, byte[] value) {
    return save(key, new ByteArrayInputStream(value), false);
  }

  public boolean putString(String key, String value) {
    // A null value throws from getBytes before any file is touched.
    return save(key, new ByteArrayInputStream(value.getBytes(UTF_8)), false);
  }

  public byte[] getAsByteArray(String key) {
    final File storedFile = getStoredFile(key);
    // The buffer is sized to the file length, so a 10-byte file fills it exactly and toByteArray
    // returns the buffer without copying. A missing file gives length 0 and an empty array.
    final ByteArrayOutputStream baos = new ByteArrayOutputStream((int) storedFile.length());
    fill(key, baos);
    return baos.toByteArray();
  }

  public String getAsString(String key) {
    return getAsString(key, UTF_8);
  }

  public String getAsString(String key, Charset charset) {
    return new String(getAsByteArray(key), charset);
  }

  public boolean remove(String key) {
    // Returns false if the key's file did not exist or could not be deleted.
    return getStoredFile(key).delete();
  }

  public boolean contains(String key) {
    return getStoredFile(key).exists();
  }

}
