/*
 * Classifies an attachment by whether its local path or remote URL is non-empty; either one is
 * enough, and TextUtils treats null as empty.
 */
package com.lanvitor.android.sdk.chat.utils.extensions

import android.text.TextUtils

import chat.rocket.core.model.attachment.Attachment

/**
 * 根据 attachment 判断消息类型
 */
fun Attachment.isImageAttachment(): Boolean {
    return !TextUtils.isEmpty(this.imagePath) || !TextUtils.isEmpty(this.imageUrl)
}

fun Attachment.isAudioAttachment(): Boolean {
    return !TextUtils.isEmpty(this.audioPath) || !TextUtils.isEmpty(this.audioUrl)
}
