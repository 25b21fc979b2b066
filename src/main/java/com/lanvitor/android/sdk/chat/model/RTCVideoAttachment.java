/*
 * Attachment for a video call record with text and a duration. The status field starts at 0 and
 * has no getter.
 */
package com.lanvitor.android.sdk.chat.model;

/**
 * RTC视频通话附件
  */
public class RTCVideoAttachment  implements MsgAttachment {

    private String text;
    private long duration;
    private int status;

    public RTCVideoAttachment(String text, long duration) {
        this.status = 0;
        this.text = text;
        this.duration = duration;
    }


    public long getDuration() {
        return duration;
    }

    public String getText() {
        return text;
    }
}
