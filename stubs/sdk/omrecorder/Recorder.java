package omrecorder;

import java.io.IOException;

/**
 * Stand-in for OmRecorder (com.kailashdabhi:om-recorder, not served): a recording to a file.
 */
public interface Recorder {

    /**
     * Unlike OmRecorder's Recorder, this one has no pauseRecording or resumeRecording.
     */
    void startRecording();

    void stopRecording() throws IOException;
}
