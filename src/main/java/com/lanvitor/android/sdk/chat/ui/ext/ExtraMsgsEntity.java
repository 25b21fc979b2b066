/*
 * Keeps the list as one unparsed JSON string; readers of getMsgs must parse it themselves and
 * handle null.
 */
package com.lanvitor.android.sdk.chat.ui.ext;

/**
 * The extra data of SendMsgsPlugin, from the chat screen's extras: "msgs", a JSON list of the messages
 * to send when the chat opens (each a map with "type" and "text").
 */
public class ExtraMsgsEntity {

    private String msgs;

    public String getMsgs() {
        return msgs;
    }
}
