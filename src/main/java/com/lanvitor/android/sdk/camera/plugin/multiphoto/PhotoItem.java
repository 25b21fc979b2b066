/*
 * One template photo slot: its display name, its mask drawable, and the saved photo path once
 * captured.
 */
package com.lanvitor.android.sdk.camera.plugin.multiphoto;

import android.support.annotation.DrawableRes;

/**
 * 用于拍照页面中存储每张照片信息的实体类
 */
public class PhotoItem {
    /**
     * 保存照片名称保存路径
     */
    public String photoName;
    /**
     * Null until a photo is saved for this slot; cleared again when the photo is deleted.
     */
    public String photoPath;
    /** 保存照片对应的遮罩 */
    @DrawableRes
    public int mask;

    public PhotoItem(String photoName,@DrawableRes int mask) {
        this.photoName = photoName;
        this.mask =mask;
    }
}
