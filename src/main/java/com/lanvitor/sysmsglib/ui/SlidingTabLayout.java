/*
 * A horizontally scrolling tab strip that follows a ViewPager. setViewPager registers the strip as
 * a page-change listener and calls notifyDataSetChanged, which inflates one tab view per adapter
 * page; updateTabStyles then applies colors, text size, bold mode, padding and unread dots. While
 * paging, onPageScrolled stores currentTab and currentPositionOffset, scrolls the strip and
 * invalidates, and onDraw uses calculateIndicatorRect to slide the indicator between the current
 * and the next tab. onPageSelected recolors the titles and notifies the OnTabSelectListener.
 * setViewPager must come before notifyDataSetChanged, setCurrentTab and the text or padding
 * setters, because they all dereference viewPager.
 */
package com.lanvitor.sysmsglib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.UnReadInterface;
import com.lanvitor.sysmsglib.util.DensityUtil;

/**
 * 可指示器滑动的TabLayout
 *
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private Context context;
    private ViewPager viewPager;
    private LinearLayout tabsContainer;
    /**
     * Number of pages read from the adapter by the last notifyDataSetChanged; the loops walk tab
     * views by this count rather than by the container's child count.
     */
    private int tabCount;
    /**
     * 当前显示哪个
     */
    private int currentTab;

    /**
     * 当前Tab偏移量
     */
    private float currentPositionOffset;
    /**
     * Last x passed to scrollTo, so that scrollToCurrentTab skips the call when the position has
     * not changed.
     */
    private int lastScrollX;

    /**
     * 是否等比均分tab
     */
    private boolean tabSpaceEqual;
    /**
     * 设置tab宽度(px)
     */
    private float tabWidth;

    /**
     * 设置padding
     */
    private float tabPadding;
    /**
     * 指示器颜色
     */
    private int indicatorColor;
    /**
     * 指示器高度(px)
     */
    private float indicatorHeight;
    /**
     * 指示器宽度(px)
     */
    private float indicatorWidth;
    /**
     * 指示器圆角(px)
     */
    private float indicatorCornerRadius;
    /**
     * 指示器左边距(px)
     */
    private float indicatorMarginLeft;
    /**
     * 指示器上边距(px)
     */
    private float indicatorMarginTop;
    /**
     * 指示器右边距(px)
     */
    private float indicatorMarginRight;
    /**
     * 指示器下边距(px)
     */
    private float indicatorMarginBottom;

    /**
     * 指示器位置 Gravity.BOTTOM:底部 其他:顶部
     */
    private int indicatorGravity;

    /**
     * 指示器宽度是否与标题文字等宽
     */
    private boolean indicatorWidthEqualTitle;

    /**
     * Title文字大小(px)
     */
    private float textsize;

    /**
     * 选中Title文字颜色
     */
    private int textSelectColor;

    /**
     * 未选中Title文字颜色
     */
    private int textUnselectColor;

    /**
     * Title字体是否加粗 0:不加粗 1:选中加粗 2:全部加粗
     */
    private int textBold;

    /**
     * Title是否全部大写
     */
    private boolean textAllCaps;
    /**
     * Tab边界矩形
     */
    private Rect tabRect = new Rect();
    /**
     * 指示器矩形
     */
    private Rect indicatorRect = new Rect();
    /**
     * 指示器画笔
     */
    private GradientDrawable indicatorDrawable = new GradientDrawable();
    /**
     * 测量标题宽度用，见 {@link #indicatorWidthEqualTitle}
     */
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Tab边界到标题文字的距离
     */
    private float titleOffset;
    /**
     * 设置点击回调
     */
    private OnTabSelectListener tabSelectListener;

    public SlidingTabLayout(Context context) {
        this(context, null, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);//子布局填满ScrollView
        setWillNotDraw(false); //确保onDraw()被调用
        // Indicator bounds can extend past the tab container and into the padding area, so
        // clipping is turned off for both.
        setClipChildren(false);
        setClipToPadding(false);

        this.context = context;

        // tabsContainer is the scroll view's only child and holds every tab view. Because
        // fillViewport is on, it is stretched to the full view width when the tabs are narrower
        // than the view.
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer);
        initAttributes(context, attrs);
    }

    /**
     * 提取属性
     *
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Indicator height, indicator width and tab width all default to a value converted from -1
        // dp. onDraw draws the indicator only when its height is > 0, and addTabView uses a fixed
        // tab width only when tabWidth > 0.
        int indicatorDefault = DensityUtil.dip2px(this.context, -1);
        int tabPaddingDefault = DensityUtil.dip2px(this.context, 16);
        int textSizeDefault = DensityUtil.sp2px(this.context, 15);

        //初始化属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);

        indicatorColor = typedArray.getColor(R.styleable.SlidingTabLayout_tl_indicator_color, ContextCompat.getColor(this.context, R.color.style_colorAccent));
        indicatorHeight = typedArray.getDimension(R.styleable.SlidingTabLayout_tl_indicator_height, indicatorDefault);
        indicatorWidth = typedArray.getDimension(R.styleable.SlidingTabLayout_tl_indicator_width, indicatorDefault);
        indicatorCornerRadius = typedArray.getDimension(R.styleable.SlidingTabLayout_tl_indicator_corner_radius, 0);
        indicatorMarginLeft = typedArray.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_left, 0);
        indicatorMarginTop = typedArray.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_top, 0);
        indicatorMarginRight = typedArray.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_right, 0);
        indicatorMarginBottom = typedArray.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_bottom, 0);
        indicatorGravity = typedArray.getInt(R.styleable.SlidingTabLayout_tl_indicator_gravity, Gravity.BOTTOM);
        indicatorWidthEqualTitle = typedArray.getBoolean(R.styleable.SlidingTabLayout_tl_indicator_width_equal_title, false);
        textsize = typedArray.getDimension(R.styleable.SlidingTabLayout_tl_textsize, textSizeDefault);
        textSelectColor = typedArray.getColor(R.styleable.SlidingTabLayout_tl_textSelectColor, ContextCompat.getColor(this.context, R.color.style_black_1));
        textUnselectColor = typedArray.getColor(R.styleable.SlidingTabLayout_tl_textUnselectColor, ContextCompat.getColor(this.context, R.color.style_black_9));
        textBold = typedArray.getInt(R.styleable.SlidingTabLayout_tl_textBold, 0);
        textAllCaps = typedArray.getBoolean(R.styleable.SlidingTabLayout_tl_textAllCaps, false);
        tabSpaceEqual = typedArray.getBoolean(R.styleable.SlidingTabLayout_tl_tab_space_equal, false);
        tabWidth = typedArray.getDimension(R.styleable.SlidingTabLayout_tl_tab_width, indicatorDefault);
        // tabWidth is read before this line because it decides the padding default: 0 when tabs
        // are split equally or have a fixed width, otherwise 16 dp.
        tabPadding = typedArray.getDimension(R.styleable.SlidingTabLayout_tl_tab_padding, (tabSpaceEqual || tabWidth > 0) ? 0 : tabPaddingDefault);
        typedArray.recycle();
    }

    /**
     * 与ViewPager关联
     *
     * @param viewPager
     */
    public void setViewPager(ViewPager viewPager) {
        // notifyDataSetChanged reads the adapter's count and titles, so both the pager and its
        // adapter are required here.
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        this.viewPager = viewPager;
        // Removing the listener first means that calling setViewPager again does not register this
        // view twice.
        this.viewPager.removeOnPageChangeListener(this);
        this.viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * 创建布局
     */
    public void notifyDataSetChanged() {
        // Old tab views are cleared first, so each call rebuilds the strip from the adapter's
        // current count.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }

        tabCount = adapter.getCount();

        View tabView;
        for (int i = 0; i < tabCount; i++) {
            tabView = View.inflate(context, R.layout.msgsdk_msg_layout_tab, null);
            // The adapter must return a non-null title for every page, because toString is called
            // on it directly.
            addTabView(i, adapter.getPageTitle(i).toString(), tabView);
        }
        // 更新文字状态
        updateTabStyles();
    }


    /**
     * 单个Tab布局
     *
     * @param position
     * @param title
     * @param tabView
     */
    private void addTabView(final int position, String title, View tabView) {

        // The title is set only when the tab layout has a tv_tab_title and the adapter's title is
        // non-null.
        TextView tv_tab_title = (TextView) tabView.findViewById(R.id.tv_tab_title);
        if (tv_tab_title != null) {
            if (title != null) tv_tab_title.setText(title);
        }

        // Reports the initially selected tab while the strip is being built, provided a listener
        // was set before setViewPager or notifyDataSetChanged.
        if (position == currentTab && null != tabSelectListener) {
            tabSelectListener.onTabSelect(position);
        }

        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time rather than taken from the method
                // parameter. Tapping another tab moves the pager, which then reaches onTabSelect
                // through onPageSelected; tapping the current tab reports onTabReselect instead.
                int position = tabsContainer.indexOfChild(v);
                if (position != -1) {
                    if (viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                    } else {
                        if (tabSelectListener != null) {
                            tabSelectListener.onTabReselect(position);
                        }
                    }
                }
            }
        });

        /** 每个Tab的布局参数 */
        LinearLayout.LayoutParams layoutParams =
                tabSpaceEqual
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // A positive tabWidth replaces both the equal-weight params (width 0, weight 1) and the
        // wrap-content params.
        if (tabWidth > 0) {
            layoutParams = new LinearLayout.LayoutParams((int) tabWidth, LayoutParams.MATCH_PARENT);
        }
        tabsContainer.addView(tabView, position, layoutParams);
    }

    /**
     * 是否设定字体大小
     * 是否设定字体加粗
     * 是否设定字体颜色
     * 是否设定字体边距
     * 是否显示小圆点
     */
    private void updateTabStyles() {
        // The dots depend on the adapter: unread counts come from it only when it implements
        // UnReadInterface, otherwise every dot is hidden.
        UnReadInterface unreadCounts = null;
        if (viewPager.getAdapter() instanceof UnReadInterface) {
            unreadCounts = (UnReadInterface) viewPager.getAdapter();
        }
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            TextView tv_tab_title = (TextView) v.findViewById(R.id.tv_tab_title);
            // Each tab layout must contain unread_dot, and also rl_tab whenever it has a title,
            // because both are used without null checks.
            View unread = v.findViewById(R.id.unread_dot);
            View rl_tab = v.findViewById(R.id.rl_tab);
            //显示小圆点
            if (null != unreadCounts && unreadCounts.getUnReadCount(i) > 0) {
                unread.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the dot keeps its space and the title does not
                // shift when the dot appears or disappears.
                unread.setVisibility(View.INVISIBLE);
            }
            if (tv_tab_title != null) {
                tv_tab_title.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
                tv_tab_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
                rl_tab.setPadding((int) tabPadding, 0, (int) tabPadding, 0);
                //字体全部大写
                if (textAllCaps) {
                    // The current text is uppercased in place. Turning textAllCaps off later does
                    // not restore the original case until notifyDataSetChanged rebuilds the
                    // titles.
                    tv_tab_title.setText(tv_tab_title.getText().toString().toUpperCase());
                }

                // Mode 1 bolds only currentTab. Values other than 0, 1 and 2 leave each title's
                // bold state unchanged.
                if (textBold == 2) {
                    tv_tab_title.getPaint().setFakeBoldText(true);
                } else if (textBold == 0) {
                    tv_tab_title.getPaint().setFakeBoldText(false);
                } else if (textBold == 1) {
                    tv_tab_title.getPaint().setFakeBoldText(i == currentTab ? true : false);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the pair on screen and positionOffset its fraction (0 to 1)
        // toward the next page. Both feed scrollToCurrentTab and the indicator drawn in onDraw.
        currentTab = position;
        currentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selection styling is updated before the listener runs, so the callback sees the
        // recolored titles.
        updateTabSelection(position);
        if (tabSelectListener != null) {
            tabSelectListener.onTabSelect(position);
        }
    }

    /**
     * 当前Tab的偏移量
     */
    private void scrollToCurrentTab() {
        // Without tabs there is no child to measure.
        if (tabCount <= 0) {
            return;
        }

        // The scroll target follows the drag. For example, a 200 px tab with an offset of 0.5
        // gives offset 100, so newScrollX = tab left + 100.
        int offset = (int) (currentPositionOffset * tabsContainer.getChildAt(currentTab).getWidth());
        int newScrollX = tabsContainer.getChildAt(currentTab).getLeft() + offset;
        // The first tab at rest keeps the scroll at its left edge. Otherwise the target is shifted
        // so the tab's center sits 128 dp from the view's right edge. For example, with a 1080 px
        // view, 128 dp = 384 px and no padding, width is 696; a tab at left 800 that is 200 px
        // wide gives 800 - 696 + 100 = 204, which puts its center at 696 on screen.
        if (currentTab > 0 || offset > 0) {
            int width = getWidth() - DensityUtil.dip2px(context, 128) - getPaddingLeft();
            newScrollX -= width;
            //用来控制选中tab的位置
            calculateIndicatorRect();
            newScrollX += ((tabRect.right - tabRect.left) / 2);
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * 更新Tab选中状态,设置选中Tab文字加粗
     *
     * @param position
     */
    private void updateTabSelection(int position) {

        // Tab 0's dot is hidden once any other page is selected, and the loop below hides the dot
        // on the selected tab. Only color and mode-1 boldness are refreshed here; size and padding
        // keep the values from updateTabStyles.
        if (tabCount > 0) {
            View unread = tabsContainer.getChildAt(0).findViewById(R.id.unread_dot);
            if (unread.getVisibility() == View.VISIBLE && position != 0) {
                unread.setVisibility(View.INVISIBLE);
            }
        }
        for (int i = 0; i < tabCount; ++i) {
            View tabView = tabsContainer.getChildAt(i);
            final boolean isSelect = i == position;
            TextView tv_tab_title = (TextView) tabView.findViewById(R.id.tv_tab_title);
            View unread = tabView.findViewById(R.id.unread_dot);
            if (unread.getVisibility() == View.VISIBLE && isSelect) {
                unread.setVisibility(View.INVISIBLE);
            }
            if (tv_tab_title != null) {
                tv_tab_title.setTextColor(isSelect ? textSelectColor : textUnselectColor);
                if (textBold == 1) {
                    tv_tab_title.getPaint().setFakeBoldText(isSelect);
                }
            }
        }
    }

    private void calculateIndicatorRect() {
        // Reads currentTab and currentPositionOffset as last set by onPageScrolled, setCurrentTab
        // or state restore.
        View currentTabView = tabsContainer.getChildAt(currentTab);
        float left = currentTabView.getLeft();
        float right = currentTabView.getRight();

        if (indicatorWidthEqualTitle) {
            TextView tab_title = (TextView) currentTabView.findViewById(R.id.tv_tab_title);
            textPaint.setTextSize(textsize);
            // Inset from each tab edge to the centered title. For example, a 200 px tab with a 120
            // px title gives (200 - 120) / 2 = 40. The tab must have tv_tab_title when
            // indicatorWidthEqualTitle is on.
            titleOffset = (right - left - textPaint.measureText(tab_title.getText().toString())) / 2;
        }
        // The last tab has no neighbor, so its bounds are used as they are.
        if (currentTab < tabCount - 1) {
            View nextTabView = tabsContainer.getChildAt(currentTab + 1);
            float nextTabLeft = nextTabView.getLeft();
            float nextTabRight = nextTabView.getRight();

            // Linear interpolation toward the next tab. For example, left 0, next left 200 and
            // offset 0.25 give 0 + 0.25 * 200 = 50; right is computed the same way.
            left = left + currentPositionOffset * (nextTabLeft - left);
            right = right + currentPositionOffset * (nextTabRight - right);

            if (indicatorWidthEqualTitle) {
                TextView tab_title = (TextView) nextTabView.findViewById(R.id.tv_tab_title);
                textPaint.setTextSize(textsize);
                float nextTitleOffset = (nextTabRight - nextTabLeft - textPaint.measureText(tab_title.getText().toString())) / 2;
                // The title inset is interpolated too, so the indicator's width changes smoothly
                // between titles of different lengths.
                titleOffset += currentPositionOffset * (nextTitleOffset - titleOffset);
            }
        }
        indicatorRect.left = (int) left;
        indicatorRect.right = (int) right;
        if (indicatorWidthEqualTitle) {
            // Both edges are moved one pixel left after trimming the title inset from each side.
            indicatorRect.left = (int) (left + titleOffset - 1);
            indicatorRect.right = (int) (right - titleOffset - 1);
        }

        // tabRect keeps the full interpolated tab bounds whatever the title mode, for the
        // centering in scrollToCurrentTab.
        tabRect.left = (int) left;
        tabRect.right = (int) right;
    }

    /**
     * 绘制指示器
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn in the layout editor or before any tab exists, which also keeps
        // calculateIndicatorRect from reading a missing child.
        if (isInEditMode() || tabCount <= 0) {
            return;
        }

        int height = getHeight();
        // Tab coordinates are relative to tabsContainer, which is laid out at paddingLeft inside
        // this view, so paddingLeft is added to every x.
        int paddingLeft = getPaddingLeft();
        // draw indicator line

        calculateIndicatorRect();
        if (indicatorHeight > 0) {
            indicatorDrawable.setColor(indicatorColor);
            // At the bottom, the indicator ends marginBottom above the view's bottom edge; for
            // example, height 48, indicator height 3 and margin 2 give 43 to 46. Any other gravity
            // places it marginTop below the top. The left and right margins narrow it on both
            // sides.
            if (indicatorGravity == Gravity.BOTTOM) {
                indicatorDrawable.setBounds((int) indicatorMarginLeft + paddingLeft + indicatorRect.left,
                        height - (int) indicatorHeight - (int) indicatorMarginBottom,
                        paddingLeft + indicatorRect.right - (int) indicatorMarginRight,
                        height - (int) indicatorMarginBottom);
            } else {
                indicatorDrawable.setBounds((int) indicatorMarginLeft + paddingLeft + indicatorRect.left,
                        (int) indicatorMarginTop,
                        paddingLeft + indicatorRect.right - (int) indicatorMarginRight,
                        (int) indicatorHeight + (int) indicatorMarginTop);
            }
            indicatorDrawable.setCornerRadius(indicatorCornerRadius);
            indicatorDrawable.draw(canvas);
        }
    }

    /**
     * 设置当前第几个Tab
     *
     * @param currentTab
     */
    public void setCurrentTab(int currentTab) {
        // Only the pager is moved here; restyling and the listener call follow through
        // onPageSelected.
        this.currentTab = currentTab;
        viewPager.setCurrentItem(currentTab);
    }

    /**
     * 设置当前第几个Tab,带动画
     *
     * @param currentTab
     */
    public void setCurrentTab(int currentTab, boolean smoothScroll) {
        this.currentTab = currentTab;
        viewPager.setCurrentItem(currentTab, smoothScroll);
    }

    /**
     * 设置padding
     *
     * @param tabPadding
     */
    public void setTabPadding(float tabPadding) {
        // updateTabStyles reapplies the padding to every existing tab's rl_tab.
        this.tabPadding = tabPadding;
        updateTabStyles();
    }

    /**
     * 设置是否等比均分tab
     *
     * @param tabSpaceEqual
     */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        // Layout params are built only in addTabView, so this value applies to tabs created by the
        // next notifyDataSetChanged; updateTabStyles changes text, dots and padding only.
        this.tabSpaceEqual = tabSpaceEqual;
        updateTabStyles();
    }

    /**
     * 设置tab 宽度
     *
     * @param tabWidth
     */
    public void setTabWidth(float tabWidth) {
        // As with setTabSpaceEqual, the width is used when addTabView next builds the tabs.
        this.tabWidth = tabWidth;
        updateTabStyles();
    }

    /**
     * 设置指示器颜色
     *
     * @param indicatorColor
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        // Indicator properties are read during drawing, so invalidate is enough to apply them.
        invalidate();
    }

    /**
     * 设置指示器高度
     *
     * @param indicatorHeight
     */
    public void setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    /**
     * 设置指示器宽度
     *
     * @param indicatorWidth
     */
    public void setIndicatorWidth(float indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    /**
     * 设置指示器圆角角度
     *
     * @param indicatorCornerRadius
     */
    public void setIndicatorCornerRadius(float indicatorCornerRadius) {
        this.indicatorCornerRadius = indicatorCornerRadius;
        invalidate();
    }

    /**
     * 设置指示器位置
     *
     * @param indicatorGravity
     */
    public void setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        invalidate();
    }

    /**
     * 设置指示器外边距
     *
     * @param indicatorMarginLeft
     * @param indicatorMarginTop
     * @param indicatorMarginRight
     * @param indicatorMarginBottom
     */
    public void setIndicatorMargin(float indicatorMarginLeft, float indicatorMarginTop,
                                   float indicatorMarginRight, float indicatorMarginBottom) {
        this.indicatorMarginLeft = indicatorMarginLeft;
        this.indicatorMarginTop = indicatorMarginTop;
        this.indicatorMarginRight = indicatorMarginRight;
        this.indicatorMarginBottom = indicatorMarginBottom;
        invalidate();
    }

    /**
     * 设置指示器宽度是否与标题文字等宽
     */
    public void setIndicatorWidthEqualTitle(boolean indicatorWidthEqualTitle) {
        this.indicatorWidthEqualTitle = indicatorWidthEqualTitle;
        invalidate();
    }

    public void setTextsize(float textsize) {
        this.textsize = textsize;
        updateTabStyles();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    /**
     * 设置文字加粗模式
     *
     * @param textBold
     */
    public void setTextBold(int textBold) {
        // After the mode changes, updateTabSelection keeps it up to date on later page changes,
        // but only for mode 1.
        this.textBold = textBold;
        updateTabStyles();
    }

    /**
     * 设置是否文字全部大写
     *
     * @param textAllCaps
     */
    public void setTextAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
        updateTabStyles();
    }


    /**
     * 获取本类中对应的属性
     *
     * @return
     */
    public int getTabCount() {
        return tabCount;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public float getTabPadding() {
        return tabPadding;
    }

    public boolean isTabSpaceEqual() {
        return tabSpaceEqual;
    }

    public float getTabWidth() {
        return tabWidth;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public float getIndicatorHeight() {
        return indicatorHeight;
    }

    public float getIndicatorWidth() {
        return indicatorWidth;
    }

    public float getIndicatorCornerRadius() {
        return indicatorCornerRadius;
    }

    public float getIndicatorMarginLeft() {
        return indicatorMarginLeft;
    }

    public float getIndicatorMarginTop() {
        return indicatorMarginTop;
    }

    public float getIndicatorMarginRight() {
        return indicatorMarginRight;
    }

    public float getIndicatorMarginBottom() {
        return indicatorMarginBottom;
    }

    public float getTextsize() {
        return textsize;
    }

    public int getTextSelectColor() {
        return textSelectColor;
    }

    public int getTextUnselectColor() {
        return textUnselectColor;
    }

    public int getTextBold() {
        return textBold;
    }

    public boolean isTextAllCaps() {
        return textAllCaps;
    }


    /**
     * tab must be the index of an existing tab; getChildAt gives null for any other index, and
     * findViewById is then called on it.
     */
    public TextView getTitleView(int tab) {
        View tabView = tabsContainer.getChildAt(tab);
        return tabView.findViewById(R.id.tv_tab_title);
    }


    /**
     * onTabSelect fires from onPageSelected and once while tabs are built, for the tab that equals
     * currentTab. onTabReselect fires only when the already shown tab is clicked.
     */
    public interface OnTabSelectListener {
        /**
         * 选中tab时
         *
         * @param position
         */
        void onTabSelect(int position);

        /**
         * 重复选中时
         *
         * @param position
         */
        void onTabReselect(int position);
    }

    /**
     * 设置点击回调
     *
     * @param listener
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only the current tab index is saved alongside the scroll view's own state.
        return new SaveState(superState, currentTab);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState above.
        SaveState saveState = (SaveState) state;
        super.onRestoreInstanceState(saveState.getSuperState());
        currentTab = saveState.savedPosition;
        // Selection and scroll are restored only for a nonzero tab when tabs already exist.
        // Otherwise the restored currentTab is picked up when notifyDataSetChanged next styles the
        // tabs.
        if (currentTab != 0 && tabsContainer != null && tabsContainer.getChildCount() > 0) {
            updateTabSelection(currentTab);
            scrollToCurrentTab();
        }
    }

    /**
     * Parcels the parent's saved state followed by the tab index; the reading constructor must
     * take values in the same order that writeToParcel writes them.
     */
    public static class SaveState extends BaseSavedState {
        private int savedPosition;

        public SaveState(Parcelable superState, int savedPosition) {
            super(superState);
            this.savedPosition = savedPosition;
        }

        public SaveState(Parcel in) {
            super(in);
            savedPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(savedPosition);
        }

        /**
         * Android rebuilds the state from a Parcel through this CREATOR.
         */
        public static final Creator<SaveState> CREATOR = new Creator<SaveState>() {
            @Override
            public SaveState createFromParcel(Parcel in) {
                return new SaveState(in);
            }

            @Override
            public SaveState[] newArray(int size) {
                return new SaveState[size];
            }
        };
    }

}
