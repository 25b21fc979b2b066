/*
 * An RxJava map step that compresses a local image for sharing and stores the result on the same
 * ImageModel. It leaves the model untouched when the path is empty, fails ShareBitmapUtil's
 * validity check, or is not absolute. An IOException or NullPointerException during compression is
 * caught, and diagnostics go to ShareSendLogger: image URL, local path, temp-folder size and free
 * memory. The model is still returned in those cases, so the stream continues with the compressed
 * path unset by this step.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess;

import android.text.TextUtils;
import android.text.format.Formatter;

import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.compress.WeChatCommonCompress;
import com.lanvitor.android.sdk.shareaction.log.ShareSendLogger;
import com.lanvitor.android.sdk.shareaction.model.ImageModel;
import com.lanvitor.android.sdk.shareaction.util.ShareBitmapUtil;
import com.lanvitor.android.sdk.shareaction.util.ShareFileUtil;
import com.lanvitor.android.sdk.shareaction.util.ShareMemoryUtil;

import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;

/**
 * 微信图片压缩
 */
public class ObtainCompressImagePath implements Function<ImageModel,ImageModel> {
    @Override
    public ImageModel apply(ImageModel imageModel) {
        /*
         * 只有本地图片非空、合法且路径以/开头时才压缩
         * */
        if (!(TextUtils.isEmpty(imageModel.getOriginImagePath()) || !ShareBitmapUtil.checkImagePathValidity(
                imageModel.getOriginImagePath()) || !imageModel.getOriginImagePath()
                .startsWith("/"))) {
            try {
                imageModel.setCompressedImagePath(WeChatCommonCompress.getInstance()
                        .getCommonCompressResult(imageModel.getOriginImagePath()));
            } catch (IOException e) {
                e.printStackTrace();
                sendBugtagsLog(imageModel, e);
            } catch (NullPointerException e) {
                e.printStackTrace();
                sendBugtagsLog(imageModel, e);
            }
        }
        return imageModel;
    }

    /**
     * 上传Bugtags日志
     */
    private void sendBugtagsLog(final ImageModel imageModel, Exception e) {
        ShareSendLogger.addImageUrl(imageModel.getImageUrl());
        ShareSendLogger.addImageLocalPath(imageModel.getOriginImagePath());
        // The temp folder is measured to record how much cached image data existed when
        // compression failed.
        final File originFile = new File(ShareFileUtil.getTmpPath(ShareEngine.getContext()));
        long byteSize = ShareFileUtil.getFolderSize(originFile);
        // Each size is logged twice, as raw bytes and as a Formatter string, in the form "byte-<n>
        // formatSize-<text>".
        ShareSendLogger.addCacheFileFolderSize(
                "byte-" + byteSize + "  formatSize-" + Formatter.formatFileSize(ShareEngine.getContext(), byteSize));
        ShareSendLogger.addAvailableMemorySize("byte-" + ShareMemoryUtil.getAvailableMemorySize() + "  formatSize-" + Formatter.formatFileSize(
                ShareEngine.getContext(), ShareMemoryUtil.getAvailableMemorySize()));
        ShareSendLogger.addException(e);
        // Sending starts only after every field and the exception have been added to the logger.
        ShareSendLogger.beginSendBugtags();
    }
}
