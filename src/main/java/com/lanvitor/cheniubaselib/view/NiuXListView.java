/*
 * A ListView with a pull-down refresh header, a pull-up load-more footer, and an optional
 * empty-state layout added as one more header view. onTouchEvent turns vertical drags into header
 * height or footer bottom-margin changes, damped by OFFSET_RADIO. On release it decides whether to
 * call onRefresh or onLoadMore, then starts a Scroller rebound that computeScroll applies frame by
 * frame, with scrollMode choosing header or footer. The refreshing and loadingMore flags block
 * repeat callbacks until the caller clears them through stopRefresh or stopLoadMore. The list is
 * its own scroll listener, so it can record totalItemCount before forwarding events to the user's
 * listener.
 */
package com.lanvitor.cheniubaselib.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.lanvitor.cheniubaselib.R;
import com.lanvitor.cheniubaselib.util.DensityUtils;
import com.lanvitor.cheniubaselib.util.StringUtils;
import com.lanvitor.cheniubaselib.view.utils.PullToRefreshTips;

import java.util.ArrayList;
import java.util.List;

public class NiuXListView extends ListView implements AbsListView.OnScrollListener {

    //空页面显示操作按钮
    public static final int MODE_BUTTON_OPT = 0;

    //空页面显示操作链接
    public static final int MODE_LINK_OPT = 1;

    //空页面无操作按钮
    public static final int MODE_NO_OPT = 2;

    /**
     * -1 means no tracked position; onTouchEvent reseeds from the next event after a gesture ends.
     */
    private float lastY = -1; // save event y
    /**
     * One Scroller serves both the header and footer rebounds, so a new startScroll replaces
     * whatever animation was running.
     */
    private Scroller scroller; // used for scroll back
    /**
     * Receives every forwarded scroll event, and also gets onXScrolling when it implements
     * OnXScrollListener.
     */
    private OnScrollListener scrollListener; // user's scroll listener

    // the interface to trigger refresh and load more.
    private INiuXListViewListener listener;

    // -- header view
    private NiuXListViewHeader header;
    // header view content
    private RelativeLayout headerContent;
    /**
     * Stays 0 until the first global layout measures the header content; every division by it is
     * guarded for that case.
     */
    private int headerHeight; // header view's height

    // -- footer view
    private XListViewFooter footer;
    // total list items, used to detect is at the bottom of listview.
    private int totalItemCount;
    // whether load more is enabled, false by default,
    // use setPullLoadEnable
    private boolean pullLoadEnabled;
    // true while loading more, used to prevent duplicated loading
    private boolean loadingMore;
    // pull-up distance in px beyond which load more is triggered.
    private final int loadMoreThreshold;

    /**
     * Set before each startScroll so computeScroll knows whether currY is a header height or a
     * footer margin.
     */
    private int scrollMode;
    private static final int SCROLL_BY_HEADER = 0;
    private static final int SCROLL_BY_FOOTER = 1;
    private static final int SCROLL_DURATION = 400; // scroll back duration in ms
    /**
     * Finger movement is divided by this, so an 18px drag grows the header by 10px.
     */
    private static final float OFFSET_RADIO = 1.8f; // support iOS like pull

    //控制footer加载距离底部的位置
    private final int defaultDip = 10;

    // use setPullRefreshEnable
    private boolean pullRefreshEnabled = true;

    //刷新状态
    private boolean refreshing = false;

    /**
     * Keeps the footer from being added twice when setAdapter is called again.
     */
    private boolean footerAdded = false;

    // 回弹结束后更换提示文字
    private boolean hintPending;

    /**
     * 暂无数据
     **/
    private View emptyLayout;
    /**
     * emptyView
     **/
    private View emptyView;

    private ImageView emptyIcon;
    private TextView emptyMainText;
    private TextView emptySubText;
    private TextView emptyOptText;

    /**
     * Mirrors the headers added through the overridden addHeaderView/removeHeaderView, including
     * the refresh header itself.
     */
    List<View> headerViews;

