/*
 * A Toolbar whose title is shown in a TextView centred in the bar instead of in the built-in
 * title. Both constructors run init, which clears the built-in title, reads the XML title
 * attribute into the centred view and sets a back navigation icon. Both setTitle overloads then
 * write only to the centred view.
 */
package com.lanvitor.android.dio.feedback.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.appcompat.R;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class CenterViewToolBar extends Toolbar {
    private TextView mCenterTitle;

    public CenterViewToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CenterViewToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Run by the constructors: creates the centred title that setTitle below writes to.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // This calls the superclass version directly and skips the override below, so the built-in
        // title is emptied and doesn't show beside the centred one.
        super.setTitle("");
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.Toolbar,
                defStyleAttr, 0);
        final CharSequence title = typedArray.getString(android.support.v7.appcompat.R.styleable.Toolbar_title);

        typedArray.recycle();

        mCenterTitle = new TextView(context);
        Toolbar.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mCenterTitle.setLayoutParams(lp);
        mCenterTitle.setTextAppearance(context, R.style.TextAppearance_AppCompat_Title);
        mCenterTitle.setText(title);
        this.addView(mCenterTitle);

        setNavigationIcon(com.lanvitor.android.feedback.R.mipmap.back);
    }

    @Override
    public void setTitle(CharSequence title) {
        // mCenterTitle is assigned in init, after the superclass constructor returns. Any setTitle
        // call made during that constructor finds null and is dropped, and init reads the XML
        // title again instead.
        if (null != mCenterTitle)
            mCenterTitle.setText(title);
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // The string resource is resolved here so both overloads end in the centred view.
        setTitle(getResources().getString(resId));
    }
}
