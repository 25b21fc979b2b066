/*
 * Gathers the track id, zip upload outcome and screenshot URL of one log upload, which arrive
 * through separate asynchronous callbacks, and forwards them to the wrapped CommonUploadCallBack.
 * An empty track id reports failure at once.
 */
package com.lanvitor.android.sdk.cuckoo.collect.plugin;

import com.lanvitor.android.sdk.cuckoo.interfaces.CommonUploadCallBack;

/**
 * SDK上传log相关的callback包装类，用于处理zip和trackId返回顺序的问题。
 */
public class CommonUploadCallBackWrapper {

    /**
     * -1 means no zip result yet, 1 success and 0 failure; the screenshot path forwards only once
     * this is set.
     */
    private int uploadLogFileSuccess = -1;
    private String screenshotImgUrl = null;
    private String trackId = null;
    private CommonUploadCallBack callback;

    public CommonUploadCallBackWrapper(CommonUploadCallBack callback) {
        this.callback = callback;
    }


    public void sendUploadFile(boolean uploadSuccess) {
        uploadLogFileSuccess = uploadSuccess ? 1 : 0;
        if (uploadLogFileSuccess != -1 && callback != null) {
            callback.onUploadComplete(trackId, uploadLogFileSuccess == 1, screenshotImgUrl);
        }
    }

    public void sendScreenshot(String screenshotImgUrl) {
        this.screenshotImgUrl = screenshotImgUrl;
        if (screenshotImgUrl != null && uploadLogFileSuccess != -1 && callback != null) {
            callback.onUploadComplete(trackId, uploadLogFileSuccess == 1, screenshotImgUrl);
        }
    }

    public void sendTrackId(String trackId) {
        this.trackId = trackId;
        if ("".equals(trackId) && callback != null) {
            callback.onUploadComplete("", false, "");
        }
    }
}
