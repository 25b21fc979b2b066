/*
 * An in-view seek dialog that shows the current time, the total time and a progress bar. The three
 * views are found once after the layout is inflated, and the pool sets all three on each update.
 */
package com.lanvitor.android.sdk.scmedia.api.standard.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvitor.android.sdk.scmedia.api.R;

public class SCMediaControllerTimeDialog extends SCMediaControllerBaseDialog {

    private TextView mTimeTotal;
    private TextView mTimeNow;
    private ProgressBar mProgress;

    public SCMediaControllerTimeDialog(@NonNull Context context, @NonNull ViewGroup container) {
        super(context, container);
        initView();
    }

    private void initView() {
        setContentView(R.layout.scmedia_media_controller_time);
        mProgress = findViewById(R.id.pb_progress);
        mTimeTotal = findViewById(R.id.tv_time_total);
        mTimeNow = findViewById(R.id.tv_time_now);
    }

    public void setProgress(int progress) {
        // Uses the same clamping as the progress dialog, so 250 becomes 100 and -1 becomes 0.
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        mProgress.setProgress(progress);
    }

    public void setTimeNow(String timeNow) {
        // The time strings are shown as they are given, so the caller does all formatting.
        mTimeNow.setText(timeNow);
    }

    public void setTimeTotal(String timeTotal) {
        mTimeTotal.setText(timeTotal);
    }
}
