package omrecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Stand-in for OmRecorder (com.kailashdabhi:om-recorder, not served): a WAV recorder. The transport's
 * PCM goes to the file on a thread of its own; stopping ends it and writes the RIFF header with the
 * recording's sizes, rate, channels and sample width.
 */
public final class OmRecorder {

    private OmRecorder() {
    }

    public static Recorder wav(final PullTransport transport, final File file) {
        // This stub's recorder can only start and stop, while OmRecorder's Recorder can also pause
        // and resume a recording.
        return new Recorder() {
            private Thread thread;
            private IOException failure;

            @Override
            public void startRecording() {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try (OutputStream out = new FileOutputStream(file)) {
                            out.write(new byte[44]);
                            transport.start(out);
                        } catch (IOException | RuntimeException e) {
                            failure = e instanceof IOException ? (IOException) e : new IOException(e);
                        }
                    }
                }, "OmRecorder");
                thread.start();
            }

            @Override
            public void stopRecording() throws IOException {
                transport.stop();
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (failure != null) {
                    throw failure;
                }
                writeHeader(file, transport.source().config());
            }
        };
    }

    private static void writeHeader(File file, AudioRecordConfig config) throws IOException {
        int channels = config.channelPositionMask() == android.media.AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int bits = config.audioEncoding() == android.media.AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        int rate = config.frequency();
        try (RandomAccessFile wav = new RandomAccessFile(file, "rw")) {
            long data = wav.length() - 44;
            byte[] header = new byte[44];
            put(header, 0, "RIFF");
            le(header, 4, (int) (data + 36), 4);
            put(header, 8, "WAVEfmt ");
            le(header, 16, 16, 4);
            le(header, 20, 1, 2);
            le(header, 22, channels, 2);
            le(header, 24, rate, 4);
            le(header, 28, rate * channels * bits / 8, 4);
            le(header, 32, channels * bits / 8, 2);
            le(header, 34, bits, 2);
            put(header, 36, "data");
            le(header, 40, (int) data, 4);
            wav.seek(0);
            wav.write(header);
        }
    }

    private static void put(byte[] header, int at, String text) {
        for (int i = 0; i < text.length(); i++) {
            header[at + i] = (byte) text.charAt(i);
        }
    }

    private static void le(byte[] header, int at, int value, int size) {
        for (int i = 0; i < size; i++) {
            header[at + i] = (byte) (value >> (8 * i));
        }
    }
}
