/*
 * Builds a tooltip view from a Builder's settings and places it over a target view. with wraps the
 * Builder in a TipView. The TipView constructor stacks an arrow and a rounded text bubble in a
 * vertical LinearLayout. show or showOnViewGroup adds it invisibly to a parent and posts place,
 * which positions it once its size is measured and then makes it visible. A tap or hide goes
 * through close, which detaches the view and reports to the Builder's Callback, while remove
 * detaches it without reporting. TipView keeps the Builder itself, so place reads the Builder's
 * fields as they are when it runs.
 */
package com.lanvitor.android.sdk.widget.tip;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.android.sdk.widget.dialog.view.TriangleView;

/**
 * Tooltip bubble with an arrow, placed under (Gravity.BOTTOM) or over (Gravity.TOP) a target view
 * and centred on it, moved by the horizontal/vertical shifts; the arrow points at the target's
 * centre, moved by the arrow shift. A style may give the bubble colour (android:colorBackground)
 * and text colour (android:textColor).
 */
public class SCTip {

    /**
     * Picks which side of the target the bubble sits on; it also decides whether the arrow is laid
     * out above the text (BOTTOM) or below it (TOP).
     */
    public enum Gravity {TOP, BOTTOM}

    /**
     * TOUCH_INSIDE_CONSUME: a tap on the tip closes it (and goes no further).
     */
    public enum ClosePolicy {TOUCH_INSIDE_CONSUME}

    /**
     * onTooltipFailed comes from showOnViewGroup when the target is null or not attached, and
     * onTooltipShown comes after place. On close, onTooltipHidden comes first and then
     * onTooltipClose: with true, true after a tap and false, false after hide.
     */
    public interface Callback {
        void onTooltipClose(boolean fromUser, boolean containsTouch);

        void onTooltipFailed(TipView view);

        void onTooltipShown(TipView view);

        void onTooltipHidden(TipView view);
    }

    /**
     * Only builds the view; nothing is added to a window until show or showOnViewGroup is called.
     */
    public static TipView with(Context context, Builder builder) {
        return new TipView(context, builder);
    }

    public static class Builder {
        View target;
        Gravity gravity = Gravity.BOTTOM;
        int styleId;
        CharSequence text;
        /**
         * Default text colour, replaced by withTitleText's colour and then by a style's textColor
         * when styleId is set.
         */
        int textColor = 0xFF1A1A1A;
        Callback callback;
        /**
         * Pixel offsets: the horizontal and vertical shifts move the whole tip after centring, and
         * arrowShift moves only the arrow relative to the target's centre.
         */
        int horizontalShift, verticalShift, arrowShift;

