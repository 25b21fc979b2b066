package omrecorder;

import android.media.AudioRecord;

/**
 * Stand-in for OmRecorder (com.kailashdabhi:om-recorder, not served): the microphone, through the
 * platform's AudioRecord with the given settings.
 */
public interface PullableSource {

    AudioRecordConfig config();

    AudioRecord preparedToBePulled();

    int pullSizeInBytes();

    final class Default implements PullableSource {
        private final AudioRecordConfig config;
        private final int bufferSize;

        public Default(AudioRecordConfig config) {
            this.config = config;
            // Floored at frequency/5 bytes here, e.g. 8820 at 44100 Hz; OmRecorder's own Default
            // uses AudioRecord.getMinBufferSize alone.
            this.bufferSize = Math.max(AudioRecord.getMinBufferSize(config.frequency(), config.channelPositionMask(),
                    config.audioEncoding()), config.frequency() / 5);
        }

        @Override
        public AudioRecordConfig config() {
            return config;
        }

        @Override
        public AudioRecord preparedToBePulled() {
            AudioRecord record = new AudioRecord(config.audioSource(), config.frequency(), config.channelPositionMask(),
                    config.audioEncoding(), bufferSize);
            record.startRecording();
            return record;
        }

        @Override
        public int pullSizeInBytes() {
            return bufferSize;
        }
    }
}
