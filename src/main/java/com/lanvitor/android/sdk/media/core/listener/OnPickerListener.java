/*
 * Callback pair through which SCPicker returns picked or browsed media, or an error message.
 */
package com.lanvitor.android.sdk.media.core.listener;

import com.lanvitor.android.sdk.media.core.model.MediaEntity;

import java.util.List;

/**
 * What a picker, camera or browser started by SCPicker hands back.
 */
public interface OnPickerListener {

    void onPickSuccess(List<MediaEntity> mediaList);

    void onPickFailed(String error);
}