    public NiuXListView(Context context) {
        this(context, null);
    }

    public NiuXListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView calls the overridden addHeaderView, so headerViews must be created before it runs.
     */
    public NiuXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        hintPending = false;
        headerViews = new ArrayList<>();
        loadMoreThreshold = DensityUtils.dip2px(context, defaultDip);
        initView(context);
        // A ColorDrawable with color 0 is fully transparent, so pressed rows draw no selector
        // highlight.
        setSelector(new ColorDrawable(0));
    }

    private void initView(Context context) {
        // 设置 overscroll 模式为不可over滑动.
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 用于下拉刷新 和 上拉加载更多 scrolling back
        scroller = new Scroller(context, new DecelerateInterpolator());
        // 设置监听.
        super.setOnScrollListener(this);

        // 初始化刷新header
        header = new NiuXListViewHeader(context);
        // The header gets a no-op click handler and is made non-focusable, unpressed, disabled and
        // unselected, so tapping it does nothing.
        header.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        header.setFocusable(false);
        header.setPressed(false);
        header.setEnabled(false);
        header.setSelected(false);

        // Its measured height becomes headerHeight, which is the pull distance needed to trigger a
        // refresh.
        headerContent = (RelativeLayout) header
                .findViewById(R.id.xlistview_header_content);
        addHeaderView(header);

        // 初始化 footerView
        footer = new XListViewFooter(context);

        // 测量Header的高度
        header.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Reads the height after layout and then unregisters, so headerHeight is
                        // captured only once.
                        headerHeight = headerContent.getHeight();
                        getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });

        setHeaderHintText(PullToRefreshTips.getRandomTip());
    }

    /**
     * @param color
     * @see NiuXListViewHeader#setHintTextViewColor(int)
     */
    public void setHeaderHintColor(int color) {
        header.setHintTextViewColor(color);
    }

    /**
     * @param hintText
     * @see NiuXListViewHeader#setHintText(String)
     */
    public void setHeaderHintText(String hintText) {
        header.setHintText(hintText);
    }

    /**
     * The footer is added before super.setAdapter so it is part of the adapter the list wraps.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // make sure XListViewFooter is the last footer view, and only add once.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    /**
     * enable or disable pull down refresh feature.
     *
     * @param enable
     */
    public void setPullRefreshEnable(boolean enable) {
        // INVISIBLE only hides the content; the header's visible height is still driven by drags,
        // but it never enters READY or refreshing.
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * enable or disable pull up load more feature.
     *
     * @param enable
     */
    public void setPullLoadEnable(boolean enable) {
        // Enabling also clears loadingMore, so a load that was never stopped cannot block later
        // loads; state 0 is the idle state that stopLoadMore also restores.
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footer.hide();
            footer.setOnClickListener(null);
        } else {
            loadingMore = false;
            footer.show();
            footer.setState(0);
            // both "pull up" and "click" will invoke load more.
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        // refreshing is cleared before resetHeader, so the header rebounds fully to 0 and is not
        // held at headerHeight.
        if (refreshing == true) {
            refreshing = false;
            resetHeader();
        }
    }

    /**
     * whether the list is refreshing.
     */
    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        if (loadingMore == true) {
            loadingMore = false;
            footer.setState(0);
        }
    }

    /**
     * set last refresh time
     *
     * @param time
     */
    public void setRefreshTime(String time) {
    }

    /**
     * 是否显示刷新时间.
     */
    public void setShowRefreshTime(boolean show) {
    }

    /**
     * Only listeners that implement OnXScrollListener are told about header or footer movement.
     */
    private void notifyXScrolling() {
        if (null != scrollListener
                && scrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) scrollListener).onXScrolling(this);
        }
    }

    /**
     * The delta is added to the current visible height, and a negative result is clamped to 0 by
     * the header. Above headerHeight the state becomes READY. Otherwise it shows progress, e.g.
     * headerHeight 120 and height 60 give progress 50. setSelection(0) keeps the list pinned to
     * the top while the header grows.
     */
    private void updateHeaderHeight(float delta) {
        header.setVisiableHeight((int) delta
                + header.getVisiableHeight());

        if (pullRefreshEnabled && !refreshing) {
            if (header.getVisiableHeight() > headerHeight) {
                header.setState(NiuXListViewHeader.STATE_READY);
            } else if (headerHeight != 0) {
                header.setState(NiuXListViewHeader.STATE_NORMAL);
                // 将progress底边与header内容对齐
                header.setProgress(header.getVisiableHeight() * 100 / headerHeight);
            }
        }
        setSelection(0); // 滚动条置顶
    }

    /**
     * reset header view's height.
     */
    private void resetHeader() {
        // A refreshing header that is fully shown, but not over-pulled, stays where it is.
        int height = header.getVisiableHeight();
        if (height == 0) // 不可见状态
            return;
        // 刷新状态、Header完全展示出来状态，不执行反弹.
        if (refreshing && height <= headerHeight)
            return;
        hintPending = true;
        int finalHeight = 0; // 默认回弹回去.
        // Refreshing at height 180 with headerHeight 120 scrolls by -60 to 120 and keeps the tip.
        // Otherwise the header rebounds to 0, and hintPending makes computeScroll pick a new tip
        // once the rebound ends.
        if (refreshing && height > headerHeight) { // 刷新状态、Header超出自身高度，回弹到Header高度
            finalHeight = headerHeight;
            hintPending = false;
        }

        //rebound
        scrollMode = SCROLL_BY_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height,
                SCROLL_DURATION);
        // 触发computeScroll()
        invalidate();
    }

    /**
     * Nothing changes while loading or when disabled. Beyond loadMoreThreshold (10dp in px) the
     * footer shows state 1; below it, state 0.
     */
    private void updateFooterMargin(float delta) {
        int height = footer.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !loadingMore) {
            if (height > loadMoreThreshold) {
                footer.setState(1);
            } else {
                footer.setState(0);
            }

            footer.setBottomMargin(height);
        }
    }

    /**
     * reset footer view's height.
     */
    private void resetFooter() {
        // Animates the bottom margin back to 0; nothing happens if it is already 0.
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollMode = SCROLL_BY_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * 上拉加载更多
     */
    public void startLoadMore() {
        // The loadingMore guard means a pull and a footer click together still produce only one
        // onLoadMore until stopLoadMore.
        if (!loadingMore) {
            loadingMore = true;
            footer.setState(2);
            if (null != listener) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when no ACTION_DOWN was seen for this gesture, so the first MOVE gives a
        // delta of 0 instead of a jump.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive deltaY means the finger moved down.
                final float deltaY = ev.getRawY() - lastY;

                lastY = ev.getRawY();

                // The header branch wins. When every item fits on screen, a downward drag grows
                // the header, while an upward drag with the header hidden pulls the footer.
                if (getFirstVisiblePosition() == 0
                        && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    notifyXScrolling();
                    // Called on every move that resizes the header, not just the first one.
                    if (null != showHeaderListener) {
                        showHeaderListener.onShow(header);
                    }
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // last item, already pulled up or want to pull up.
                    updateFooterMargin(-deltaY / OFFSET_RADIO);
                }

                break;
            // Any action other than DOWN or MOVE, including UP and CANCEL, ends the gesture.
            default:
                lastY = -1; // reset
                // A release at the top that is over headerHeight starts a refresh; onRefresh runs
                // only if a refresh is not already in progress.
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnabled
                            && header.getVisiableHeight() > headerHeight) {
                        header.setState(NiuXListViewHeader.STATE_REFRESHING);
                        if (!refreshing) {
                            // This is set before onRefresh runs, so a stopRefresh called
                            // synchronously inside onRefresh takes effect.
                            refreshing = true;
                            if (null != listener) {
                                listener.onRefresh();
                            }
                        }
                    }
                    // Runs on every release. While refreshing it settles the header at
                    // headerHeight; otherwise it collapses the header to 0.
                    resetHeader();
                }
                // totalItemCount includes the header and footer views, so this matches when the
                // footer row is the last one shown.
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (pullLoadEnabled
                            && footer.getBottomMargin() > loadMoreThreshold) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }
        // The event still reaches ListView, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    /**
     * 设置为刷新状态
     */
    public void startRefresh() {
        // Starts a refresh from code. The header is first nudged by 10/1.8, cast to 5px. Then
        // headerContent is measured with UNSPECIFIED specs to get its natural height, and the
        // header animates from 0 up to that height.
        if (pullRefreshEnabled && !refreshing) {
            updateHeaderHeight(10 / OFFSET_RADIO);
            notifyXScrolling();
            refreshing = true;
            header.setState(NiuXListViewHeader.STATE_REFRESHING);
            if (null != listener) {
                listener.onRefresh();
            }
            int height;
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            headerContent.measure(widthSpec, heightSpec);
            height = headerContent.getMeasuredHeight();
            scrollMode = SCROLL_BY_HEADER;
            // A programmatic refresh keeps the current tip; hintPending is only set by a
            // collapsing rebound.
            hintPending = false;
            scroller.startScroll(0, 0, 0, height, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, currY is applied to the header height (with progress updated)
        // or to the footer margin, and postInvalidate asks for the next frame. After it finishes,
        // a pending tip change is applied once.
        if (scroller.computeScrollOffset()) {
            if (scrollMode == SCROLL_BY_HEADER) {
                header.setVisiableHeight(scroller.getCurrY());
                if (headerHeight != 0) {
                    header.setProgress(header.getVisiableHeight() * 100 / headerHeight);
                }
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyXScrolling();
        } else if (true == hintPending) {
            hintPending = false;
            setHeaderHintText(PullToRefreshTips.getRandomTip());
        }
        super.computeScroll();
    }

    /**
     * Only stores the listener, so the list's own onScroll stays registered and keeps
     * totalItemCount current.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The drag handling in onTouchEvent uses this value to detect that the last row is
        // visible.
        this.totalItemCount = totalItemCount;

        // send to user's listener
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public void setNiuXListViewListener(INiuXListViewListener l) {
        listener = l;
    }

    public void setOnShowHeaderListener(OnShowHeaderListener l) {
        showHeaderListener = l;
    }

    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke
     * onXScrolling when header/footer scroll back.
     */
    public interface OnXScrollListener extends OnScrollListener {
        public void onXScrolling(View view);
    }

    /**
     * the interface to trigger refresh and load more.
     */
    public interface INiuXListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /**
     * invoked while the header is being pulled down.
     */
    public interface OnShowHeaderListener {
        /**
         * Receives the refresh header view on each downward drag move.
         */
        public void onShow(View header);
    }


    private OnShowHeaderListener showHeaderListener;

    public View getXHeaderView() {
        return header;
    }

    /**
     * Any previous empty layout is removed first and a fresh one is inflated. Only MODE_BUTTON_OPT
     * and MODE_LINK_OPT look up an option view, and it gets optText and the click listener.
     */
    public void setEmptyView(int resId, String mainTxt, String subTxt,
                             int optType, String optText, OnClickListener listener) {
        /**
         * 直接调用setEmptyView，之前加载的空页面。可能会没有清除仍然展示在页面上。先把它移除了。
         */
        if (emptyLayout != null) {
            removeHeaderView(emptyLayout);
        }

        emptyLayout = inflate(getContext(),
                R.layout.baselib_view_empty_common, null);
        emptyView = emptyLayout.findViewById(R.id.empty_view);
        emptyIcon = (ImageView) emptyView.findViewById(R.id.iv_icon);
        emptyMainText = (TextView) emptyView.findViewById(R.id.tv_main);
        emptySubText = (TextView) emptyView.findViewById(R.id.tv_sub);
        if (MODE_BUTTON_OPT == optType) {
            emptyOptText = (TextView) emptyView.findViewById(R.id.tv_opt_btn);
        } else if (MODE_LINK_OPT == optType) {
            emptyOptText = (TextView) emptyView.findViewById(R.id.tv_opt_link);
        }

        if (null != emptyOptText) {
            emptyOptText.setText(optText);
            emptyOptText.setVisibility(VISIBLE);
            emptyOptText.setOnClickListener(listener);
        }

        // A positive resId sets the icon and -200 hides it; any other value leaves the layout's
        // default icon.
        if (resId > 0) {
            emptyIcon.setImageResource(resId);
        }
        if (resId == -200) {
            emptyIcon.setVisibility(GONE);
        }
        if (mainTxt != null) {
            emptyMainText.setText(mainTxt);
            emptyMainText.setVisibility(VISIBLE);
        } else {
            emptyMainText.setVisibility(GONE);
        }

        if (subTxt != null) {
            emptySubText.setText(subTxt);
            emptySubText.setVisibility(VISIBLE);
        } else {
            emptySubText.setVisibility(GONE);
        }

        // super.addHeaderView skips headerViews, so the show/hide loops never touch the empty
        // layout itself.
        super.addHeaderView(emptyLayout);
    }

    /**
     * Does nothing before setEmptyView; null hides the main text.
     */
    public void setEmptyMainText(String main) {
        if (null == emptyMainText) {
            return;
        }
        if (main != null) {
            emptyMainText.setText(main);
            emptyMainText.setVisibility(VISIBLE);
        } else {
            emptyMainText.setVisibility(GONE);
        }
    }

    public void setEmptySubText(String sub) {
        if (null == emptySubText) {
            return;
        }
        if (sub != null) {
            emptySubText.setText(sub);
            emptySubText.setVisibility(VISIBLE);
        } else {
            emptySubText.setVisibility(GONE);
        }
    }

    /**
     * 在emptyView初始化前调用无效
     *
     * @param optText
     */
    public void setEmptyOptText(String optText) {
        if (null == emptyOptText) {
            return;
        }
        // A blank string hides the option view, but its text is still replaced.
        if (!StringUtils.isBlank(optText)) {
            emptyOptText.setVisibility(View.VISIBLE);
        } else {
            emptyOptText.setVisibility(View.GONE);
        }
        emptyOptText.setText(optText);
    }

    public void setEmptyOptVisible(boolean visible) {
        if (null == emptyOptText) {
            return;
        }
        if (visible) {
            emptyOptText.setVisibility(View.VISIBLE);
        } else {
            emptyOptText.setVisibility(View.GONE);
        }
    }

    /**
     * Each tracked header that has a niuxlistview_header_content child gets it hidden; headers
     * without that id are left as they are.
     */
    public void showEmptyView() {
        if (emptyView == null) {
            return;
        }

        //hide other header views
        for (View headerView : headerViews) {
            View content = headerView.findViewById(R.id.niuxlistview_header_content);
            if (content != null) {
                content.setVisibility(GONE);
            }
        }

        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showEmptyView by showing that content in each tracked header and hiding the empty
     * view.
     */
    public void hideEmptyView() {
        if (emptyView == null) {
            return;
        }

        //show other header views
        for (View headerView : headerViews) {
            View content = headerView.findViewById(R.id.niuxlistview_header_content);
            if (content != null) {
                content.setVisibility(VISIBLE);
            }
        }

        emptyView.setVisibility(View.GONE);
    }


    /**
     * All three overrides keep headerViews in step with the list's real headers.
     */
    @Override
    public void addHeaderView(View v) {
        headerViews.add(v);
        super.addHeaderView(v);
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        headerViews.add(v);
        super.addHeaderView(v, data, isSelectable);
    }

    @Override
    public boolean removeHeaderView(View v) {
        headerViews.remove(v);
        return super.removeHeaderView(v);
    }

}
