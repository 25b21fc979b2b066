/*
 * Holds one process-wide set of title-bar styling resource ids and applies them to the views of
 * three title-bar layouts. A host calls config or simpleConfig to store color and dimension
 * resource ids. Each configure method then applies only the ids that differ from -1 and leaves the
 * rest of the view untouched. If config was never called, a host whose app name is chehang168 gets
 * a fixed built-in style, and any other host's views are left as they are. Colors, dimensions and
 * drawables are resolved through the application context from Sdk each time a bar is configured.
 */
package com.lanvitor.android.sdk.library.fcbaseviewsupport.support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.android.sdk.library.fcbaseviewsupport.R;
import com.lanvitor.android.sdk.sdkbase.Sdk;

/**
 * Class notes：Configure two styles of title UI
 */
public class FCTitleBarConfig {
    /**
     * Marks a slot as "leave unchanged". isValidResId compares only against -1, so passing 0 would
     * count as a real id and be resolved.
     */
    public static final int DEFAULT_INVALID_VALUE = -1;

    /**
     * 提供给项目预设好的AppName, 便于给对应的APP设置整套样式
     */
    public interface AppName {
        /**
         * These are compared with the host's app name. In this class only the chehang168 value
         * selects a fallback style.
         */
        String APP_DFC = "dafengche";
        String APP_CHE_HANG_168 = "chehang168";
    }

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static FCTitleBarConfig sInstance;

    /**
     * Set to true by the first config call and never reset. From then on the chehang168 fallback
     * never runs, even if every stored id is -1.
     */
    private boolean mIsInitialized = false;

    /**
     * All nine fields store resource ids, not resolved values. Colors go through
     * ContextCompat.getColor, and sizes go through getDimension, only when a bar is configured.
     */
    private int mBgColor = DEFAULT_INVALID_VALUE;
    private int mSearchBgColor = DEFAULT_INVALID_VALUE;
    private int mBackBtnColor = DEFAULT_INVALID_VALUE;
    private int mTitleTextColor = DEFAULT_INVALID_VALUE;
    private int mHintTextColor = DEFAULT_INVALID_VALUE;
    private int mRightTextColor = DEFAULT_INVALID_VALUE;
    private int mTitleTextSize = DEFAULT_INVALID_VALUE;
    private int mHintTextSize = DEFAULT_INVALID_VALUE;
    private int mRightTextSize = DEFAULT_INVALID_VALUE;

    private FCTitleBarConfig() {
    }

    /**
     * Lazy creation with no locking, so the first call is expected from the UI thread.
     */
    public static FCTitleBarConfig getInstance() {
        if (sInstance == null) sInstance = new FCTitleBarConfig();
        return sInstance;
    }

    /**
     * 简化配置
     */
    public void simpleConfig(@ColorRes int barColor, @ColorRes int fontColor) {
        // Example: simpleConfig(bar, font) stores bar as the background and font for the back
        // tint, title and right text. The search background, hint color and all three sizes stay
        // -1, so those keep their layout values.
        config(barColor, DEFAULT_INVALID_VALUE, fontColor, fontColor, DEFAULT_INVALID_VALUE,
                fontColor, DEFAULT_INVALID_VALUE, DEFAULT_INVALID_VALUE, DEFAULT_INVALID_VALUE);
    }

    /**
     * 使用此方法来设置 toolbar 各颜色
     *
     * @param bgColor        toolbar background color
     * @param searchBgColor  search view background color
     * @param backBtnColor   返回键的颜色
     * @param titleTextColor 标题的颜色
     * @param hintTextColor  搜索提示的颜色
     * @param rightTextColor toolbar上右边的按钮的颜色
     * @param titleTextSize  标题的文字大小
     * @param hintTextSize   搜索提示的文字大小
     * @param rightTextSize  toolbar上右边按钮的文字大小
     */
    public void config(@ColorRes int bgColor, @ColorRes int searchBgColor, @ColorRes int backBtnColor,
                       @ColorRes int titleTextColor, @ColorRes int hintTextColor, @ColorRes int rightTextColor,
                       @DimenRes int titleTextSize, @DimenRes int hintTextSize, @DimenRes int rightTextSize) {
        // Marks the config as set even when every argument is -1, which turns off the chehang168
        // fallback.
        mIsInitialized = true;
        mBgColor = bgColor;
        mSearchBgColor = searchBgColor;
        mBackBtnColor = backBtnColor;
        mTitleTextColor = titleTextColor;
        mHintTextColor = hintTextColor;
        mRightTextColor = rightTextColor;
        mTitleTextSize = titleTextSize;
        mHintTextSize = hintTextSize;
        mRightTextSize = rightTextSize;
    }

