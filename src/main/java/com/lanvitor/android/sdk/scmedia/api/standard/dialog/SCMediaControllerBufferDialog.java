/*
 * An in-view dialog with the buffering layout, inflated in the constructor so it is ready to show
 * in the given container.
 */
package com.lanvitor.android.sdk.scmedia.api.standard.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.scmedia.api.R;

public class SCMediaControllerBufferDialog extends SCMediaControllerBaseDialog {

    public SCMediaControllerBufferDialog(@NonNull Context context, @NonNull ViewGroup container) {
        super(context, container);
        setContentView(R.layout.scmedia_media_controller_buffer);
    }
}
