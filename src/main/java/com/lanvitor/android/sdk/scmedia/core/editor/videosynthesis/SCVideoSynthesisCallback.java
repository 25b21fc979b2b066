/*
 * Receives the output path, an error code or progress.
 */
package com.lanvitor.android.sdk.scmedia.core.editor.videosynthesis;

public interface SCVideoSynthesisCallback {

    void onCompletion(String filePath);

    void onError(int errorCode);

    void onProgress(int progress);
}
