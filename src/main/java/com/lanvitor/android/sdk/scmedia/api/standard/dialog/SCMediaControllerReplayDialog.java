/*
 * An in-view dialog with the completion layout, whose replay area takes a click listener; that
 * area is found once in the constructor.
 */
package com.lanvitor.android.sdk.scmedia.api.standard.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanvitor.android.sdk.scmedia.api.R;

public class SCMediaControllerReplayDialog extends SCMediaControllerBaseDialog {
    private RelativeLayout layoutReplay;

    public SCMediaControllerReplayDialog(@NonNull Context context, @NonNull ViewGroup container) {
        super(context, container);
        setContentView(R.layout.scmedia_media_controller_complete);
        layoutReplay = findViewById(R.id.layout_replay);
    }


    public void setReplayListener(View.OnClickListener listener) {
        // A new call replaces any earlier handler on the replay area.
        layoutReplay.setOnClickListener(listener);
    }
}
