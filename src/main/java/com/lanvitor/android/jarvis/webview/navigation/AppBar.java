/*
 * Builds a configurable navigation bar for a web view screen. It is a vertical LinearLayout
 * holding an optional notch spacer and a ConstraintLayout container, and every part of the
 * container comes from a NavigationConfig read through ConfigReader: lead buttons, tail buttons,
 * center widget, bottom divider and progress bar. Each build discards the old container, makes a
 * new one and lets setStyle fill it. While filling it, setStyle records constraints in one shared
 * ConstraintSet and applies them at the end. Lead and tail buttons are built before the center,
 * because the center uses the pixel width they leave and the ids they create. Taps become
 * IntellijCall router calls that can carry extra data, and updateConfig merges a partial config
 * and rebuilds.
 */
package com.lanvitor.android.jarvis.webview.navigation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvitor.android.jarvis.webview.navigation.parser.ConfigReader;
import com.lanvitor.android.jarvis.webview.navigation.parser.model.NavigationConfig;
import com.lanvitor.android.jarvis.webview.navigation.util.ColorUtil;
import com.lanvitor.android.jarvis.webview.navigation.util.ImageLoadAsync;
import com.lanvitor.android.jarvis.webview.navigation.util.Logger;
import com.lanvitor.android.jarvis.webview.navigation.util.ScreenUtil;
import com.lanvitor.android.jarvis.webview.navigation.util.StatusBarUtil;
import com.lanvitor.android.jarvis.webview.navigation.util.StringUtil;
import com.lanvitor.android.jarvis.webview.navigation.view.LineTabLayout;
import com.lanvitor.android.jarvis.webview.navigation.view.SearchImageView;
import com.lanvitor.android.jarvis.webview.navigation.view.SelectAdapter;
import com.lanvitor.android.jarvis.webview.navigation.view.SelectPopWindow;
import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.sdk.notchtools.NotchTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are created only in code. Attributes passed to the two- and three-argument constructors go
 * to LinearLayout and are not read here.
 */
public class AppBar extends LinearLayout {
    /**
     * Center types that change the layout. The select type is matched by its literal in
     * initTitleMode, and any other type, including title, falls through to the plain title view.
     */
    private static final String SEARCH_MODE = "search";
    private static final String TITLE_MODE = "title";
    private static final String TAB_MODE = "tab";
    /**
     * Progress bar height in pixels. It is used both as the bar's minimum height and as its
     * constraint height.
     */
    private static final int PROGRESS_HEIGHT = 6;
    /**
     * Key under which the object given to putExtraRouterContext is put into router calls.
     */
    public static final String ROUTER_EXTRA_DATA = "extra_data";

    /**
     * Replaced by a new ConstraintLayout on every build, so lookups by id only see views created
     * in the current build.
     */
    private ConstraintLayout mContainer;
    /**
     * Set by initInvertMode on each enabled build. When true, icons, the tab foot line and the
     * select arrow take the invert color instead of the mode colors.
     */
    private boolean mInvert = false;
    /**
     * The live merged config. setBack and initInvertMode write into it (default back button,
     * background and mode colors), so those changes are still there in later builds.
     */
    private NavigationConfig mConfig;
    private Context mContext;
    /**
     * Cap on how many tail buttons are drawn. It starts at 4, drops to 2 for search or tab centers
     * and to 1 for a tab with more than two options, and setTitle sets it back to 4. setStyle also
     * sets it back to 4 at the start of each build.
     */
    private int mMaxLength = 4;
    /**
     * Upper bound on drawn tail buttons and on the number of tail ids. MAX_LEAD_LENGTH bounds the
     * lead buttons and also serves as the tail cap for search and tab centers.
     */
    private static final int MAX_TAIL_LENGTH = 4;
    private static final int MAX_LEAD_LENGTH = 2;

    /**
     * Pixel widths used by the edge buttons. They are reset at the start of setStyle and summed in
     * initLeadMode and initTailMode, and mCenterWidth is the screen width minus both. Example: one
     * lead icon (88 + 16) and two tail icons (88 + 14 + 2, then 88 + 14) on a 1080-pixel screen
     * leave 1080 - 104 - 206 = 770.
     */
    private int mLeadWidth = 0;
    private int mTailWidth = 0;
    private int mCenterWidth = 0;
    /**
     * Shared by all builds. setStyle clones it from the fresh container, the init methods add to
     * it, and nothing takes effect until applyTo runs.
     */
    private final ConstraintSet mConstraintSet;
    /**
     * Read in the constructor and again at the start of each setStyle, so a changed screen width
     * is used on the next rebuild.
     */
    private int mScreenWidth;
    /**
     * Spacer above the container on notch screens. It stays null until a spacer is first needed.
     */
    private View mNotchView;
    //是否显示加载进度条
    private boolean mIsShowProgress = true;

    //路由扩展数据
    private Object extraContext;

    public AppBar(Context context) {
        this(context, null);
    }

