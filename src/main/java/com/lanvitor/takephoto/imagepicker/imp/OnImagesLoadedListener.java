/*
 * Declares the two callbacks of a media load, one for the flat list and one for the folder
 * grouping.
 */
package com.lanvitor.takephoto.imagepicker.imp;

import com.lanvitor.takephoto.imagepicker.Folder;
import com.lanvitor.takephoto.imagepicker.ImageItem;

import java.util.List;

/**
 * Hears what a {@link DataSource} loaded: every item, newest first, then the same items by folder.
 */
public interface OnImagesLoadedListener {
    void onImagesLoaded(List<ImageItem> items);

    void onImagesFolderSortLoaded(List<Folder> folders);
}
