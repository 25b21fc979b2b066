package com.lanvitor.android.sdk.chat.model

/** How far (percent) the upload of a message's attachment has come. */
data class AttachmentProgress(val msgId: String, val progress: Int)
