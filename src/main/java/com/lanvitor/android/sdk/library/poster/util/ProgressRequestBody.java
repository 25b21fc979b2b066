/*
 * Wraps an OkHttp request body so that writing it reports upload progress as a percentage. writeTo
 * puts a fresh CountingSink over the caller's sink, buffers it, lets the delegate write through
 * it, then flushes. Each chunk that reaches the counter adds to its byte total and calls the
 * listener. Content type and length come from the delegate.
 */
package com.lanvitor.android.sdk.library.poster.util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports upload progress in percent.
 */
public class ProgressRequestBody extends RequestBody {
    protected RequestBody mDelegate;
    protected Listener mListener;
    protected CountingSink mCountingSink;
    public ProgressRequestBody(RequestBody delegate, Listener listener) {
        mDelegate = delegate;
        mListener = listener;
    }

    @Override public MediaType contentType() {
        return mDelegate.contentType();
    }

    @Override
    public long contentLength() {
        try {
            return mDelegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Used when the delegate's length lookup throws; the stack trace is only printed.
        return -1;
    }

    @Override public void writeTo(BufferedSink sink) throws IOException {
        // A new sink per writeTo means the byte count restarts at zero each time the body is
        // written.
        mCountingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(mCountingSink);
        mDelegate.writeTo(bufferedSink);
        // Without this flush, bytes still held in the buffer would not pass through CountingSink,
        // and the final progress call would not happen.
        bufferedSink.flush();
    }

    public interface Listener {
        void onProgress(int progress);
    }

    public final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // The float division keeps fractions until the cast, so 512 of 2048 bytes gives 25.
            mListener.onProgress((int)(100F * bytesWritten / contentLength()));
        }
    }
}