    public AppBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the bar is fully built from the stored config as soon
     * as it exists.
     */
    public AppBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical, so that the notch spacer, when there is one, stacks above the container.
        this.setOrientation(VERTICAL);
        this.mContext = context;
        this.mConstraintSet = new ConstraintSet();
        //init screen width
        this.mScreenWidth = ScreenUtil.getScreenWidth(mContext);
        // The config must be loaded before initViewAndStyle, because setStyle reads it at almost
        // every step.
        initConfig();
        initViewAndStyle();
    }

    /**
     * Returns the same object the bar builds from. Changes made to it only show after a rebuild,
     * such as one started by updateConfig.
     */
    public NavigationConfig getConfig() {
        return mConfig;
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        // The flag is kept for later rebuilds of a disabled bar, where onlyShowProgress adds a
        // progress bar only while the flag is set.
        mIsShowProgress = true;
        View progress = mContainer.findViewById(R.id.jarvis_webview_navigation_progress);
        if (progress != null) {
            progress.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideProgress() {
        // Clearing the flag also stops later rebuilds of a disabled bar from adding a progress bar
        // at all.
        mIsShowProgress = false;
        View progress = mContainer.findViewById(R.id.jarvis_webview_navigation_progress);
        if (progress != null) {
            progress.setVisibility(GONE);
        }
    }

    /**
     * 设置进度值
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // The bar's max is 100, so the value acts as a percentage. Nothing happens when no
        // progress bar was built, which is the case whenever progress mode is off.
        ProgressBar progressBar = mContainer.findViewById(R.id.jarvis_webview_navigation_progress);
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * 更新title配置，局部更新
     *
     * @param config
     */
    public void updateConfig(NavigationConfig config) {
        // Merges the partial config into the current one through ConfigReader, then rebuilds the
        // whole bar rather than patching views.
        this.mConfig = ConfigReader.getInstance().mergeConfig(this.mConfig, config, false);
        // Marked after the merge so that this rebuild, and each later one, skips the default back
        // button in setBack.
        this.mConfig.setUpdate(true);
        initViewAndStyle();
    }

    /**
     * Fills the freshly created container for one build. A disabled bar only colors the status bar
     * and may get a progress bar. An enabled bar sets its colors, adds the divider and progress
     * bar, picks the tail cap, adds the default back button if needed, builds lead, tail and
     * center, and applies the constraints.
     */
    private void setStyle() {
        mScreenWidth = ScreenUtil.getScreenWidth(mContext);
        mLeadWidth = 0;
        mTailWidth = 0;

        final boolean enable = mConfig.getEnable();
        // Cloning the new, still empty container starts the constraint set from that container, so
        // constraints recorded for the previous container do not leak into this build.
        mConstraintSet.clone(mContainer);
        mContainer.setVisibility(enable ? VISIBLE : GONE);
        // 如果Title不可见，不进行消息处理
        if (!enable) {
            // Status bar coloring needs an Activity window. With translucent mode disabled, the
            // status bar and notch spacer are left untouched.
            if (mContext instanceof Activity) {
                // 初始化statusbar
                if (!mConfig.getDisableTranslucentMode()) {
                    StatusBarUtil.setColor(((Activity) mContext),
                            getBackgroundColor(), isDarkText());
                    if (mNotchView != null) {
                        // The spacer copies the status bar color, except that a white status bar
                        // gives the spacer the primary color instead.
                        int statusBarColor = StatusBarUtil.getStatusColor(((Activity) mContext));
                        mNotchView.setBackgroundColor(statusBarColor == Color.WHITE ? getPrimaryColor() : statusBarColor);
                    }
                }
            }
            //只支持展示加载进度
            onlyShowProgress();
            // A disabled bar stops here: no buttons, center, divider or invert colors are built.
            return;
        }
        // Must run before any color is read, because it rewrites the background and mode colors
        // inside mConfig.
        mInvert = initInvertMode();
        // 初始化背景色
        setBackgroundColor(Color.parseColor(mConfig.getBgColor()));

        // Both the outer layout and the container get the background. The outer one shows wherever
        // the container does not cover, such as behind an uncolored notch spacer.
        mContainer.setBackgroundColor(Color.parseColor(mConfig.getBgColor()));
        if (mContext instanceof Activity) {
            // 初始化statusbar
            if (!mConfig.getDisableTranslucentMode()) {
                StatusBarUtil.setColor(((Activity) mContext),
                        getBackgroundColor(), isDarkText());
                if (mNotchView != null) {
                    int statusBarColor = StatusBarUtil.getStatusColor(((Activity) mContext));
                    mNotchView.setBackgroundColor(statusBarColor == Color.WHITE ? getPrimaryColor() : statusBarColor);
                }
            }
        }
        // The divider and progress bar are both pinned to the container bottom. The progress bar
        // is added second, so it is drawn over the divider.
        initBottomDividerMode();
        initProgressMode();
        final NavigationConfig.CenterMode centerMode = mConfig.getCenterMode();
        final String centerType = centerMode.getType();
        final boolean centerEnable = centerMode.getEnable();
        final boolean leadEnable = mConfig.getLeadMode().getEnable();

        // Computed before setBack can add a button, so it reflects only buttons present in the
        // config.
        boolean hasLeadBtn = mConfig.getLeadMode().getBtn() != null && mConfig.getLeadMode().getBtn().size() > 0;

        //当lead btn未被配置时，至少会 去默认添加一个返回按钮
        boolean centerModeSpecial = TextUtils.equals(centerType, SEARCH_MODE) || TextUtils.equals(centerType, TAB_MODE);

        // Tail cap by center: title or select allows 4 tail buttons, and search or tab allows 2.
        // An enabled tab with 3 or more options allows just the first tail button. Example: a tab
        // center with options A, B and C and three tail buttons draws only tail button 0.
        mMaxLength = MAX_TAIL_LENGTH;
        if (centerEnable && centerModeSpecial) {
            mMaxLength = MAX_LEAD_LENGTH;
        }

        //当tab 内容多于两项时默认仅仅展示最后一个按钮（tail）
        if (TextUtils.equals(centerType, TAB_MODE) && centerEnable) {
            Object option = mConfig.getCenterMode().getOption();
            if (option != null && mConfig.getCenterMode().getOption().size() > 2) {
                mMaxLength = 1;
            }
        }

        //判断lead 位置的 按扭 是否需要配置 默认 返回键
        if (centerEnable && !TextUtils.equals(centerType, TITLE_MODE)) {
            // A default back button is added only when the center is enabled with a non-title
            // type, lead mode is enabled and no lead button is configured.
            if (leadEnable) {
                if (!hasLeadBtn) {
                    setBack();
                }
            }
        }
        // Order matters. initTitleMode uses mLeadWidth and mTailWidth from the two calls before
        // it, and the center constraints look up the edge button ids those calls created.
        initLeadMode();
        initTailMode();
        initTitleMode();
        // Commits every constraint recorded in this pass to the container's children.
        mConstraintSet.applyTo(mContainer);
    }

    /**
     * Used only for a disabled bar. It adds a progress bar when progress mode is enabled and
     * hideProgress has not cleared the flag, then makes the container visible again to hold it.
     */
    private void onlyShowProgress() {
        NavigationConfig.ProgressMode progressMode = mConfig.getProgressMode();
        if (progressMode != null && progressMode.getEnable() && mIsShowProgress) {
            initProgressMode();
            mConstraintSet.applyTo(mContainer);
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes a one-item lead list with the #Back icon into mConfig itself, so initLeadMode draws
     * it like any configured lead button. It changes nothing once the config is marked as updated.
     */
    private void setBack() {
        //如果非首次初始化时，返回
        if (mConfig.isUpdate()) {
            return;
        }
        List<NavigationConfig.BtnBean> list = new ArrayList<>();
        NavigationConfig.BtnBean btn = new NavigationConfig.BtnBean();
        btn.setIcon("#Back");
        list.add(btn);
        mConfig.getLeadMode().setBtn(list);
    }

    /**
     * Returns whether invert mode is on. When it is, the config is rewritten in place: the
     * background becomes the primary color, and the center, lead and tail colors become the invert
     * color, so later builders read those values without checking the flag.
     */
    private boolean initInvertMode() {
        NavigationConfig.InvertMode invertMode = mConfig.getInvertMode();
        if (!invertMode.getEnable()) {
            return false;
        }
        //修改背景颜色等于主色调
        mConfig.setBgColor(mConfig.getPrimaryColor());
        //修改centerMode中的颜色
        mConfig.getCenterMode().setColor(invertMode.getColor());
        //修改leadMode中的颜色
        mConfig.getLeadMode().setColor(invertMode.getColor());
        //修改tailMode中的颜色
        mConfig.getTailMode().setColor(invertMode.getColor());
        return true;
    }

    /**
     * Creates a new horizontal progress bar for this build, ranging from 0 to 100, with its fill
     * in the progress color.
     */
    private void initProgressMode() {
        final NavigationConfig.ProgressMode progressMode = mConfig.getProgressMode();
        if (!progressMode.getEnable()) {
            return;
        }
        ProgressBar progressBar = new ProgressBar(mContext, null, android.R.attr
                .progressBarStyleHorizontal);
        // Starts hidden in every build, including rebuilds after showProgress, and stays hidden
        // until showProgress is called again.
        progressBar.setVisibility(GONE);
        progressBar.setId(R.id.jarvis_webview_navigation_progress);
        progressBar.setIndeterminate(false);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setIndeterminateDrawable(
                ResourcesCompat.getDrawable(mContext.getResources(), android.R.drawable
                        .progress_indeterminate_horizontal, null));
        progressBar.setMinimumHeight(PROGRESS_HEIGHT);
        progressBar.setProgressDrawable(
                ResourcesCompat.getDrawable(mContext.getResources(), R.drawable
                        .jarvis_webview_navigation_progressbar, null));
        // A null progress color falls back to the primary color. Any other value must be a string
        // that Color.parseColor accepts.
        int progressColor = progressMode.getColor() == null ? getPrimaryColor() : Color.parseColor(progressMode.getColor());
        // The cast expects the progress drawable resource to be a layer list. Only its
        // android.R.id.progress layer is replaced below.
        LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        GradientDrawable progressGradient = new GradientDrawable();
        progressGradient.setColor(progressColor);
        // Horizontal clipping from the start edge makes the colored fill grow from the start side
        // as the progress level rises.
        Drawable progress = new ClipDrawable(progressGradient, Gravity.START, ClipDrawable
                .HORIZONTAL);
        progressDrawable.setDrawableByLayerId(android.R.id.progress, progress);
        progressBar.setProgressDrawable(progressDrawable);
        mContainer.addView(progressBar);
        // Full width, PROGRESS_HEIGHT pixels tall, and pinned to the bottom of the container.
        mConstraintSet.constrainWidth(progressBar.getId(), LayoutParams.MATCH_PARENT);
        mConstraintSet.constrainHeight(progressBar.getId(), PROGRESS_HEIGHT);
        mConstraintSet.connect(progressBar.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        mConstraintSet.connect(progressBar.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        mConstraintSet.connect(progressBar.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
    }

    /**
     * Adds a 1-pixel line in the divider color across the bottom of the container, only when
     * divider mode is enabled.
     */
    private void initBottomDividerMode() {
        NavigationConfig.BottomDividerMode bottomDividerMode = mConfig.getBottomDividerMode();
        if (!bottomDividerMode.getEnable()) {
            return;
        }
        View divider = new View(mContext);
        divider.setId(R.id.jarvis_webview_navigation_bottom_line);
        divider.setBackgroundColor(Color.parseColor(bottomDividerMode.getColor()));
        mContainer.addView(divider);
        mConstraintSet.constrainWidth(divider.getId(), LayoutParams.MATCH_PARENT);
        mConstraintSet.constrainHeight(divider.getId(), 1);
        mConstraintSet.connect(divider.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        mConstraintSet.connect(divider.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        mConstraintSet.connect(divider.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
    }


    /**
     * Builds the center widget chosen by the center type inside the width left over by the edge
     * buttons. Nothing is built when center mode is disabled.
     */
    private void initTitleMode() {
        final NavigationConfig.CenterMode centerMode = mConfig.getCenterMode();
        if (!centerMode.getEnable()) {
            return;
        }
        // Can drop to zero or below when the edge buttons use the whole screen width. It is used
        // as the max width for title and select text and as the fixed width of the tab view.
        mCenterWidth = mScreenWidth - mLeadWidth - mTailWidth;
        String centerType = centerMode.getType();
        // The select type has no constant, and every unlisted type builds the plain title.
        switch (centerType) {
            case SEARCH_MODE:
                setSearch(centerMode);
                break;
            case "select":
                setSelect(centerMode);
                break;
            case TAB_MODE:
                setTab(centerMode);
                break;
            default:
                //add default title
                // tail 按钮达到上限时不显示标题
                if (mConfig.getTailMode() != null && mConfig.getTailMode().getEnable() && mConfig.getTailMode().getBtn() != null
                        && mConfig.getTailMode().getBtn().size() >= MAX_TAIL_LENGTH) {
                    // With 4 or more tail buttons configured there is no title, and the check
                    // counts configured buttons, not drawn ones. Example: five configured tail
                    // buttons and a title center give four drawn tail buttons and no title.
                    return;
                }
                setTitle(centerMode);
                break;
        }
    }

    /**
     * mMaxLength is reset here, but the tail buttons were already built in this pass; setStyle
     * resets it again at the start of the next build.
     */
    private void setTitle(NavigationConfig.CenterMode mode) {
        mMaxLength = MAX_TAIL_LENGTH;
        TextView titleTextView = new TextView(mContext);
        titleTextView.setId(R.id.jarvis_webview_navigation_title);
        titleTextView.setText(mode.getText());
        titleTextView.setTextColor(Color.parseColor(mode.getColor()));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp2px(mode.getSize()));
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView.setSingleLine(true);
        titleTextView.setLines(1);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        // The view's max width and the constraint max width below both use the remaining center
        // width, and long text is cut with an ellipsis on one line.
        titleTextView.setMaxWidth(mCenterWidth);

        mContainer.addView(titleTextView);
        mConstraintSet.constrainWidth(titleTextView.getId(), LayoutParams.WRAP_CONTENT);
        mConstraintSet.constrainMaxWidth(titleTextView.getId(), mCenterWidth);
        mConstraintSet.constrainHeight(titleTextView.getId(), LayoutParams.MATCH_PARENT);
        setCenterConstraint(titleTextView);
    }


    /**
     * Builds a tab strip from the center options. Selecting a tab routes the center click path
     * along with the tab's index.
     */
    private void setTab(final NavigationConfig.CenterMode centerMode) {
        // Missing or empty options mean no tab view at all, and then no center is constrained.
        if (centerMode.getOption() == null || centerMode.getOption().isEmpty()) {
            return;
        }
        LineTabLayout tabLineView = new LineTabLayout(mContext);
        tabLineView.setId(R.id.jarvis_webview_navigation_tab);
        // The foot line uses the invert color in invert mode and the primary color otherwise.
        if (mInvert) {
            tabLineView.setFootLineColor(Color.parseColor(mConfig.getInvertMode().getColor()));
        } else {
            tabLineView.setFootLineColor(getPrimaryColor());
        }
        tabLineView.setTextSizeNormal(centerMode.getSize());
        tabLineView.setTextColorNormal(Color.parseColor(centerMode.getColor()));
        tabLineView.setTextSizeSelected(centerMode.getSize());
        tabLineView.setTextColorSelected(Color.parseColor(centerMode.getHighlightColor()));
        tabLineView.removeAllViews();
        tabLineView.init(0, centerMode.getOption());
        //设置监听
        tabLineView.setIndicatorListener(new LineTabLayout.OnIndiacatorClickListener() {

            @Override
            public void onClick(int position) {
                // Each call built from the path gets a param map with jarvis_index set to the
                // tapped position, plus the extra data when set. An empty path or a path with no
                // calls does nothing, and any exception is only logged.
                String clickPath = centerMode.getClick();
                if (TextUtils.isEmpty(clickPath)) {
                    return;
                }
                try {
                    IntellijCall[] calls = IntellijCall.create(clickPath);
                    if (calls.length <= 0) {
                        return;
                    }
                    // A new map is made for each call, so the calls never share one param map.
                    for (IntellijCall call : calls) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("jarvis_index", position);
                        call.put("param", map);
                        if (extraContext != null) {
                            call.put(ROUTER_EXTRA_DATA, extraContext);
                        }
                        call.call(mContext);
                    }
                } catch (Exception e) {
                    Logger.d(e);
                }

            }
        });
        mContainer.addView(tabLineView);
        // Unlike the title and select text, the tab gets a fixed width equal to the remaining
        // center width.
        mConstraintSet.constrainWidth(tabLineView.getId(), mCenterWidth);
        mConstraintSet.constrainHeight(tabLineView.getId(), LayoutParams.MATCH_PARENT);
        setCenterConstraint(tabLineView);
    }

    /**
     * 设置透传的路由扩展数据
     *
     * @param contextData
     */
    public void putExtraRouterContext(Object contextData) {
        // Stored for router calls made from now on. The listeners read the field when tapped, so
        // no rebuild is needed for a new value to be sent.
        this.extraContext = contextData;
    }


    /**
     * Runs every call built from the path with this bar's context, putting in the extra data only
     * when it is set. Exceptions are caught and logged here, so the try blocks in the callers add
     * nothing.
     */
    private void routerCall(String path) {
        try {

            IntellijCall[] calls = IntellijCall.create(path);
            if (calls.length <= 0) {
                return;
            }
            for (IntellijCall call : calls) {
                if (extraContext != null) {
                    call.put(ROUTER_EXTRA_DATA, extraContext);
                }
                call.call(mContext);
            }
        } catch (Exception e) {
            Logger.d(e);
        }
    }

    /**
     * Builds a search box: a clickable background image that routes the center click path, and a
     * placeholder text with a search icon drawn over its start side.
     */
    private void setSearch(final NavigationConfig.CenterMode centerMode) {
        SearchImageView searchBackground = new SearchImageView(mContext);
        searchBackground.setId(R.id.jarvis_webview_navigation_search_bg);
        searchBackground.setImageResource(R.drawable.jarvis_webview_navigation_search_bg_shape);
        searchBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        searchBackground.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String clickPath = centerMode.getClick();
                if (TextUtils.isEmpty(clickPath)) {
                    return;
                }
                try {
                    routerCall(clickPath);
                } catch (Exception e) {
                    Logger.d(e);
                }

            }
        });
        mContainer.addView(searchBackground);
        // Margins here are raw pixels: 28 above and below, 32 from the nearest edge buttons, or
        // 112 from the container end when there is no tail button.
        mConstraintSet.connect(searchBackground.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 28);
        mConstraintSet.connect(searchBackground.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 28);
        //左侧约束
        if (mContainer.findViewById(R.id.jarvis_webview_navigation_lead_button_second) != null) {
            // Search caps tail buttons at 2, so checking the second id and then the first finds
            // the innermost button on each side.
            mConstraintSet.connect(searchBackground.getId(), ConstraintSet.START, R.id.jarvis_webview_navigation_lead_button_second, ConstraintSet.END, 32);
        } else if (mContainer.findViewById(R.id.jarvis_webview_navigation_lead_button_first) != null) {
            mConstraintSet.connect(searchBackground.getId(), ConstraintSet.START, R.id.jarvis_webview_navigation_lead_button_first, ConstraintSet.END, 32);
        }
        //右侧约束
        if (mContainer.findViewById(R.id.jarvis_webview_navigation_tail_button_second) != null) {
            mConstraintSet.connect(searchBackground.getId(), ConstraintSet.END, R.id.jarvis_webview_navigation_tail_button_second, ConstraintSet.START, 32);
        } else if (mContainer.findViewById(R.id.jarvis_webview_navigation_tail_button_first) != null) {
            mConstraintSet.connect(searchBackground.getId(), ConstraintSet.END, R.id.jarvis_webview_navigation_tail_button_first, ConstraintSet.START, 32);
        } else {
            mConstraintSet.connect(searchBackground.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 112);
        }

        TextView searchHolder = new TextView(mContext);
        searchHolder.setId(R.id.jarvis_webview_navigation_search_placeholder);
        searchHolder.setTextColor(Color.parseColor("#B0B1B8"));
        searchHolder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jarvis_webview_navigation_search, 0, 0, 0);
        searchHolder.setCompoundDrawablePadding(16);
        // An empty center text falls back to a fixed default placeholder.
        if (TextUtils.isEmpty(centerMode.getText())) {
            searchHolder.setText("搜索");
        } else {
            searchHolder.setText(centerMode.getText());
        }
        mContainer.addView(searchHolder);
        mConstraintSet.constrainWidth(searchHolder.getId(), LayoutParams.WRAP_CONTENT);
        mConstraintSet.constrainHeight(searchHolder.getId(), LayoutParams.WRAP_CONTENT);
        // Sits 64 pixels inside the background's start edge and is centered vertically on the
        // background, so it does not change the background's size.
        mConstraintSet.connect(searchHolder.getId(), ConstraintSet.START, searchBackground.getId(), ConstraintSet.START, 64);
        mConstraintSet.connect(searchHolder.getId(), ConstraintSet.TOP, searchBackground.getId(), ConstraintSet.TOP);
        mConstraintSet.connect(searchHolder.getId(), ConstraintSet.BOTTOM, searchBackground.getId(), ConstraintSet.BOTTOM);
    }

    /**
     * Builds a text with a down arrow. Without options, the text just routes the center click
     * path. With options, it opens a popup list whose pick routes the path with the index, marks
     * that option selected and shows its text.
     */
    private void setSelect(final NavigationConfig.CenterMode centerMode) {
        final TextView centerText = new TextView(mContext);
        centerText.setId(R.id.jarvis_webview_navigation_select);
        centerText.setText(centerMode.getText());
        centerText.setTextColor(Color.parseColor(centerMode.getColor()));
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp2px(centerMode.getSize()));
        centerText.setGravity(Gravity.CENTER_VERTICAL);
        centerText.setMaxWidth(mCenterWidth);
        centerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.jarvis_webview_navigation_select_triangle_down, 0);
        // In invert mode the arrow, which is the right-hand compound drawable at index 2, gets the
        // invert color.
        if (mInvert) {
            centerText.getCompoundDrawables()[2].setColorFilter(new PorterDuffColorFilter(Color.parseColor(mConfig.getInvertMode().getColor()), PorterDuff.Mode.SRC_IN));
        }
        centerText.setCompoundDrawablePadding(8);
        Object option = centerMode.getOption();
        // A missing or empty option list turns the text into a plain link with no popup.
        if (option == null || centerMode.getOption().isEmpty()) {
            centerText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String clickPath = centerMode.getClick();
                    if (TextUtils.isEmpty(clickPath)) {
                        return;
                    }
                    try {
                        routerCall(clickPath);
                    } catch (Exception e) {
                        Logger.d(e);
                    }

                }
            });
        } else {
            //select popView
            final View selectView = LayoutInflater.from(mContext).inflate(R.layout.jarvis_webview_navigation_select_view, null);
            // One popup and one adapter per build. They live as long as the listeners that hold
            // them and the text view.
            final SelectPopWindow selectPopWindow = new SelectPopWindow(selectView);
            RecyclerView recyclerView = selectView.findViewById(R.id.jarvis_webview_navigation_select_recycler_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // The adapter gets the same option list whose select flags the item listener changes,
            // so notifyDataSetChanged below redraws the new selection.
            final SelectAdapter adapter = new SelectAdapter(centerMode.getOption(), getPrimaryColor());

            adapter.setOnItemClickListener(new SelectAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // An empty path, or a path that gives no calls, returns here before the
                    // selection changes or the popup closes. If routing throws, the exception is
                    // logged and the selection is still updated.
                    String clickPath = centerMode.getClick();
                    if (TextUtils.isEmpty(clickPath)) {
                        return;
                    }

                    try {
                        IntellijCall[] calls = IntellijCall.create(clickPath);
                        if (calls.length <= 0) {
                            return;
                        }
                        for (IntellijCall call : calls) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("jarvis_index", position);
                            call.put("param", map);
                            if (extraContext != null) {
                                call.put(ROUTER_EXTRA_DATA, extraContext);
                            }
                            call.call(mContext);
                        }
                    } catch (Exception e) {
                        Logger.d(e);
                    }
                    // Exactly one option ends up selected. Example: picking position 2 of three
                    // options clears all three flags, sets the third and shows its text.
                    for (NavigationConfig.CenterMode.Option option : centerMode.getOption()) {
                        option.setSelect(false);
                    }
                    NavigationConfig.CenterMode.Option item = centerMode.getOption().get(position);
                    item.setSelect(true);
                    centerText.setText(item.getText());
                    adapter.notifyDataSetChanged();
                    selectPopWindow.hide();
                }
            });
            recyclerView.setAdapter(adapter);
            // However the popup closes, the arrow is reset to point down.
            selectPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    centerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.jarvis_webview_navigation_select_triangle_down, 0);
                }
            });
            centerText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInvert) {
                        centerText.getCompoundDrawables()[2].setColorFilter(new PorterDuffColorFilter(Color.parseColor(mConfig.getInvertMode().getColor()), PorterDuff.Mode.SRC_IN));
                    }
                    // The popup is toggled against the whole bar. The arrow then points up while
                    // the popup shows and down otherwise.
                    selectPopWindow.toggle(AppBar.this);
                    centerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectPopWindow.isShow() ? R.drawable.jarvis_webview_navigation_select_triangle_up : R.drawable.jarvis_webview_navigation_select_triangle_down, 0);
                }
            });
        }

        // Constraints are recorded before the view is added. This works because they are only
        // applied when setStyle calls applyTo.
        mConstraintSet.constrainWidth(centerText.getId(), LayoutParams.WRAP_CONTENT);
        mConstraintSet.constrainHeight(centerText.getId(), LayoutParams.MATCH_PARENT);
        setCenterConstraint(centerText);
        mContainer.addView(centerText);
    }

    /**
     * Removes old tail buttons, then draws up to mMaxLength configured tail buttons from the
     * container end toward the start, adding each button's width and gap to mTailWidth.
     */
    private void initTailMode() {
        final NavigationConfig.TailMode tailMode = mConfig.getTailMode();

        // initViewAndStyle always hands setStyle a new container, so in the current flow these
        // lookups find nothing to remove.
        View tail1 = mContainer.findViewById(R.id.jarvis_webview_navigation_tail_button_first);
        View tail2 = mContainer.findViewById(R.id.jarvis_webview_navigation_tail_button_second);
        View tail3 = mContainer.findViewById(R.id.jarvis_webview_navigation_tail_button_third);
        View tail4 = mContainer.findViewById(R.id.jarvis_webview_navigation_tail_button_fourth);
        if (tail1 != null) {
            mContainer.removeView(tail1);
        }
        if (tail2 != null) {
            mContainer.removeView(tail2);
        }
        if (tail3 != null) {
            mContainer.removeView(tail3);
        }
        if (tail4 != null) {
            mContainer.removeView(tail4);
        }

        // A missing or disabled tail mode leaves mTailWidth at zero, so the center may use
        // everything right of the lead buttons.
        if (tailMode == null || !tailMode.getEnable()) {
            return;
        }
        List<NavigationConfig.BtnBean> btn = tailMode.getBtn();
        if (btn == null) {
            return;
        }
        // The index picks both the id and the anchor. A null entry, or one with neither icon nor
        // text, is skipped and nothing is drawn for it.
        for (int i = 0; i < btn.size() && i < mMaxLength; i++) {
            final NavigationConfig.BtnBean btnBean = btn.get(i);
            if (btnBean == null) {
                continue;
            }

            final String icon = btnBean.getIcon();
            //处理图片和超链接
            if (!TextUtils.isEmpty(icon)) {
                // An icon button is an 88 by 88 pixel image with 20 pixels of padding on each
                // side.
                ImageView btnView = new ImageView(mContext);
                int pad = 20;
                btnView.setPadding(pad, pad, pad, pad);
                // Index 3 takes the fourth id. mMaxLength is at most 4, so only one button can
                // ever get it.
                if (i == 0) {
                    btnView.setId(R.id.jarvis_webview_navigation_tail_button_first);
                } else if (i == 1) {
                    btnView.setId(R.id.jarvis_webview_navigation_tail_button_second);
                } else if (i == 2) {
                    btnView.setId(R.id.jarvis_webview_navigation_tail_button_third);
                } else {
                    btnView.setId(R.id.jarvis_webview_navigation_tail_button_fourth);
                }
                // #More draws the built-in more icon. Its tap routes the button's own click path
                // if it has one; otherwise it calls the fixed moreClick route, with the extra data
                // put in even when it is null.
                if (TextUtils.equals(icon, "#More")) {
                    Drawable more = ContextCompat.getDrawable(mContext, R.drawable.jarvis_webview_navigation_more);
                    // In invert mode a tinted drawable from ScreenUtil.getTintDrawable is set.
                    // Otherwise the resource is set and ColorUtil tints the view with the tail
                    // color.
                    if (mInvert) {
                        if (more != null) {
                            btnView.setImageDrawable(ScreenUtil.getTintDrawable(more, Color.parseColor(mConfig.getInvertMode().getColor())));
                        }
                    } else {
                        btnView.setImageResource(R.drawable.jarvis_webview_navigation_more);
                        ColorUtil.setImageViewTint(btnView, mConfig.getTailMode().getColor());
                    }
                    btnView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (!TextUtils.isEmpty(btnBean.getClick())) {
                                    routerCall(btnBean.getClick());
                                } else {
                                    IntellijCall
                                            .create("jarvisWebviewNavigation", "moreClick")
                                            .put(ROUTER_EXTRA_DATA, extraContext)
                                            .call(v.getContext());
                                }
                            } catch (Exception e) {
                                Logger.d(e);
                            }
                        }
                    });
                } else {
                    //处理图片
                    if (URLUtil.isNetworkUrl(icon)) {
                        // A network URL is loaded in the background into the view, passing the
                        // tail color. Any other icon string is looked up as a resource id, and a
                        // result that is not above zero leaves the image empty.
                        final ImageLoadAsync loadAsync = new ImageLoadAsync(btnView, icon, mConfig.getTailMode().getColor());
                        loadAsync.execute();
                    } else if (StringUtil.getResourceIdFromString(icon) > 0) {
                        btnView.setImageResource(StringUtil.getResourceIdFromString(icon));
                    }

                    //处理点击
                    btnView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String clickPath = btnBean.getClick();
                            if (TextUtils.isEmpty(clickPath)) {
                                return;
                            }
                            try {
                                routerCall(clickPath);
                            } catch (Exception e) {
                                Logger.d(e);
                            }

                        }
                    });
                }
                // The view is added before its constraints are recorded, since the ConstraintSet
                // refers to it only by id.
                mContainer.addView(btnView);

                //添加宽度，88:默认宽度，14：默认间距  都是基于屏幕的像素
                mTailWidth += 88;
                // Width accounting: 88 for the view and 14 for the gap, plus 2 more for the first
                // button so that it matches the 16-pixel end margin. Two icons add 104 + 102 =
                // 206.
                mConstraintSet.constrainWidth(btnView.getId(), 88);
                mConstraintSet.constrainHeight(btnView.getId(), 88);
                mConstraintSet.connect(btnView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                mConstraintSet.connect(btnView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                mTailWidth += 14;
                // The first button is anchored to the container end with a 16-pixel margin. Each
                // later one is anchored to the start of the previous id with 14 pixels.
                if (i == 0) {
                    mConstraintSet.connect(btnView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 16);
                    mTailWidth += 2;
                } else if (i == 1) {
                    mConstraintSet.connect(btnView.getId(), ConstraintSet.END, R.id.jarvis_webview_navigation_tail_button_first, ConstraintSet.START, 14);
                } else if (i == 2) {
                    mConstraintSet.connect(btnView.getId(), ConstraintSet.END, R.id.jarvis_webview_navigation_tail_button_second, ConstraintSet.START, 14);
                } else {
                    mConstraintSet.connect(btnView.getId(), ConstraintSet.END, R.id.jarvis_webview_navigation_tail_button_third, ConstraintSet.START, 14);
                }
            } else if (!TextUtils.isEmpty(btnBean.getText())) {
                //处理文字
                float textSize = tailMode.getSize();
                // Text buttons use the tail size and color, falling back to the primary color when
                // the tail color is empty.
                int textColor = TextUtils.isEmpty(tailMode.getColor()) ? getPrimaryColor() : Color.parseColor(tailMode.getColor());
                TextView textView = new TextView(mContext);
                if (i == 0) {
                    textView.setId(R.id.jarvis_webview_navigation_tail_button_first);
                } else if (i == 1) {
                    textView.setId(R.id.jarvis_webview_navigation_tail_button_second);
                } else if (i == 2) {
                    textView.setId(R.id.jarvis_webview_navigation_tail_button_third);
                } else {
                    textView.setId(R.id.jarvis_webview_navigation_tail_button_fourth);
                }
                textView.setText(btnBean.getText());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp2px(textSize));
                textView.setTextColor(textColor);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String clickPath = btnBean.getClick();
                        if (TextUtils.isEmpty(clickPath)) {
                            return;
                        }
                        try {
                            routerCall(clickPath);
                        } catch (Exception e) {
                            Logger.d(e);
                        }

                    }
                });
                mContainer.addView(textView);

                //添加约束
                mTailWidth += ScreenUtil.getViewWidth(textView);
                // Text buttons are as wide as their text and 88 pixels tall. The width from
                // ScreenUtil.getViewWidth goes into mTailWidth, with the same 14-plus-2 gap rule
                // as icons.
                mConstraintSet.constrainWidth(textView.getId(), LayoutParams.WRAP_CONTENT);
                mConstraintSet.constrainHeight(textView.getId(), 88);
                mConstraintSet.connect(textView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                mConstraintSet.connect(textView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                mTailWidth += 14;
                if (i == 0) {
                    mConstraintSet.connect(textView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 16);
                    mTailWidth += 2;
                } else if (i == 1) {
                    mConstraintSet.connect(textView.getId(), ConstraintSet.END, R.id.jarvis_webview_navigation_tail_button_first, ConstraintSet.START, 14);
                } else if (i == 2) {
                    mConstraintSet.connect(textView.getId(), ConstraintSet.END, R.id.jarvis_webview_navigation_tail_button_second, ConstraintSet.START, 14);
                } else {
                    mConstraintSet.connect(textView.getId(), ConstraintSet.END, R.id.jarvis_webview_navigation_tail_button_third, ConstraintSet.START, 14);
                }
            }
        }
    }

    /**
     * Removes old lead buttons, then draws up to MAX_LEAD_LENGTH configured lead buttons from the
     * container start. The first sits 16 pixels from the start and the second 14 pixels after the
     * first, and both gaps and widths go into mLeadWidth.
     */
    private void initLeadMode() {
        NavigationConfig.LeadMode leadMode = mConfig.getLeadMode();
        View lead1 = mContainer.findViewById(R.id.jarvis_webview_navigation_lead_button_first);
        View lead2 = mContainer.findViewById(R.id.jarvis_webview_navigation_lead_button_second);
        if (lead1 != null) {
            mContainer.removeView(lead1);
        }
        if (lead2 != null) {
            mContainer.removeView(lead2);
        }

        // A disabled lead mode leaves mLeadWidth at zero and draws no lead buttons, including the
        // default back button.
        if (!leadMode.getEnable()) {
            return;
        }
        List<NavigationConfig.BtnBean> btn = leadMode.getBtn();
        if (btn == null) {
            return;
        }
        // Unlike the tail cap, the lead cap does not change with the center type.
        for (int i = 0; i < btn.size() && i < MAX_LEAD_LENGTH; i++) {
            final NavigationConfig.BtnBean btnBean = btn.get(i);
            if (btnBean == null) {
                continue;
            }
            final String icon = btnBean.getIcon();
            //处理图片和超链接
            if (!TextUtils.isEmpty(icon)) {
                ImageView btnView = new ImageView(mContext);
                int pad = 20;
                btnView.setPadding(pad, pad, pad, pad);
                if (i == 0) {
                    btnView.setId(R.id.jarvis_webview_navigation_lead_button_first);
                } else {
                    btnView.setId(R.id.jarvis_webview_navigation_lead_button_second);
                }
                // #Back and #Close are built-in icons with fixed fallback routes. Any other icon
                // is loaded only when it is a network URL.
                switch (icon) {
                    // Tinted with the invert color in invert mode and with the lead color
                    // otherwise. Without its own click path, the button calls the backOldClick
                    // route, with the extra data even when it is null.
                    case "#Back":
                        if (mInvert) {
                            Drawable back = ContextCompat.getDrawable(mContext, R.drawable.jarvis_webview_navigation_back);
                            if (back != null) {
                                btnView.setImageDrawable(ScreenUtil.getTintDrawable(back, Color.parseColor(mConfig.getInvertMode().getColor())));
                            }
                        } else {
                            btnView.setImageResource(R.drawable.jarvis_webview_navigation_back);
                            ColorUtil.setImageViewTint(btnView, mConfig.getLeadMode().getColor());
                        }
                        btnView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (!TextUtils.isEmpty(btnBean.getClick())) {
                                        routerCall(btnBean.getClick());
                                    } else {
                                        IntellijCall
                                                .create("jarvisWebviewNavigation", "backOldClick")
                                                .put(ROUTER_EXTRA_DATA, extraContext)
                                                .call(v.getContext());
                                    }
                                } catch (Exception e) {
                                    Logger.d(e);
                                }
                            }
                        });
                        break;
                    // Outside invert mode the close icon is tinted with the tail color. Without
                    // its own click path it calls the closeClick route.
                    case "#Close":
                        if (mInvert) {
                            Drawable close = ContextCompat.getDrawable(mContext, R.drawable.jarvis_webview_navigation_close);
                            if (close != null) {
                                btnView.setImageDrawable(ScreenUtil.getTintDrawable(close, Color.parseColor(mConfig.getInvertMode().getColor())));
                            }
                        } else {
                            btnView.setImageResource(R.drawable.jarvis_webview_navigation_close);
                            ColorUtil.setImageViewTint(btnView, mConfig.getTailMode().getColor());
                        }
                        btnView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (!TextUtils.isEmpty(btnBean.getClick())) {
                                        routerCall(btnBean.getClick());
                                    } else {
                                        IntellijCall
                                                .create("jarvisWebviewNavigation", "closeClick")
                                                .put(ROUTER_EXTRA_DATA, extraContext)
                                                .call(v.getContext());
                                    }
                                } catch (Exception e) {
                                    Logger.d(e);
                                }
                            }
                        });
                        break;
                    default:
                        //处理图片
                        if (URLUtil.isNetworkUrl(icon)) {
                            // Unlike tail buttons, a non-URL icon is not looked up as a resource
                            // here, so it stays empty but still takes a slot and width.
                            final ImageLoadAsync loadAsync = new ImageLoadAsync(btnView, icon, mConfig.getLeadMode().getColor());
                            loadAsync.execute();
                        }
                        //处理点击
                        btnView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String clickPath = btnBean.getClick();
                                if (TextUtils.isEmpty(clickPath)) {
                                    return;
                                }
                                try {
                                    routerCall(clickPath);
                                } catch (Exception e) {
                                    Logger.d(e);
                                }
                            }
                        });
                        break;
                }
                mContainer.addView(btnView);
                //添加约束
                mLeadWidth += 88;
                // Example: two lead icons add 88 + 16 and then 88 + 14, giving mLeadWidth = 206.
                mConstraintSet.constrainWidth(btnView.getId(), 88);
                mConstraintSet.constrainHeight(btnView.getId(), 88);
                mConstraintSet.connect(btnView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                mConstraintSet.connect(btnView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                if (i == 0) {
                    mConstraintSet.connect(btnView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 16);
                    mLeadWidth += 16;
                } else {
                    mConstraintSet.connect(btnView.getId(), ConstraintSet.START, R.id.jarvis_webview_navigation_lead_button_first, ConstraintSet.END, 14);
                    mLeadWidth += 14;
                }
            } else if (!TextUtils.isEmpty(btnBean.getText())) {
                //处理文字
                float textSize = leadMode.getSize();
                // Lead text uses the lead size and color, with the primary color when the lead
                // color is empty.
                int textColor = TextUtils.isEmpty(leadMode.getColor()) ? getPrimaryColor() : Color.parseColor(leadMode.getColor());
                TextView textView = new TextView(mContext);
                if (i == 0) {
                    textView.setId(R.id.jarvis_webview_navigation_lead_button_first);
                } else {
                    textView.setId(R.id.jarvis_webview_navigation_lead_button_second);
                }
                textView.setText(btnBean.getText());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp2px(textSize));
                textView.setTextColor(textColor);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String clickPath = btnBean.getClick();
                        if (TextUtils.isEmpty(clickPath)) {
                            return;
                        }
                        try {
                            routerCall(clickPath);
                        } catch (Exception e) {
                            Logger.d(e);
                        }

                    }
                });
                mContainer.addView(textView);
                //添加约束
                mLeadWidth += ScreenUtil.getViewWidth(textView);
                // Lead text buttons fit their text and are 88 pixels tall. Their width from
                // ScreenUtil.getViewWidth goes into mLeadWidth.
                mConstraintSet.constrainWidth(textView.getId(), LayoutParams.WRAP_CONTENT);
                mConstraintSet.constrainHeight(textView.getId(), 88);
                mConstraintSet.connect(textView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                mConstraintSet.connect(textView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                if (i == 0) {
                    mConstraintSet.connect(textView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 16);
                    mLeadWidth += 16;
                } else {
                    mConstraintSet.connect(textView.getId(), ConstraintSet.START, R.id.jarvis_webview_navigation_lead_button_first, ConstraintSet.END, 14);
                    mLeadWidth += 14;
                }
            }
        }
    }

    /**
     * Full rebuild used by the constructor and by updateConfig. It drops the old container and
     * notch spacer and then builds both again from mConfig.
     */
    private void initViewAndStyle() {
        if (mContainer != null) {
            removeView(mContainer);
        }
        if (mNotchView != null) {
            removeView(mNotchView);
        }
        // The spacer is added before the container, so it sits above it in this vertical layout.
        addNotchView();
        mContainer = new ConstraintLayout(mContext);
        // The container is filled before it is attached, and setStyle may already color the new
        // spacer.
        setStyle();
        // A disabled bar that still has progress mode wraps the container around its thin progress
        // bar. Otherwise the container takes the action bar height.
        if (!mConfig.getEnable() && mConfig.getProgressMode() != null && mConfig.getProgressMode().getEnable()) { //只展示加载进度
            LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            addView(mContainer, containerParams);
        } else { //正常展示模式
            LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    getActionBarHeight());
            addView(mContainer, containerParams);
        }
    }

    /**
     * Adds a spacer only for an Activity whose window has a notch taller than the status bar,
     * sized to the difference. Example: a 120-pixel notch and an 80-pixel status bar give a
     * 40-pixel spacer, while a notch of 80 or less adds nothing.
     */
    private void addNotchView() {
        boolean isNotchScreen = false;
        // 判断刘海屏
        if (mContext instanceof Activity) {
            Window window = ((Activity) getContext()).getWindow();
            isNotchScreen = NotchTools.getFullScreenTools().isNotchScreen(window);
        }
        if (isNotchScreen) {
            Window window = ((Activity) getContext()).getWindow();
            int notchHeight = NotchTools.getFullScreenTools().getNotchHeight(window);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
            // A notch height of zero or less also adds no spacer.
            if (notchHeight > 0) {
                if (notchHeight <= statusBarHeight) {
                    return;
                }
                mNotchView = new View(mContext);
                ViewGroup.LayoutParams notchParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, notchHeight - statusBarHeight);
                addView(mNotchView, notchParams);
            }
        }

    }

    /**
     * Loads the config from the ConfigReader singleton and marks it as not updated, so the first
     * build may add the default back button.
     */
    private void initConfig() {
        mConfig = ConfigReader.getInstance().getConfig(mContext);
        mConfig.setUpdate(false);
    }

    /**
     * Uses the theme's actionBarSize converted to pixels, or 88 pixels when the theme does not
     * resolve it.
     */
    private int getActionBarHeight() {
        int actionBarHeight = 0;
        final TypedValue tv = new TypedValue();
        if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        } else {
            actionBarHeight = 88;
        }
        return actionBarHeight;
    }

    /**
     * Parses the configured primary color. It is the fallback for progress and text button colors,
     * the tab foot line outside invert mode, the select adapter color and the notch spacer under a
     * white status bar.
     */
    private int getPrimaryColor() {
        return Color.parseColor(mConfig.getPrimaryColor());
    }

    private int getBackgroundColor() {
        return Color.parseColor(mConfig.getBgColor());
    }

    /**
     * Any status bar style other than light, including none, asks for dark status bar text.
     */
    private boolean isDarkText() {
        return !"light".equals(mConfig.getStatusBarStyle());
    }

    /**
     * Tells whether the center view can be centered on the screen without reaching the edge
     * buttons: half its width must be under half the screen minus each side's width. Example:
     * screen 1080, lead 104, tail 206, center 600 gives 436 > 300 and 334 > 300, so it is
     * centered, while a center of 700 fails on the tail side. A width of zero or less is never
     * centered.
     */
    private boolean isHalfCenter(int centerViewWidth) {
        if (centerViewWidth <= 0) {
            return false;
        }
        return (mScreenWidth / 2 - mLeadWidth) > centerViewWidth / 2
                & (mScreenWidth / 2 - mTailWidth) > centerViewWidth / 2;
    }

    /**
     * Returns the id of the innermost lead button in the container, or 0 when there is none.
     */
    private int getLastLeadId() {
        int lastLeadId = 0;
        if (mContainer.findViewById(R.id.jarvis_webview_navigation_lead_button_second) != null) {
            lastLeadId = R.id.jarvis_webview_navigation_lead_button_second;
        } else if (mContainer.findViewById(R.id.jarvis_webview_navigation_lead_button_first) != null) {
            lastLeadId = R.id.jarvis_webview_navigation_lead_button_first;
        }
        return lastLeadId;
    }

    /**
     * Tail buttons chain from the end toward the start, so the highest-numbered one present is the
     * innermost. 0 means there is no tail button.
     */
    private int getLastTailId() {
        int lastTailId = 0;
        if (mContainer.findViewById(R.id.jarvis_webview_navigation_tail_button_fourth) != null) {
            lastTailId = R.id.jarvis_webview_navigation_tail_button_fourth;
        } else if (mContainer.findViewById(R.id.jarvis_webview_navigation_tail_button_third) != null) {
            lastTailId = R.id.jarvis_webview_navigation_tail_button_third;
        } else if (mContainer.findViewById(R.id.jarvis_webview_navigation_tail_button_second) != null) {
            lastTailId = R.id.jarvis_webview_navigation_tail_button_second;
        } else if (mContainer.findViewById(R.id.jarvis_webview_navigation_tail_button_first) != null) {
            lastTailId = R.id.jarvis_webview_navigation_tail_button_first;
        }
        return lastTailId;
    }

    /**
     * Centers the view across the whole container when isHalfCenter allows it. Otherwise it places
     * the view between the innermost edge buttons, using the container edge on any side that has
     * none.
     */
    private void setCenterConstraint(View centerView) {
        if (isHalfCenter(ScreenUtil.getViewWidth(centerView))) { //中间居中显示
            mConstraintSet.connect(centerView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            mConstraintSet.connect(centerView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        } else { //边界约束
            // With both ends anchored, the view is centered in the space between the innermost
            // lead and tail buttons instead of across the screen.
            int lastLeadId = getLastLeadId();
            int lastTailId = getLastTailId();
            if (lastLeadId != 0) {
                mConstraintSet.connect(centerView.getId(), ConstraintSet.START, lastLeadId, ConstraintSet.END);
            } else {
                mConstraintSet.connect(centerView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            }
            if (lastTailId != 0) {
                mConstraintSet.connect(centerView.getId(), ConstraintSet.END, lastTailId, ConstraintSet.START);
            } else {
                mConstraintSet.connect(centerView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            }
        }
    }


}
