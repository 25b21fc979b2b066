/*
 * Handles the outcome of one attachment upload for one chat message. On success, it stores the
 * uploaded file's online path on the attachment as an audio or image URL and then sends the
 * message through the ChatManager. On failure, it saves a failed-status copy of the message and
 * tells the status and upload listeners. Progress is forwarded to the upload listener, tagged with
 * the message id.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.android.util.FileUtils
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.core.model.Message
import chat.rocket.core.model.attachment.Attachment

import com.lanvitor.android.sdk.chat.model.AttachmentProgress
import com.lanvitor.android.sdk.chat.model.constant.MsgStatusEnum
import com.lanvitor.android.sdk.chat.utils.extensions.isAudioAttachment
import com.lanvitor.android.sdk.chat.utils.extensions.isImageAttachment
import com.lanvitor.android.sdk.media.core.listener.OnProcessorListener
import com.lanvitor.android.sdk.media.core.model.MediaEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 上传附件成功后，再发送消息；失败时将消息标记为发送失败
 */
class UploadAttachmentListener(private val manager: ChatManager, private val attach: Attachment, private val message: Message) : OnProcessorListener {
    override fun onSuccess(mediaEntity: MediaEntity?) {
        if (attach.isAudioAttachment()) {
            attach.audioUrl = mediaEntity?.onlinePath
        } else if (attach.isImageAttachment()) {
            attach.imageUrl = mediaEntity?.onlinePath
            // Only image uploads delete the local file afterwards; audio files stay on disk.
            mediaEntity?.localPath?.let {
                FileUtils.deleteFile(it)
            }
        }
        // The URL is set before sending; a null mediaEntity sends the message with a null URL.
        manager.sendMessage(message)
        manager.uploadProgressListener?.onUploadSuccess(message.id)
    }

    override fun onStart(mediaEntity: MediaEntity?) {}
    override fun onFailed(error: String?) {
        // The copy keeps the message id but leaves the original message object unchanged.
        val errorMessage = message.copy(status = MsgStatusEnum.fail.value)
        // The save runs on an IO coroutine and the status callback runs on the UI side, so neither
        // waits for the other.
        GlobalScope.launch(Dispatchers.IO) {
            manager.messagesRepository.save(errorMessage)
        }
        launchUI(manager.strategy) {
            manager.messageStatusListener?.onMessageStatusChange(errorMessage)
        }
        // Unlike the status callback, this runs directly on the thread that reported the failure.
        manager.uploadProgressListener?.onUploadFail(message.id)
    }

    override fun onProgress(progress: Int) {
        manager.uploadProgressListener?.onProgress(AttachmentProgress(message.id, progress))
    }
}
