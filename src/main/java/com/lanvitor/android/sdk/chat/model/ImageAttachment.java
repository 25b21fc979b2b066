/*
 * Image attachment holding a remote URL, a local path and pixel dimensions, all fixed at
 * construction; only the path getter does any work.
 */
package com.lanvitor.android.sdk.chat.model;

import android.text.TextUtils;

public class ImageAttachment implements MsgAttachment {
    private String imagePath;
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;

    public ImageAttachment(String imageUrl, String imagePath, int imageWidth, int imageHeight) {
        this.imageUrl = imageUrl;
        this.imagePath = imagePath;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }


    public int getWidth() {
        return imageWidth;
    }


    public int getHeight() {
        return imageHeight;
    }



    public String getUrl() {
        return imageUrl;
    }


    /**
     * Falls back to the URL when the local path is null or has length zero, so callers get a
     * usable location whether or not a local copy was recorded.
     */
    public String getPath() {
        return TextUtils.isEmpty(imagePath) ? imageUrl : imagePath;
    }
}
