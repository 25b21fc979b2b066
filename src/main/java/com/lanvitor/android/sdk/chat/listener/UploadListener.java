/*
 * Callbacks for a file upload: a string on success or failure, plus progress updates.
 */
package com.lanvitor.android.sdk.chat.listener;

import com.lanvitor.android.sdk.chat.model.AttachmentProgress;

/**
 *   消息发送文件的时候,上传文件的各种回调,成功,失败,进度
 * @UploadListener
 */
public interface UploadListener {
    void onUploadSuccess(String s);
    void onUploadFail(String s);
    void onProgress(AttachmentProgress attachmentProgress);


}
