package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the MiPush SDK's MiPushMessage (not served): the message Xiaomi's channel hands to the
 * activity a notification opens, under the extra "key_message"; its content is the push's JSON.
 */
public class MiPushMessage implements Serializable {

    /**
     * Only the content is kept here, unlike the SDK's fuller message.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
