package com.lanvitor.android.sdk.scmedia.core.player;

public interface ISCPlayerCallback {

    void onBegan();

    void onCompletion();

    /**
     * Returns whether the error was handled.
     */
    boolean onError(int what, int extra);

    /**
     * what is one of the SCPlayerErrorCode info values, extra its detail.
     */
    boolean onInfo(int what, int extra);

    void onPause();

    void onPrepare();

    void onPrepared();

    void onSeek();

    void onSeekComplete();

    void onStart();

    /**
     * @param width Current width of the video.
     * @param height Current height of the video.
     * @param sarNum Numerator of sample aspect ratio.
     * @param sarDen Denominator of sample aspect ratio.
     */
    void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);

    void onBufferStart();

    void onBufferEnd();

}
