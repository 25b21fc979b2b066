/*
 * Byte buffer stream whose toByteArray skips the final copy when the buffer is exactly full.
 */
package com.lanvitor.android.sdk.dataupload.storage;

final class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {

  public ByteArrayOutputStream(int initSize) {
    super(initSize);
  }

  @Override
  public synchronized byte[] toByteArray() {
    // The returned array is then the stream's own buffer, so changing it changes the stream's
    // contents.
    if (buf.length == count) {
      return buf;
    }
    return super.toByteArray();
  }

}
