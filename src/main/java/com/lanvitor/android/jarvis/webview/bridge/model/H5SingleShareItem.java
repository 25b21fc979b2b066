/*
 * Holds one share request as a flat set of fields. Which fields matter depends on sharetype, so
 * for any single request most of them stay null. Both ints default to 0 when absent, and by the
 * type list above a sharetype of 0 means a picture share.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * Parameters of H5SingleShareBridge: the share type (0 picture, 1 text, 2 link, 3 beauty, 4 multi-
 * image), the platform and the content of each type.
 */
@Keep
public final class H5SingleShareItem implements Serializable {
    private int sharetype;
    private int platform;
    /**
     * This class marks no field as required. Nothing here checks that the fields a given sharetype
     * needs were sent, so the reader must check them.
     */
    private String shareFullImage;
    private String shareThumbnailImage;
    private String shareText;
    /**
     * title, content, url and imageUrl have the same names as the four fields of ShareLinkItem.
     */
    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private String carId;
    /**
     * The only list among the fields. It is null when the page sends no array, which is not the
     * same as an empty list.
     */
    private List<String> imgs;
    private String brand;
    private String series;
    /**
     * price, mile and date are kept as strings, so they are used as given and never parsed here.
     */
    private String price;
    private String mile;
    private String date;
    private String carUrl;
    private String avatarUrl;

    public int getSharetype() {
        return sharetype;
    }

    public int getPlatform() {
        return platform;
    }

    public String getShareFullImage() {
        return shareFullImage;
    }

    public String getShareThumbnailImage() {
        return shareThumbnailImage;
    }

    public String getShareText() {
        return shareText;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCarId() {
        return carId;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getBrand() {
        return brand;
    }

    public String getSeries() {
        return series;
    }

    public String getPrice() {
        return price;
    }

    public String getMile() {
        return mile;
    }

    public String getDate() {
        return date;
    }

    public String getCarUrl() {
        return carUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
