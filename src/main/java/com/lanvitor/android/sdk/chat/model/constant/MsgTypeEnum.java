/*
 * Message kinds, each pairing an int code with a display tip string that is read through
 * getSendMessageTip.
 */
package com.lanvitor.android.sdk.chat.model.constant;

public enum MsgTypeEnum {
    undef(-1, "未知消息"),
    text(0, ""),
    image(1, "图片"),
    audio(2, "语音"),
    video(3, "视频"),
    location(4, "位置"),
    notification(5, "通知消息"),
    file(6, "文件"),
    videoCall(7, "视频通话"),
    rtext(8, "富文本"),
    tip(10, "提醒消息"),
    robot(11, "机器人消息"),
    custom(100, "自定义消息");
    
    private final int value;
    final String sendMessageTip;

    private MsgTypeEnum(int value, String tip) {
        this.value = value;
        this.sendMessageTip = tip;
    }

    public final int getValue() {
        return this.value;
    }

    public final String getSendMessageTip() {
        return this.sendMessageTip;
    }

    /**
     * Only -1, 0, 1, 2 and 7 are matched one by one, and every other int returns custom. For 7,
     * each equality test fails, value != 7 is false, and videoCall is returned.
     */
    public static MsgTypeEnum getType(int value) {
        if (value == -1) {
            return undef;
        }
        if (value == 0) {
            return text;
        }
        if (value == 1) {
            return image;
        }
        if (value == 2) {
            return audio;
        }
        if (value != 7) {
            return custom;
        }
        return videoCall;
    }
}
