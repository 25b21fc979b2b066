/*
 * Declares recording control (start, pause, resume, stop or cancel), a time limit, and listener
 * callbacks for progress, reaching the limit and the finished video.
 */
package com.lanvitor.android.sdk.camera;

import com.lanvitor.android.sdk.camera.model.VideoModel;

/**
 * Recording video with the open camera.
 */
public interface VideoRecorderController {

    void startRecord();

    /**
     * Returns the finished recording as a VideoModel.
     */
    VideoModel stopRecord();

    void cancelRecord();

    void pauseRecord();

    void resumeRecord();

    boolean isRecord();

    /** In seconds. */
    void setMaxDuration(int duration);

    RecordListener getRecordListener();

    interface RecordListener {
        void onRecordFinished(VideoModel videoModel);

        void onVideoReachMaxTime();

        /** Seconds recorded so far. */
        void onTimeChanged(int duration);
    }
}
