/*
 * Wraps another OkHttp request body and reports upload progress as a percentage. Content type and
 * length pass straight through to the wrapped body. writeTo routes the body's bytes through a
 * counting sink, and each write reports the running total against contentLength.
 */
package com.lanvitor.fengche.lib.base.util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 *
 * 带进度条的请求体
 *
 *
 */
public class ProgressRequestBody extends RequestBody {
  // 实际的待包装请求体
  protected RequestBody mDelegate;
  // 进度回调接口
  protected Listener mListener;
  // 包装完成的计数Sink
  protected CountingSink mCountingSink;

  public ProgressRequestBody(RequestBody delegate, Listener listener) {
    mDelegate = delegate;
    mListener = listener;
  }

  @Override
  public MediaType contentType() {
    return mDelegate.contentType();
  }

  @Override
  public long contentLength() {
    // An IOException from the wrapped body is printed and reported as -1, meaning unknown length.
    try {
      return mDelegate.contentLength();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return -1;
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    // A new counting sink is made for each writeTo call, so the count starts again from zero on
    // every write.
    mCountingSink = new CountingSink(sink);
    BufferedSink bufferedSink = Okio.buffer(mCountingSink);
    // 写入
    mDelegate.writeTo(bufferedSink);
    // 必须调用flush，否则最后一部分数据可能不会被写入
    bufferedSink.flush();
  }

  /**
   * 包装完成的Sink
   * 通过该Sink可以得知当前写入的byte数
   */
  public final class CountingSink extends ForwardingSink {
    // 当前写入字节数
    private long bytesWritten = 0;

    public CountingSink(Sink delegate) {
      super(delegate);
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
      super.write(source, byteCount);
      // The count grows only after the wrapped write returns, so a failed write is not counted.
      bytesWritten += byteCount;
      // Example: 512 of 2048 bytes gives 100F * 512 / 2048 = 25.0, reported as 25.
      mListener.onProgress((int) (100F * bytesWritten / contentLength()));
    }
  }

  /**
   * 进度回调接口
   *
   */
  public interface Listener {
    void onProgress(int progress);
  }
}
