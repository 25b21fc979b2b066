/*
 * A frame that holds one content slot showing either a text or an icon, centred. Each child is
 * created on its first use from the context kept by the constructor and is then reused. setTitle
 * and the two image setters each make their own child visible and set the other to GONE, so once
 * any setter has run only the most recent kind of content shows.
 */
package com.lanvitor.segment.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.segment.R;

/**
 * A MenuBarItem has two child views. If one is showed, the other will be hidden at the same time.
 */
public class MenuBarItem extends FrameLayout {

    /**
     * Kept so both lazily built children can be created with the same context the item was
     * constructed with.
     */
    private Context context;
    private TextView textView;
    private ImageView imageView;

    public MenuBarItem(Context context) {
        this(context, null);
    }

    public MenuBarItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuBarItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, R.attr.toolbarNavigationButtonStyle);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * The first call builds a 16sp text view in the segment_text_1 colour and adds it; later calls
     * only make the existing view visible again before replacing its text.
     */
    public void setTitle(String title) {
        if (textView == null) {
            textView = new TextView(context);
            textView.setTextSize(16);
            textView.setTextColor(ContextCompat.getColor(context, R.color.segment_text_1));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
            addView(textView);
        } else {
            textView.setVisibility(VISIBLE);
        }
        if (imageView != null) {
            imageView.setVisibility(GONE);
        }
        textView.setText(title);
    }

    public void setImageDrawable(Drawable drawable) {
        ensureImageView();
        imageView.setImageDrawable(drawable);
    }

    public void setImageResource(@DrawableRes int resId) {
        ensureImageView();
        imageView.setImageResource(resId);
    }

    /**
     * Shared by both image setters: builds a fixed-size, centred image view on first use and
     * otherwise just makes it visible again, then hides any text child.
     */
    private void ensureImageView() {
        if (imageView == null) {
            imageView = new ImageView(context);
            // 24 dp converted to pixels with the display density and truncated to an int, so at
            // density 3.0 the icon box is 72 by 72 px.
            int imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize, imageSize);
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            addView(imageView);
        } else {
            imageView.setVisibility(VISIBLE);
        }
        if (textView != null) {
            textView.setVisibility(GONE);
        }
    }
}
