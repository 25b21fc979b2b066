/*
 * Attachment that wraps a RichText object passed in at construction and returns it unchanged.
 */
package com.lanvitor.android.sdk.chat.model;

import chat.rocket.core.internal.model.RichText;

public class RichTextAttachment  implements MsgAttachment {

    private RichText richText;

    public RichTextAttachment(RichText richText) {
        this.richText = richText;
    }

    public RichText getRichText() {
        return richText;
    }
}
