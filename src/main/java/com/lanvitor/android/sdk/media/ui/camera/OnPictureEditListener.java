/*
 * Callback from an editing step to the camera, carrying the edited file's path.
 */
package com.lanvitor.android.sdk.media.ui.camera;

/**
 * Hears the file that an editing step saved.
 */
public interface OnPictureEditListener {
    void onEditSucess(String path);
}
