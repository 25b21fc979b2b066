/*
 * Carries the parameters of an image pick request: a maximum picture count, a start number, and
 * two strings, from and pickerType, whose getters are marked @Nullable. The single constructor
 * sets all four, and the setters can change any of them later. No value is checked or limited, so
 * a zero or negative count is stored as given.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import java.io.Serializable;

@Keep
public final class PickImageItem implements Serializable {
    /**
     * pickerType is a plain String, and neither the constructor nor its setter compares it with
     * these constants.
     */
    private static final String PICK_TYPE_ALL = "normal";
    private static final String PICK_TYPE_CAMERA = "camera";
    private static final String PICK_TYPE_ALBUM = "album";

    private int maxPicCount;
    private int startNum;
    private String from;
    private String pickerType;

    public PickImageItem(int maxPicCount, int startNum, String from, String pickerType) {
        this.maxPicCount = maxPicCount;
        this.startNum = startNum;
        this.from = from;
        this.pickerType = pickerType;
    }

    public int getMaxPicCount() {
        return maxPicCount;
    }

    public int getStartNum() {
        return startNum;
    }

    @Nullable
    public String getFrom() {
        return from;
    }

    @Nullable
    public String getPickerType() {
        return pickerType;
    }

    public void setMaxPicCount(int maxPicCount) {
        this.maxPicCount = maxPicCount;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setPickerType(String pickerType) {
        this.pickerType = pickerType;
    }
}
