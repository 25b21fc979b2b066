/*
 * Builds a full-window overlay. The Builder converts the target rect from dp to pixels, inflates
 * the tip, binds its texts and icon, and hands back a finished SCGuide. show attaches the guide to
 * the decor view. onLayout then places the tip relative to the target, onDraw dims the screen in
 * an offscreen layer and clears the hole, and dismiss detaches the view and runs the queue's
 * callback.
 */
package com.lanvitor.android.sdk.widget.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvitor.android.sdk.widget.R;

/**
 * Guide overlay over the whole activity: the screen is dimmed except a focus hole (a circle for
 * focus shape "circle", else a rounded rectangle) around the target, and a tip with icon, title,
 * content and a button sits under the target (above it when there is no room). The tip aligns to
 * the target's left or right edge for align type "left"/"right", else centres on it. Target
 * coordinates are in dp from the top left of the window. Tapping the button dismisses the guide.
 */
public class SCGuide extends FrameLayout {

    /**
     * The CLEAR mode erases pixels in the layer instead of painting over them, which is what cuts
     * the hole.
     */
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The target rect, in pixels.
     */
    private final RectF mTarget = new RectF();
    private boolean mCircle;
    private String mAlign;
    /**
     * Set only by Builder.build, and onLayout reads it, so a guide must come from the Builder.
     */
    private View mTip;
    private Runnable mOnDismiss;

    private SCGuide(Activity activity) {
        super(activity);
        // FrameLayout skips onDraw by default; without this line the dimming would never be drawn.
        setWillNotDraw(false);
        // Being clickable makes the overlay consume taps, so views underneath get none; only the
        // tip button dismisses the guide.
        setClickable(true);
        mHolePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Called by GuideViewQueue. onDismiss is what moves the queue on.
     */
    void show(Runnable onDismiss) {
        mOnDismiss = onDismiss;
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        // The parent check makes a second dismiss a no-op, so the callback cannot run twice and
        // skip the next guide.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (mOnDismiss != null) {
                mOnDismiss.run();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout has already measured the tip as WRAP_CONTENT, so these are its natural
        // size.
        int w = mTip.getMeasuredWidth(), h = mTip.getMeasuredHeight();
        // The gap between target and tip is 8dp.
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        // For a target from 100 to 300 and a tip width of 150: "left" gives 100, "right" gives
        // 150, and anything else gives 200 - 75 = 125.
        float x = "left".equals(mAlign) ? mTarget.left : "right".equals(mAlign) ? mTarget.right - w : mTarget.centerX() - w / 2f;
        // The tip goes below the target when it fits. With target bottom 1800, gap 24, tip height
        // 300 and view height 1920, 2124 > 1920, so it goes at top - 24 - 300. Only x is clamped
        // afterwards.
        float y = mTarget.bottom + gap + h <= getHeight() ? mTarget.bottom + gap : mTarget.top - gap - h;
        // Keeps the tip inside the width; x = -20 becomes 0. A tip wider than the view is pinned
        // at 0.
        x = Math.max(0, Math.min(getWidth() - w, x));
        mTip.layout((int) x, (int) y, (int) x + w, (int) y + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer makes CLEAR erase only the dim drawn in it, so the activity shows
        // through the hole once restoreToCount composites the layer back.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(0x99000000);
        if (mCircle) {
            // The radius is half the larger side; a 100×60 target gets a circle of radius 50
            // around its centre.
            float r = Math.max(mTarget.width(), mTarget.height()) / 2f;
            canvas.drawCircle(mTarget.centerX(), mTarget.centerY(), r, mHolePaint);
        } else {
            // The rounded hole uses an 8dp corner radius.
            float r = 8 * getResources().getDisplayMetrics().density;
            canvas.drawRoundRect(mTarget, r, r, mHolePaint);
        }
        canvas.restoreToCount(layer);
    }

    public static class Builder {
        private final Activity mActivity;
        /**
         * Kept in dp until build converts them.
         */
        private float mX, mY, mWidth, mHeight;
        private String mFocusShape, mTitle, mContent, mIconUrl, mButtonText, mAlignType;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder targetRectAtPosition(float x, float y, float width, float height) {
            mX = x;
            mY = y;
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder focusShape(String focusShape) {
            mFocusShape = focusShape;
            return this;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder content(String content) {
            mContent = content;
            return this;
        }

        public Builder iconUrl(String iconUrl) {
            mIconUrl = iconUrl;
            return this;
        }

        public Builder buttonText(String buttonText) {
            mButtonText = buttonText;
            return this;
        }

        public Builder alignType(String alignType) {
            mAlignType = alignType;
            return this;
        }

        public SCGuide build() {
            final SCGuide guide = new SCGuide(mActivity);
            float d = mActivity.getResources().getDisplayMetrics().density;
            // At density 3, x 10, y 20, width 100 and height 50 become (30, 60, 330, 210) in
            // pixels.
            guide.mTarget.set(mX * d, mY * d, (mX + mWidth) * d, (mY + mHeight) * d);
            // Any value other than "circle", null included, gives the rounded rectangle.
            guide.mCircle = "circle".equals(mFocusShape);
            guide.mAlign = mAlignType;
            Context context = mActivity;
            // Passing guide as the root with attach false gives the tip FrameLayout params without
            // adding it; it is added below with its own params.
            View tip = LayoutInflater.from(context).inflate(R.layout.widget_guide_tip, guide, false);
            bind((TextView) tip.findViewById(R.id.tv_guide_title), mTitle);
            bind((TextView) tip.findViewById(R.id.tv_guide_content), mContent);
            TextView button = (TextView) tip.findViewById(R.id.tv_guide_button);
            // Empty button text keeps the layout's text.
            if (!TextUtils.isEmpty(mButtonText)) {
                button.setText(mButtonText);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    guide.dismiss();
                }
            });
            // The icon view becomes visible and Glide loads into it only when a URL is given.
            if (!TextUtils.isEmpty(mIconUrl)) {
                ImageView icon = (ImageView) tip.findViewById(R.id.iv_guide_icon);
                icon.setVisibility(VISIBLE);
                Glide.with(context).load(mIconUrl).into(icon);
            }
            // NO_GRAVITY leaves placement to onLayout, which repositions the tip on every layout
            // pass.
            guide.addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY));
            guide.mTip = tip;
            return guide;
        }

        private static void bind(TextView view, String text) {
            view.setText(text);
            // Empty or null text hides the view so that it leaves no blank space in the tip.
            view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        }
    }
}
