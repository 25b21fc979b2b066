/*
 * Callbacks for the stages of one upload: start, progress, then success or failure.
 */
package com.lanvitor.android.sdk.media.core.listener;

import com.lanvitor.android.sdk.media.core.model.MediaEntity;

/**
 * The stages of one upload; callbacks arrive on the main thread.
 */
public interface OnProcessorListener {

    void onStart(MediaEntity mediaEntity);

    /** Percent sent, 0 to 100. */
    void onProgress(int progress);

    void onSuccess(MediaEntity mediaEntity);

    void onFailed(String error);
}
