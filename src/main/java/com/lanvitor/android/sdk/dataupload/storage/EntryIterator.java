/*
 * Splits a byte stream into entries separated by one delimiter byte and always reads one entry
 * ahead. The constructor buffers the stream, because reads are made byte by byte, and prefetches
 * the first entry. next returns the prefetched entry and then reads the following one. The stream
 * is closed once end of input is reached. dumpLeftTo copies the pending entry and all unread bytes
 * to another stream. The object is its own Iterable, so a for-each loop consumes it only once.
 */
package com.lanvitor.android.sdk.dataupload.storage;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

public final class EntryIterator implements Closeable, Iterable<byte[]>, Iterator<byte[]> {

  private InputStream mInputStream;
  private final byte mSplit;
  private byte[] mNextEntry;
  private int mEntryNumber;

  public EntryIterator(InputStream inputStream, byte split) {
    if (!(inputStream instanceof BufferedInputStream)) {
      inputStream = new BufferedInputStream(inputStream);
    }
    mInputStream = inputStream;
    mSplit = split;
    readNextEntry();
  }

  private void readNextEntry() {
    final InputStream inputStream = mInputStream;
    if (null == inputStream) {
      mNextEntry = null;
      return;
    }
    final java.io.ByteArrayOutputStream baos =
        new java.io.ByteArrayOutputStream(mNextEntry == null ? 32 : mNextEntry.length);
    try {
      final int split = mSplit & 0xFF;
      int read;
      while (-1 != (read = inputStream.read()) && read != split) {
        baos.write(read);
      }
      // A zero-length entry, such as one between two adjacent delimiters, is stored as null, and
      // hasNext treats null as the end.
      mNextEntry = 0 == baos.size() ? null : baos.toByteArray();
      // Counts every read attempt, including one that ends with a null entry.
      ++mEntryNumber;
      if (-1 == read) {
        close();
      }
    } catch (IOException e) {
      // On a read error iteration ends, but the stream stays open until close is called.
      mNextEntry = null;
    }
  }

  /**
   * The index of current entry.
   *
   * @return The index.
   */
  public int currentEntryNumber() {
    // The prefetched entry is excluded. After the constructor reads entry one, the counter is 1
    // and an entry is pending, so this returns 0. After one call to next with entry two pending,
    // it returns 1.
    return mEntryNumber - (null == mNextEntry ? 0 : 1);
  }

  @Override
  public void close() throws IOException {
    if (null != mInputStream) {
      mInputStream.close();
      mInputStream = null;
    }
  }

  @Override
  public boolean hasNext() {
    return null != mNextEntry;
  }

  @Override
  public byte[] next() {
    try {
      return mNextEntry;
    } finally {
      // The prefetch runs only after the value to return has been taken, so each call advances
      // exactly one entry.
      readNextEntry();
    }
  }

  public long dumpLeftTo(OutputStream outputStream) throws IOException {
    long count = 0;
    if (null != mNextEntry) {
      outputStream.write(mNextEntry);
      // Writes the pending entry back with a delimiter, so the output keeps the same entry format
      // as the input.
      outputStream.write(mSplit & 0xFF);
      count += mNextEntry.length + 1;
      mNextEntry = null;
    }
    final InputStream inputStream = mInputStream;
    if (null == inputStream) {
      return count;
    }
    final byte[] buf = new byte[4096];
    int length;
    while (-1 != (length = inputStream.read(buf))) {
      outputStream.write(buf, 0, length);
      count += length;
    }
    outputStream.flush();
    // The input is fully consumed, so the stream is closed and hasNext is false from then on.
    close();
    return count;
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

  @Override
  public Iterator<byte[]> iterator() {
    return this;
  }

}
