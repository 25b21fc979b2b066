/*
 * Audio attachment holding a remote URL, a local path and a duration, all fixed at construction;
 * the getters return them unchanged, with no fallback between path and URL.
 */
package com.lanvitor.android.sdk.chat.model;

public class AudioAttachment implements MsgAttachment {
    private String audioUrl;
    private String audioPath;
    private long audioDuration;

    public AudioAttachment(String audioUrl, String audioPath, long audioDuration) {
        this.audioUrl = audioUrl;
        this.audioPath = audioPath;
        this.audioDuration = audioDuration;
    }

    public String getUrl() {
        return audioUrl;
    }

    public long getDuration() {
        return audioDuration;
    }

    public String getPath() {
        return audioPath;
    }
}
