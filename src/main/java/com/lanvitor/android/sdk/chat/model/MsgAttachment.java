/*
 * Marker type for message attachments; it extends Serializable and declares no methods.
 */
package com.lanvitor.android.sdk.chat.model;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
}
