package omrecorder;

import android.media.AudioRecord;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for OmRecorder (com.kailashdabhi:om-recorder, not served): pulls buffers from the source
 * and writes them to the recorder's stream until it is stopped, telling the listener of each.
 */
public interface PullTransport {

    void start(OutputStream out) throws IOException;

    void stop();

    PullableSource source();

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    final class Default implements PullTransport {
        private final PullableSource source;
        private final OnAudioChunkPulledListener listener;
        private volatile boolean stopped;

        public Default(PullableSource source, OnAudioChunkPulledListener listener) {
            this.source = source;
            this.listener = listener;
        }

        @Override
        public void start(OutputStream out) throws IOException {
            AudioRecord record = source.preparedToBePulled();
            byte[] buffer = new byte[source.pullSizeInBytes()];
            try {
                while (!stopped) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        out.write(buffer, 0, read);
                        if (listener != null) {
                            // The listener gets an AudioChunk built with no arguments rather than
                            // one holding the bytes just written, unlike OmRecorder, whose chunk
                            // carries the pulled samples.
                            listener.onAudioChunkPulled(new AudioChunk());
                        }
                    } else if (read < 0) {
                        break;
                    }
                }
            } finally {
                record.stop();
                record.release();
            }
        }

        @Override
        public void stop() {
            stopped = true;
        }

        @Override
        public PullableSource source() {
            return source;
        }
    }
}
