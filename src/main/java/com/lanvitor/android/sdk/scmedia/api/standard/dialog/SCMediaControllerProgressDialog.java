/*
 * An in-view dialog with a text label and a progress bar, both found once after its layout is
 * inflated; the pool uses it for brightness and volume.
 */
package com.lanvitor.android.sdk.scmedia.api.standard.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvitor.android.sdk.scmedia.api.R;

public class SCMediaControllerProgressDialog extends SCMediaControllerBaseDialog {

    private TextView mText;
    private ProgressBar mProgress;

    public SCMediaControllerProgressDialog(@NonNull Context context, @NonNull ViewGroup container) {
        super(context, container);
        initView();
    }

    private void initView() {
        setContentView(R.layout.scmedia_media_controller_dialog);
        mText = findViewById(R.id.tv_text);
        mProgress = findViewById(R.id.pb_progress);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    /**
     * 设置进度
     *
     * @param progress 整型,进度百分比,0-100
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 130 becomes 100 and -5 becomes 0, and the bar only
        // ever receives 0 to 100.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        mProgress.setProgress(progress);
    }
}
