/*
 * Adds two header features on top of the base list. One is an optional icon in the header view.
 * The other is a flag that, once set, blanks every later hint text by overriding
 * setHeaderHintText.
 */
package com.lanvitor.widgets.niuxlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lanvitor.cheniubaselib.R;

/**
 * The widgets-library form of the pull-to-refresh list: cheniubaselib's NiuXListView plus a header
 * icon and an empty header hint.
 */
public class NiuXListView extends com.lanvitor.cheniubaselib.view.NiuXListView {

    /**
     * Never cleared once set, so hints stay blank for the lifetime of this view.
     */
    private boolean emptyHint;

    public NiuXListView(Context context) {
        super(context);
    }

    public NiuXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NiuXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the icon beside the refresh hint; null hides it.
     */
    public void setHeaderIcon(Drawable icon) {
        // Needs the header layout to contain R.id.iv_header_icon; the cast fails if that id holds
        // a view that is not an ImageView.
        ImageView iconView = (ImageView) getXHeaderView().findViewById(R.id.iv_header_icon);
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Leaves the refresh hint empty from now on, instead of a random tip after every pull.
     */
    public void setEmptyHeaderHintText() {
        emptyHint = true;
        // Goes straight to super, since the override would give "" anyway now that the flag is
        // set.
        super.setHeaderHintText("");
    }

    @Override
    public void setHeaderHintText(String hintText) {
        // Every hint passed through this method, whether by callers or by code calling it on this
        // view, is replaced with "" once the flag is on.
        super.setHeaderHintText(emptyHint ? "" : hintText);
    }
}
