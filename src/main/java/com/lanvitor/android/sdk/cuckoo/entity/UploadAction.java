/*
 * Carries a force-upload flag together with a track id as one object; both fields are public and
 * mutable.
 */
package com.lanvitor.android.sdk.cuckoo.entity;

/**
 * 通知上传整合到一个class里面
 */
public class UploadAction {

    public boolean forceUpload;
    public String trackId;

    public UploadAction(boolean forceUpload, String trackId) {
        this.forceUpload = forceUpload;
        this.trackId = trackId;
    }
}
