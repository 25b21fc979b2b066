/*
 * A toolbar with a centred single-line title, up to two right-aligned menu slots, an optional
 * close button and a divider line along its bottom edge. Construction reads title, colours, sizes
 * and divider visibility from XML attributes, falling back to library resources, and keeps them in
 * fields that the lazily built children use later. The title view, both slots and the close button
 * are each created on first need and added as children; later calls only change their content or
 * visibility. The bar itself is the click listener for the navigation icon and the close button,
 * and finishes the hosting activity when there is one.
 */
package com.lanvitor.segment.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvitor.segment.R;

import java.util.ArrayList;

public class TitleBar extends Toolbar implements View.OnClickListener {

    private Context context;
    private Paint dividerPaint;

    private MenuBarItem rightBar;
    private MenuBarItem subRightBar;
    private TextView titleView;
    private ImageButton closeButton;

    private CharSequence title;
    private int barHeight;
    private int titleColor;
    private float titleSize;
    private int dividerColor;
    private float dividerSize;
    private boolean dividerVisible;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before setup, which sets its colour and stroke width.
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The field can already hold a title here: the super constructor can call the overridden
        // setTitle, which stores the value and returns early while context is still null. Only
        // when nothing was stored does it fall back to an empty string.
        if (title == null) {
            title = "";
        }
        setup(context, attrs);
    }

    private void setup(Context context, AttributeSet attrs) {
        this.context = context;
        // A ViewGroup skips onDraw by default; without this the divider drawn in onDraw would
        // never appear.
        setWillNotDraw(false);
        // 48 dp in pixels, used as the minimum bar height and as the slot size; at density 2.0 it
        // is 96 px, so the right padding below is 96 / 12 = 8 px.
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        setPadding(0, 0, barHeight / 12, 0);
        // Layout params are built from the XML attributes, or defaults when there are none, and
        // given vertical centring before the view is attached.
        LayoutParams params = attrs == null ? generateDefaultLayoutParams() : generateLayoutParams(attrs);
        params.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(params);

        // Read attributes from layout
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // When no barTitle is set, a title given through the toolbar's own attribute is kept.
        // The isEmpty check below handles a null value.
        if (a.hasValue(R.styleable.TitleBar_barTitle)) {
            title = a.getString(R.styleable.TitleBar_barTitle);
        }
        // Title size is read as a pixel size and later applied with COMPLEX_UNIT_PX, so it is not
        // scaled a second time.
        titleColor = a.getColor(R.styleable.TitleBar_barTitleColor,
                ContextCompat.getColor(context, R.color.titlebar_default_title_color));
        titleSize = a.getDimensionPixelSize(R.styleable.TitleBar_barTitleSize,
                getResources().getDimensionPixelSize(R.dimen.titlebar_default_title_size));
        dividerColor = a.getColor(R.styleable.TitleBar_barDividerColor,
                ContextCompat.getColor(context, R.color.titlebar_default_divider_color));
        dividerSize = a.getDimensionPixelSize(R.styleable.TitleBar_barDividerSize,
                getResources().getDimensionPixelSize(R.dimen.titlebar_default_divider_size));
        // Only the value VISIBLE shows the divider; any other stored value hides it.
        dividerVisible = a.getInt(R.styleable.TitleBar_barDividerVisibility,
                VISIBLE) == VISIBLE;
        a.recycle();
        a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_height});
        // Keeps the bar at least 48 dp tall.
        setMinimumHeight(barHeight);
        a.recycle();

        // Init divider paint.
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(dividerSize);

        // Init title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Makes back-icon clicks reach onClick, which finishes the activity; a later
        // setNavigationOnClickListener replaces this.
        setNavigationOnClickListener(this);

    }

    /**
     * Show the right bar with a drawable. It will clear the text drawn on it.
     */
    public void showRightBar(Drawable drawable) {
        ensureRightBar();
        // Needed because hideRightBar leaves the slot GONE and the slot's own setters only switch
        // between its children.
        rightBar.setVisibility(VISIBLE);
        rightBar.setImageDrawable(drawable);
    }

    /**
     * Show the right bar with a resource of  drawable. It will clear the text drawn on it.
     */
    public void showRightBar(@DrawableRes int resId) {
        ensureRightBar();
        rightBar.setVisibility(VISIBLE);
        rightBar.setImageResource(resId);
    }

    /**
     * Show the right bar with a text. It will clear the drawable drawn on it.
     */
    public void showRightBar(String text) {
        ensureRightBar();
        rightBar.setVisibility(VISIBLE);
        rightBar.setTitle(text);
    }

    public void hideRightBar() {
        // Hiding a slot that was never created does nothing, so no empty slot is built just to
        // hide it.
        if (rightBar == null) {
            return;
        }
        rightBar.setVisibility(GONE);
    }

    public View getRightBar() {
        // Creates the slot when needed, so the result is never null; a newly created slot is
        // visible but has no content yet.
        ensureRightBar();
        return rightBar;
    }

    /**
     * Show the sub right bar with a drawable. It will clear the text drawn on it.
     */
    public void showSubRightBar(Drawable drawable) {
        ensureSubRightBar();
        subRightBar.setVisibility(VISIBLE);
        subRightBar.setImageDrawable(drawable);
    }

    /**
     * Show the sub right bar with a resource of  drawable. It will clear the text drawn on it.
     */
    public void showSubRightBar(@DrawableRes int resId) {
        ensureSubRightBar();
        subRightBar.setVisibility(VISIBLE);
        subRightBar.setImageResource(resId);
    }

    /**
     * Show the sub right bar with a text. It will clear the drawable drawn on it.
     */
    public void showSubRightBar(String text) {
        ensureSubRightBar();
        subRightBar.setVisibility(VISIBLE);
        subRightBar.setTitle(text);
    }

    public void hideSubRightBar() {
        if (subRightBar == null) {
            return;
        }
        subRightBar.setVisibility(GONE);
    }

    public View getSubRightBar() {
        ensureSubRightBar();
        return subRightBar;
    }

    private void ensureRightBar() {
        if (rightBar == null) {
            rightBar = new MenuBarItem(context);
            // The right slot is inserted at child index 0, ahead of every existing child.
            addBarItem(rightBar, 0);
        }
    }

    private void ensureSubRightBar() {
        if (subRightBar == null) {
            subRightBar = new MenuBarItem(context);
            // If the right slot exists, the sub slot goes right after it at index 1 so the right
            // slot stays first; if the sub slot comes first it takes index 0, and a right slot
            // created later is inserted ahead of it.
            if (rightBar == null) {
                addBarItem(subRightBar, 0);
            } else {
                addBarItem(subRightBar, 1);
            }
        }
    }

    private void addBarItem(MenuBarItem barItem, int index) {
        // Each slot is barHeight tall and at least barHeight wide, so at density 2.0 it is at
        // least 96 by 96 px, aligned to the end and centred vertically.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        barItem.setMinimumWidth(barHeight);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        barItem.setLayoutParams(params);
        addView(barItem, index);
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // Resolves the string and delegates to the CharSequence overload.
        setTitle(getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // The value is stored even when context is null, so a title given during the super
        // constructor survives until setup shows it.
        this.title = title;
        if (context == null) {
            return;
        }
        // The title view is built once from the size and colour read in setup and added as a
        // centred child; the toolbar's own setTitle is never called, and later calls only replace
        // the text.
        if (titleView == null) {
            titleView = new TextView(context);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            titleView.setTextColor(titleColor);
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            titleView.setLayoutParams(params);
            addView(titleView);
        }
        titleView.setText(title);
    }

    public void setTitle(CharSequence title, int titleColor) {
        // The colour is kept in titleColor and applied to the title view on every call, unlike the
        // one-argument overload, which sets the colour only when it creates the view.
        this.title = title;
        this.titleColor = titleColor;
        if (titleView == null) {
            titleView = new TextView(context);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            titleView.setLayoutParams(params);
            addView(titleView);
        }
        titleView.setTextColor(this.titleColor);
        titleView.setText(title);
    }

    /**
     * Set a click listener to the navigationView.
     *
     * @param listener
     */
    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        // Passing a listener here replaces the bar itself as the navigation listener, so the back
        // icon no longer finishes the activity.
        super.setNavigationOnClickListener(listener);
    }

    /**
     * Set a default navigationIcon. If it is clicked, and an activity is held by it, it will call {@code finish()} method.
     */
    public void setNavigationIcon() {
        // Uses the library's back drawable; its clicks go to onClick unless another navigation
        // listener has been set.
        setNavigationIcon(R.drawable.segment_ic_navigation_back);
    }

    @Override
    public void setNavigationIcon(@DrawableRes int resId) {
        super.setNavigationIcon(resId);
    }

    /**
     * Hide the navigationIcon.
     */
    public void hideNavigationView() {
        // A null icon makes the toolbar drop its navigation button.
        setNavigationIcon(null);
    }

    /**
     * Return the navigationIcon view, just like the get*Bar() methods.
     *
     * @return navigationIcon view.
     */
    public View getNavigationView() {
        // The navigation button is found by giving it a content description and searching children
        // by that text. When none was set, the placeholder "navigationIcon" is used and cleared
        // again afterwards, so the caller's description is left as it was.
        CharSequence description;
        boolean hasSet = true;
        if (!TextUtils.isEmpty(getNavigationContentDescription())) {
            description = getNavigationContentDescription();
        } else {
            description = "navigationIcon";
            hasSet = false;
        }
        setNavigationContentDescription(description);
        final ArrayList<View> out = new ArrayList<>();
        findViewsWithText(out, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The first match is returned, or null when there is no navigation button, for example
        // after hideNavigationView.
        View view = out.size() > 0 ? out.get(0) : null;
        if (!hasSet) {
            setNavigationContentDescription(null);
        }
        return view;
    }

    public void showClose() {
        // The button is built once and reused; hideClose only sets it GONE.
        if (closeButton == null) {
            ensureCloseButton();
        }
        closeButton.setVisibility(VISIBLE);
    }

    private void ensureCloseButton() {
        closeButton = new ImageButton(getContext());
        LayoutParams lp = generateDefaultLayoutParams();
        // Placed at the top start of the bar with default toolbar layout params.
        lp.gravity = Gravity.START | Gravity.TOP;
        closeButton.setLayoutParams(lp);
        // Ripple background from API 21 on; older versions use the theme's
        // selectableItemBackground, applied through setBackground from API 16 and
        // setBackgroundDrawable before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            closeButton.setBackgroundResource(R.drawable.segment_ripple_40dp);
        } else {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            Drawable d = a.getDrawable(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                closeButton.setBackground(d);
            } else {
                closeButton.setBackgroundDrawable(d);
            }
            a.recycle();
        }
        closeButton.setImageResource(R.drawable.segment_ic_navigation_close);
        // Shares onClick with the navigation icon, so a tap finishes the activity.
        closeButton.setOnClickListener(this);
        // Starts GONE, so building it shows nothing until showClose makes it visible.
        closeButton.setVisibility(GONE);
        addView(closeButton);
    }

    public void hideClose() {
        if (closeButton != null) {
            closeButton.setVisibility(GONE);
        }
    }

    public View getCloseView() {
        // Returns null until showClose has run once.
        if (closeButton != null) {
            return closeButton;
        }
        return null;
    }

    public void setDividerVisibility(int visibility) {
        // Only VISIBLE turns the divider on; INVISIBLE and GONE both hide it, and invalidate makes
        // the change appear on the next draw.
        dividerVisible = visibility == VISIBLE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dividerVisible) {
            // The line spans the full width at y = getHeight(), the bottom edge, with the colour
            // and stroke width set in setup.
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), dividerPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View view) {
        // Only finishes when the view's context is itself an Activity; with any other context,
        // such as a ContextThemeWrapper around one, the click does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