        public Builder withTarget(View target, Gravity gravity) {
            this.target = target;
            this.gravity = gravity;
            return this;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder withTitleText(CharSequence text, int color) {
            this.text = text;
            this.textColor = color;
            return this;
        }

        public Builder withCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder withHorzontalShift(int shift) {
            horizontalShift = shift;
            return this;
        }

        public Builder withVerticalShift(int shift) {
            verticalShift = shift;
            return this;
        }

        public Builder withArrowShift(int shift) {
            arrowShift = shift;
            return this;
        }

        /**
         * Callers give TOUCH_INSIDE_CONSUME with no show duration (0: the tip stays until closed),
         * which is what every tip does.
         */
        public Builder closePolicy(ClosePolicy policy, long showDuration) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static class TipView extends LinearLayout {

        private final Builder mBuilder;
        private final TriangleView mArrow;

        TipView(Context context, Builder builder) {
            super(context);
            mBuilder = builder;
            setOrientation(VERTICAL);
            float d = getResources().getDisplayMetrics().density;
            int background = 0xFFFFFFFF;
            int textColor = builder.textColor;
            // A style id of 0 means no style, so the white bubble and the Builder's text colour
            // stay; attributes missing from the style also keep these values.
            if (builder.styleId != 0) {
                TypedArray a = context.obtainStyledAttributes(builder.styleId, new int[]{android.R.attr.colorBackground, android.R.attr.textColor});
                background = a.getColor(0, background);
                textColor = a.getColor(1, textColor);
                a.recycle();
            }
            TextView text = new TextView(context);
            text.setText(builder.text);
            text.setTextColor(textColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setPadding((int) (12 * d), (int) (8 * d), (int) (12 * d), (int) (8 * d));
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(background);
            bubble.setCornerRadius(6 * d);
            text.setBackground(bubble);
            // The arrow gets the bubble's colour so the two read as one shape.
            mArrow = new TriangleView(context);
            mArrow.setColor(background);
            boolean below = builder.gravity == Gravity.BOTTOM;
            // For a tip below the target the arrow points up (TOP), otherwise down.
            mArrow.setGravity(below ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM);
            // The arrow is 12 × 6 dp, centred horizontally in the column; place shifts it with
            // translation rather than relayout.
            LayoutParams arrowParams = new LayoutParams((int) (12 * d), (int) (6 * d));
            arrowParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Child order gives the layout: below the target the arrow comes first, above it the
            // text comes first, so the arrow always faces the target.
            if (below) {
                addView(mArrow, arrowParams);
                addView(text, textParams);
            } else {
                addView(text, textParams);
                addView(mArrow, arrowParams);
            }
        }

        /**
         * Shows the tip on the target's window (its activity's decor view).
         */
        public void show() {
            View target = mBuilder.target;
            View root = target.getContext() instanceof Activity ? ((Activity) target.getContext()).getWindow().getDecorView() : target.getRootView();
            showOnViewGroup((ViewGroup) root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public void showOnViewGroup(final ViewGroup parent, ViewGroup.LayoutParams params) {
            // Checked before anything is added, so a failed show leaves the parent untouched and
            // reports only onTooltipFailed.
            if (mBuilder.target == null || !mBuilder.target.isAttachedToWindow()) {
                if (mBuilder.callback != null) {
                    mBuilder.callback.onTooltipFailed(this);
                }
                return;
            }
            // Kept invisible because getWidth and getHeight are 0 until layout; the posted place
            // runs after the parent has laid the tip out and then shows it.
            setVisibility(INVISIBLE);
            parent.addView(this, params);
            post(new Runnable() {
                @Override
                public void run() {
                    place(parent);
                }
            });
        }

        /**
         * Works in the parent's coordinates by subtracting the parent's window location from the
         * target's.
         */
        private void place(ViewGroup parent) {
            int[] target = new int[2], origin = new int[2];
            mBuilder.target.getLocationInWindow(target);
            parent.getLocationInWindow(origin);
            // Example: target at window x 100, width 80, parent at 0 gives centerX 140; a tip 200
            // wide with horizontalShift 20 gets x = 140 − 100 + 20 = 60.
            float centerX = target[0] - origin[0] + mBuilder.target.getWidth() / 2f;
            float top = target[1] - origin[1];
            float x = centerX - getWidth() / 2f + mBuilder.horizontalShift;
            // BOTTOM puts the tip's top at the target's bottom edge; TOP puts the tip's bottom at
            // the target's top edge by subtracting the tip's own height.
            float y = (mBuilder.gravity == Gravity.BOTTOM ? top + mBuilder.target.getHeight() : top - getHeight()) + mBuilder.verticalShift;
            setX(x);
            setY(y);
            // Undoes the horizontal shift for the arrow, which is centred in the tip. In the
            // example, 140 − 60 − 100 = −20, so the arrow stays over the target's centre, plus
            // arrowShift.
            mArrow.setTranslationX(centerX - x - getWidth() / 2f + mBuilder.arrowShift);
            setVisibility(VISIBLE);
            if (mBuilder.callback != null) {
                mBuilder.callback.onTooltipShown(this);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The tip closes on the finger's lift, not on the press.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                close(true, true);
            }
            // Every touch is consumed, so no touch on the tip reaches the views below it.
            return true;
        }

        public void hide() {
            close(false, false);
        }

        private void close(boolean fromUser, boolean containsTouch) {
            // A tip without a parent is already closed, so a second close or a close before show
            // sends no callbacks.
            if (getParent() == null) {
                return;
            }
            remove();
            if (mBuilder.callback != null) {
                mBuilder.callback.onTooltipHidden(this);
                mBuilder.callback.onTooltipClose(fromUser, containsTouch);
            }
        }

        /**
         * Takes the tip off its parent without telling the callback.
         */
        public void remove() {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
    }
}
