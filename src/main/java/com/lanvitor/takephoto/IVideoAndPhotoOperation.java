/*
 * Declares the callback that gets the chosen media as ImageItem objects rather than as plain
 * paths.
 */
package com.lanvitor.takephoto;

import com.lanvitor.takephoto.imagepicker.ImageItem;

import java.util.List;

/**
 * Hears the taken or picked items with what is known of them (type, time, place, length).
 */
public interface IVideoAndPhotoOperation {
    void onSelect(List<ImageItem> items);
}
