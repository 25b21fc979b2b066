/*
 * Lays out a header and a content child, both shifted down by mSpinner, the pull distance in
 * pixels. Touch drags and nested scrolls feed moveSpinner, which clamps the distance, sets the
 * pull state and tells the header. On release the layout either starts a refresh and holds the
 * header open or animates back to closed. The state runs None, PullDownToRefresh or
 * ReleaseToRefresh, Refreshing, RefreshFinish, and back to None, and canPull admits new pulls only
 * in the first three. finishRefresh ends a refresh after the header's own delay.
 */
package com.lanvitor.android.sdk.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.smartrefresh.layout.api.RefreshHeader;
import com.lanvitor.android.sdk.smartrefresh.layout.api.RefreshKernel;
import com.lanvitor.android.sdk.smartrefresh.layout.api.RefreshLayout;
import com.lanvitor.android.sdk.smartrefresh.layout.constant.RefreshState;
import com.lanvitor.android.sdk.smartrefresh.layout.listener.CoordinatorLayoutListener;
import com.lanvitor.android.sdk.smartrefresh.layout.listener.OnRefreshListener;
import com.lanvitor.android.sdk.smartrefresh.layout.util.DesignUtil;

/**
 * Pull-to-refresh container: one child implementing RefreshHeader sits above the content child and
 * slides down with it while the content, at its top, is pulled down (by touch or by nested scroll).
 * Pulled past the header's height and let go, it refreshes until finishRefresh.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    private RefreshHeader mHeader;
    private View mContent;
    private int mHeaderHeight;
    /**
     * Pull distance in pixels, from 0 when closed up to two and a half header heights; the
     * header's bottom edge sits at this offset.
     */
    private int mSpinner;
    private RefreshState mState = RefreshState.None;
    private OnRefreshListener mRefreshListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableNestedScroll = true;
    /**
     * Set from the DesignUtil callback, and while it is false no pull can start.
     */
    private boolean mCoordinatorExpanded = true;
    /**
     * Makes the header's onInitialized run only once, on the first measure that finds a header.
     */
    private boolean mInitialized;
    private final Paint mBackgroundPaint = new Paint();
    private final int mTouchSlop;
    private float mDownY;
    /**
     * The distance at touch-down, so a drag continues from where the header already stood.
     */
    private int mDownSpinner;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBackgroundPaint.setColor(0);
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first RefreshHeader child becomes the header and the first other child becomes
            // the content; any further children are never measured or laid out.
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        if (mContent != null) {
            DesignUtil.checkCoordinatorLayout(mContent, this, new CoordinatorLayoutListener() {
                @Override
                public void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore) {
                    mCoordinatorExpanded = enableRefresh;
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (mContent != null) {
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            // The header is measured with an unspecified height so it takes its own; that height
            // becomes mHeaderHeight and the scale for every pull.
            header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeaderHeight = header.getMeasuredHeight();
            if (!mInitialized) {
                mInitialized = true;
                mHeader.onInitialized(this, mHeaderHeight, mHeaderHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContent != null) {
            // Example: a header of 60 and mSpinner of 30 put the header from -30 to 30 and the
            // content from 30 down; at 0 the header lies wholly above the top.
            mContent.layout(0, mSpinner, mContent.getMeasuredWidth(), mSpinner + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            header.layout(0, mSpinner - mHeaderHeight, header.getMeasuredWidth(), mSpinner);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Fills the gap above the content only while the header is open and a color has been asked
        // for.
        if (mSpinner > 0 && mBackgroundPaint.getColor() != 0) {
            canvas.drawRect(0, 0, getWidth(), mSpinner, mBackgroundPaint);
        }
        super.dispatchDraw(canvas);
    }

    private boolean canPull() {
        return mEnableRefresh && mCoordinatorExpanded && mHeader != null && mContent != null
                && (mState == RefreshState.None || mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownSpinner = mSpinner;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            default:
                break;
        }
        // Intercepts only once a pull has begun, so taps and the content's own scrolling reach the
        // child until then.
        return mDragging;
    }

    /**
     * A pull starts once the finger moved down past the touch slop while the content is at its top.
     */
    private void startDragIfPulled(MotionEvent ev) {
        if (!mDragging && canPull() && ev.getY() - mDownY > mTouchSlop && !mContent.canScrollVertically(-1)) {
            mDragging = true;
            // Resetting the start to this point keeps the header from jumping by the slop distance
            // when the drag begins.
            mDownY = ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownSpinner = mSpinner;
                // Keeps receiving the gesture only when a pull is possible now.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                if (mDragging) {
                    // Half the finger travel moves the header, which gives resistance; e.g. 200 px
                    // down from the drag start with 0 at touch-down gives 100.
                    moveSpinner(mDownSpinner + (int) ((ev.getY() - mDownY) / 2), true);
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return mEnableNestedScroll && canPull() && (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Pushing back up first closes a header that is partly pulled.
        if (dy > 0 && mSpinner > 0) {
            // Example: dy of 50 with mSpinner at 30 uses 30 to close the header, reports that as
            // consumed, and leaves 20 for the child to scroll.
            int used = Math.min(dy, mSpinner);
            moveSpinner(mSpinner - used, true);
            consumed[1] = used;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // A negative unconsumed dy is a pull past the content's top, and half of it opens the
        // header; e.g. -40 adds 20.
        if (dyUnconsumed < 0 && canPull()) {
            moveSpinner(mSpinner - dyUnconsumed / 2, true);
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        // Only an open nested pull is settled here; a stop during a refresh leaves the refresh
        // alone.
        if (mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh) {
            release();
        }
    }

    private void moveSpinner(int spinner, boolean dragging) {
        // Example: a header of 80 caps the distance at 200. While dragging, 80 or more means
        // ReleaseToRefresh and less means PullDownToRefresh; animated moves pass false and keep
        // the state.
        mSpinner = Math.max(0, Math.min(spinner, mHeaderHeight * 5 / 2));
        if (dragging) {
            setState(mSpinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        }
        if (mHeader != null && mHeaderHeight > 0) {
            // The header gets the pull as a fraction of its height, e.g. 120 of 80 is 1.5; a
            // header of height 0 gets nothing.
            mHeader.onMoving(dragging, mSpinner / (float) mHeaderHeight, mSpinner, mHeaderHeight, mHeaderHeight);
        }
        requestLayout();
        invalidate();
    }

    private void release() {
        // When let go past the header's height it refreshes; otherwise it slides back to 0 and
        // turns None only then.
        if (mState == RefreshState.ReleaseToRefresh) {
            mHeader.onReleased(this, mHeaderHeight, mHeaderHeight);
            startRefreshing();
        } else {
            animateSpinner(0, RefreshState.None);
        }
    }

    private void startRefreshing() {
        setState(RefreshState.Refreshing);
        // No end state is given, so the animation leaves the state at Refreshing and holds the
        // header open at its height.
        animateSpinner(mHeaderHeight, null);
        mHeader.onStartAnimator(this, mHeaderHeight, mHeaderHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void animateSpinner(int to, final RefreshState endState) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to).setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
                // The end state is set only when the animation reaches its end value, so a
                // cancelled animation never sets it.
                if (endState != null && animation.getAnimatedFraction() >= 1f) {
                    setState(endState);
                }
            }
        });
        mAnimator.start();
    }

    private void setState(RefreshState state) {
        if (mState != state) {
            RefreshState old = mState;
            mState = state;
            if (mHeader != null) {
                mHeader.onStateChanged(this, old, state);
            }
        }
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        mEnableNestedScroll = enabled;
        return this;
    }

    /**
     * Opens the header and refreshes as if pulled; false when refreshing is off or already on.
     */
    public boolean autoRefresh() {
        // Starts only from None with refresh enabled and a header present. The content need not be
        // pulled; the header animates open from its current distance.
        if (mState != RefreshState.None || !mEnableRefresh || mHeader == null) {
            return false;
        }
        startRefreshing();
        return true;
    }

    /**
     * Ends a refresh: the header finishes, then closes after the delay it asks for.
     */
    public SmartRefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing && mHeader != null) {
            setState(RefreshState.RefreshFinish);
            // The header's onFinish returns the wait in milliseconds, after which the header
            // slides closed and the state returns to None. During the wait the state is
            // RefreshFinish, so no pull can start.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateSpinner(0, RefreshState.None);
                }
            }, mHeader.onFinish(this, true));
        }
        return this;
    }

    @NonNull
    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    @Override
    public RefreshKernel requestDrawBackgroundFor(RefreshHeader header, int backgroundColor) {
        // dispatchDraw uses this color, and passing 0 turns the fill off.
        mBackgroundPaint.setColor(backgroundColor);
        invalidate();
        return this;
    }
}
