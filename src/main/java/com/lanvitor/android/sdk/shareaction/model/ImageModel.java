/*
 * Holds one image's remote URL, its original and compressed local paths, and thumbnail bytes, and
 * picks which local file to share.
 */
package com.lanvitor.android.sdk.shareaction.model;

import android.text.TextUtils;

public class ImageModel {

    /**
     * 远程图片地址
     */
    private String imageUrl;

    /**
     * 原图路径
     */
    private String originImagePath;

    /**
     * 压缩后的路径
     */
    private String compressedImagePath;

    /**
     * 缩略图byte数组
     */
    private byte[] iconBytes;

    public ImageModel(String imageUrl, String originImagePath, String compressedImagePath, byte[] iconBytes) {
        this.imageUrl = imageUrl;
        this.originImagePath = originImagePath;
        this.compressedImagePath = compressedImagePath;
        this.iconBytes = iconBytes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOriginImagePath() {
        return originImagePath;
    }

    public void setOriginImagePath(String originImagePath) {
        this.originImagePath = originImagePath;
    }

    public String getCompressedImagePath() {
        return compressedImagePath;
    }

    public void setCompressedImagePath(String compressedImagePath) {
        this.compressedImagePath = compressedImagePath;
    }

    /**
     * Prefers the compressed file; a null or empty compressed path falls back to the original,
     * which may itself be null, so compressed "" with original "/a.jpg" returns "/a.jpg".
     */
    public String getImagePath() {
        if (!TextUtils.isEmpty(compressedImagePath)) {
            return compressedImagePath;
        }
        return originImagePath;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller show up in the
     * model.
     */
    public byte[] getIconBytes() {
        return iconBytes;
    }

    public void setIconBytes(byte[] iconBytes) {
        this.iconBytes = iconBytes;
    }
}
