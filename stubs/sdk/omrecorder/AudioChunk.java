package omrecorder;

/**
 * Stand-in for OmRecorder (com.kailashdabhi:om-recorder, not served): one buffer pulled from the
 * microphone (the app's listener only counts on being told of it).
 */
public final class AudioChunk {

    AudioChunk() {
    }
}
