/*
 * Builds a loading dialog that shows the given text only when it is non-empty. Given an http or
 * https url, it hides the progress view and loads that url into the icon with Glide.
 */
package com.lanvitor.android.sdk.widget.dialog.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvitor.android.sdk.widget.R;
import com.lanvitor.segment.dialog.LoadingDialog;

/**
 * Modal loading dialog with a text; an http(s) url replaces the spinner with that image.
 */
public class SCLoadingDialog extends LoadingDialog {

    public SCLoadingDialog(Context context, String text) {
        this(context, text, null);
    }

    public SCLoadingDialog(Context context, String text, String url) {
        super(context);
        // A null or empty text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(text)) {
            ((TextView) findViewById(R.id.loading_text)).setText(text);
        }
        // Only absolute http(s) urls switch the view. Null, empty or any other scheme keeps the
        // progress view.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            ImageView icon = (ImageView) findViewById(R.id.iv_loading_icon);
            icon.setVisibility(View.VISIBLE);
            findViewById(R.id.loading_progress).setVisibility(View.GONE);
            Glide.with(context).load(url).into(icon);
        }
    }
}
