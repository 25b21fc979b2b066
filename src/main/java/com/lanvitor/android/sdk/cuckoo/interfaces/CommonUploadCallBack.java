package com.lanvitor.android.sdk.cuckoo.interfaces;

/**
 * 通用的上传成功失败的回调
 */
public interface CommonUploadCallBack {

    /**
     * @param success 是否上传成功
     * @param msg  上传失败时给出提示信息
     */
    void onUploadComplete(String trackId, boolean success, String msg);
}
