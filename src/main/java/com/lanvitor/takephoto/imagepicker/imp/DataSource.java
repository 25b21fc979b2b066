/*
 * Declares a source that loads media and reports to the given listener.
 */
package com.lanvitor.takephoto.imagepicker.imp;

/**
 * A source of the device's pictures (and videos), loaded in the background.
 */
public interface DataSource {
    void provideMediaItems(OnImagesLoadedListener listener);
}
