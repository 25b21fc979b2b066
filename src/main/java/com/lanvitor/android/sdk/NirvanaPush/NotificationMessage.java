/*
 * Holds one push message: a channel code fixed at construction, plus a message id, title, content
 * and extras string that stay null until their setters are called. getProtocol is the only derived
 * value. It is parsed again from the extras string on every call and is not cached.
 */
package com.lanvitor.android.sdk.NirvanaPush;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push message or notification as a channel plugin hands it to the receivers: its channel, id,
 * title, content and the extras JSON the push carried.
 */
public class NotificationMessage {

    /**
     * The only final field, so it cannot change after construction, unlike the four settable
     * strings.
     */
    private final int pluginCode;
    private String msgId;
    private String title;
    private String content;
    /**
     * Raw JSON text that getProtocol parses each time it is asked.
     */
    private String extraMessage;

    public NotificationMessage(@PushCode.PluginType int pluginCode) {
        this.pluginCode = pluginCode;
    }

    public int getPluginCode() {
        return pluginCode;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    /**
     * The route protocol the extras carry under {@link PushExtraModel#EXTRA_PROTOCOL}; empty when
     * there is none or the extras are not JSON.
     */
    public String getProtocol() {
        // Null or empty extras give an empty protocol without any parsing.
        if (TextUtils.isEmpty(extraMessage)) {
            return "";
        }
        try {
            // optString gives an empty string when the key is missing. Text that is not a JSON
            // object throws JSONException and also ends up as an empty string.
            return new JSONObject(extraMessage).optString(PushExtraModel.EXTRA_PROTOCOL);
        } catch (JSONException e) {
            return "";
        }
    }
}
