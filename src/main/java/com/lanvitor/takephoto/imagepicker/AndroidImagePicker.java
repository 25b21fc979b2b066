/*
 * Keeps one process-wide holder, created eagerly, for the items of the latest album load.
 */
package com.lanvitor.takephoto.imagepicker;

import java.util.ArrayList;
import java.util.List;

/**
 * The items the last album load found, for the screens that follow it.
 */
public class AndroidImagePicker {
    private static final AndroidImagePicker INSTANCE = new AndroidImagePicker();
    private List<ImageItem> allImages = new ArrayList<>();

    public static AndroidImagePicker getInstance() {
        return INSTANCE;
    }

    public void setAllImages(List<ImageItem> allImages) {
        // Stores the given list reference as is, replacing the previous one.
        this.allImages = allImages;
    }
}
