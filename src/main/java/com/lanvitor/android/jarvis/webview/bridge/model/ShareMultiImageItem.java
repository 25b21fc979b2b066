/*
 * Holds the data for a multi-image share: brand, series, price, mile and date as strings, the imgs
 * list, and the carId, carUrl and avatarUrl strings. It has the same nine fields as
 * ShareBeautyItem, but neither type refers to the other, so a change to one does not reach the
 * other. Every field stays null until its setter is called.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public final class ShareMultiImageItem implements Serializable {

    private String brand;
    private String series;
    private String price;
    /**
     * Like price, this is a string, so any units or formatting stay exactly as received.
     */
    private String mile;
    private String date;
    /**
     * setImgs keeps the caller's list rather than a copy, so a null list stays null and later
     * edits to it show through getImgs.
     */
    private List<String> imgs;
    private String carId;
    private String carUrl;
    private String avatarUrl;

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

    public List<String> getImgs() {
        return imgs;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarUrl() {
        return carUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCarUrl(String carUrl) {
        this.carUrl = carUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