    /**
     * 针对 normal title bar 来设置配置
     *
     * @param toolbar  toolbar
     * @param backView 返回键
     * @param titleView 标题的title
     * @param rightView toolbar右边的按钮
     */
    public void configNormalTitleBar(Toolbar toolbar, TextView backView, TextView titleView, TextView rightView) {
        if (mIsInitialized) {
            if (isValidResId(mBgColor))
                toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), mBgColor));
            if (isValidResId(mBackBtnColor))
                backView.setCompoundDrawablesWithIntrinsicBounds(tintDrawable(R.drawable.fc_baseview_support_title_back, mBackBtnColor), null, null, null);
            if (isValidResId(mTitleTextColor))
                titleView.setTextColor(ContextCompat.getColor(getContext(), mTitleTextColor));
            if (isValidResId(mRightTextColor))
                rightView.setTextColor(ContextCompat.getColor(getContext(), mRightTextColor));
            // getDimension already returns pixels for the current density, so COMPLEX_UNIT_PX
            // keeps the size from being scaled a second time.
            if (isValidResId(mTitleTextSize)) titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(mTitleTextSize));
            if (isValidResId(mRightTextSize)) rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(mRightTextSize));
        } else if (isChehang168()) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.nav_blue));
            // The int overload takes drawable resource ids, with 0 meaning no drawable, so the
            // arrow appears with its own untinted colors.
            backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fc_baseview_support_title_back, 0, 0, 0);
            titleView.setTextSize(18);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.base_fc_c11));
            rightView.setTextSize(16);
            rightView.setTextColor(ContextCompat.getColor(getContext(), R.color.base_fc_c11));
        }
    }

    /**
     * 针对 search title bar 来设置配置
     *
     * @param toolbar         toolbar
     * @param backView        返回键
     * @param searchView      搜索的search view
     * @param searchTitleView 搜索view内的搜索提示
     * @param rightView       toolbar右边的取消按钮
     */
    public void configSearchBackTitleBar(Toolbar toolbar, TextView backView, View searchView, Button searchTitleView, TextView rightView) {
        // Same gating as the normal bar. Here the hint color and size go to the Button that shows
        // the search prompt, and the search box background is tinted too.
        if (mIsInitialized) {
            if (isValidResId(mBgColor))
                toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), mBgColor));
            if (isValidResId(mSearchBgColor))
                searchView.setBackground(tintDrawable(R.drawable.fc_baseview_support_bg_search_white, mSearchBgColor));
            if (isValidResId(mHintTextColor))
                searchTitleView.setTextColor(ContextCompat.getColor(getContext(), mHintTextColor));
            if (isValidResId(mHintTextSize)) searchTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(mHintTextSize));
            if (isValidResId(mBackBtnColor))
                backView.setCompoundDrawablesWithIntrinsicBounds(tintDrawable(R.drawable.fc_baseview_support_title_back, mBackBtnColor), null, null, null);
            if (isValidResId(mRightTextColor))
                rightView.setTextColor(ContextCompat.getColor(getContext(), mRightTextColor));
            if (isValidResId(mRightTextSize)) rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(mRightTextSize));
        } else if (isChehang168()) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.nav_blue));
            backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fc_baseview_support_title_back, 0, 0, 0);
            // The fallback sets the search background by resource id, untinted, and leaves the
            // hint styling alone.
            searchView.setBackgroundResource(R.drawable.fc_baseview_support_bg_search_white);
            rightView.setTextSize(16);
            rightView.setTextColor(ContextCompat.getColor(getContext(), R.color.base_fc_c11));
        }
    }

    /**
     * 配置ui 带搜索输入框(输入状态)
     *
     * @param toolbar    toolbar
     * @param searchView 搜索的search view
     * @param searchEdit 搜索view内的搜索input
     * @param rightView  toolbar右边的取消按钮
     */
    public void configSearchEditTitleBar(Toolbar toolbar, View searchView, EditText searchEdit, TextView rightView) {
        // Input-state variant: there is no back view. The hint color applies to the EditText hint,
        // and no hint size is applied even if mHintTextSize is set.
        if (mIsInitialized) {
            if (isValidResId(mBgColor))
                toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), mBgColor));
            if (isValidResId(mSearchBgColor))
                searchView.setBackground(tintDrawable(R.drawable.fc_baseview_support_bg_search_white, mSearchBgColor));
            if (isValidResId(mHintTextColor))
                searchEdit.setHintTextColor(ContextCompat.getColor(getContext(), mHintTextColor));
            if (isValidResId(mRightTextColor))
                rightView.setTextColor(ContextCompat.getColor(getContext(), mRightTextColor));
            if (isValidResId(mRightTextSize)) rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(mRightTextSize));
        } else if (isChehang168()) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.nav_blue));
            searchView.setBackgroundResource(R.drawable.fc_baseview_support_bg_search_white);
            rightView.setTextSize(16);
            rightView.setTextColor(ContextCompat.getColor(getContext(), R.color.base_fc_c11));
        }
    }


    private Drawable tintDrawable(@DrawableRes int drawableId, @ColorRes int colorId) {
        // mutate() is called before tinting so the tint does not spread, through shared drawable
        // state, to other users of the same resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), drawableId).mutate());
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorId)));
        return drawable;
    }

    private Context getContext() {
        // The application context carries no activity theme, so only plain color and dimension
        // resources resolve as expected here.
        return Sdk.getHostInfo().getApplication().getApplicationContext();
    }

    public static boolean isDfcApp() {
        // Calls equals on the host's app name, so a null app name throws NullPointerException
        // here. CreativePosters uses null-safe TextUtils.equals instead.
        return Sdk.getHostInfo().getAppName().equals(AppName.APP_DFC);
    }

    public static boolean isChehang168() {
        return Sdk.getHostInfo().getAppName().equals(AppName.APP_CHE_HANG_168);
    }

    private boolean isValidResId(int resId) {
        return resId != DEFAULT_INVALID_VALUE;
    }

    /**
     * Returns -1 for callers of config, so that a slot is left unchanged.
     */
    public static int useDefaultResId() {
        return DEFAULT_INVALID_VALUE;
    }
}
