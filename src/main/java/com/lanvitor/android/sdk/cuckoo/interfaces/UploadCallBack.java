/*
 * Upload callbacks: one receives the track id, the other reports an exception.
 */
package com.lanvitor.android.sdk.cuckoo.interfaces;

public interface UploadCallBack{

    /**
     * 例如后台处理的比较慢，在这个回调的时候给一个正在上传的弹框
     */
    void onGetTrackId(String trackId);

    /**
     * 上传过程中出错 进行各种提示
     */
    void onError(Exception e);


}
