/*
 * Draws by laying out a strip of item views (the visible rows plus spares) in an off-screen
 * LinearLayout, then translating the canvas so currentItem lands in the middle row, shifted by
 * scrollingOffset. Touch moves feed scrollBy, which turns whole item heights into currentItem
 * changes and keeps the remainder in scrollingOffset; release snaps that remainder away. firstItem
 * records which adapter index the strip's first child shows. itemHeight is known only after
 * layoutItems has run, so touches are ignored until the first measure.
 */
package com.lanvitor.fengche.lib.baseview.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the current item sits in the middle row between two lines, dragging
 * turns the wheel item by item, and on release it stops on the nearest item. The item views come
 * from the adapter and are reused through WheelRecycle.
 */
public class WheelView extends View {

    private AbstractWheelTextAdapter viewAdapter;
    /**
     * Sets the measured height to visibleItems × itemHeight, e.g. 5 rows of 40 px ask for 200 px.
     */
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Taken from the strip's first child in layoutItems; it stays zero until then, which
     * onTouchEvent treats as not ready.
     */
    private int itemHeight;
    /** How far the items are dragged from the current item's place, in pixels (down is positive). */
    private int scrollingOffset;
    /**
     * True from the first MOVE until UP or CANCEL; it gates the started and finished callbacks.
     */
    private boolean scrolling;
    private float lastTouchedY;

    /**
     * Never attached to a window: it is measured, laid out and drawn by hand into this view's
     * canvas.
     */
    private final LinearLayout itemsLayout;
    /**
     * The adapter index shown by itemsLayout's child 0; it can be negative, since rows above item
     * 0 are blank.
     */
    private int firstItem;
    private final WheelRecycle recycle = new WheelRecycle(this);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(Color.LTGRAY);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Shows the adapter's items; the current item stays, within the new count.
     */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        // Old views belong to the previous adapter, so both the strip and the recycle pool are
        // emptied; adapter must not be null, as its count is read below.
        itemsLayout.removeAllViews();
        recycle.clearAll();
        // Clamps the kept item into 0..count-1, e.g. item 7 with a new 5-item adapter becomes 4;
        // with 0 items, min gives -1 and max lifts it to 0.
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        requestLayout();
        invalidate();
    }

    /**
     * Always false: scrollBy clamps at both ends rather than wrapping.
     */
    public boolean isCyclic() {
        return false;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item (kept within the items) and tells the changing listeners when it changed.
     */
    public void setCurrentItem(int index) {
        // Without an adapter or items there is nothing to select, so currentItem keeps its value.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy, so a listener may add listeners during the callback without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Puts the item views of the visible rows, and one more above and below, in the items layout.
     */
    private void layoutItems(int width) {
        // half counts the rows from the middle to the edge plus one spare, e.g. 5 visible rows
        // give half 3 and a 7-item range from currentItem − 3 to currentItem + 3.
        int half = visibleItems / 2 + 1;
        ItemsRange range = new ItemsRange(currentItem - half, 2 * half + 1);
        // The strip persists between calls; firstItem takes recycleItems' result before the loops
        // below add whichever rows of range it lacks.
        firstItem = recycle.recycleItems(itemsLayout, firstItem, range);
        // An empty strip, as after setViewAdapter, restarts at the range's first index so the two
        // loops rebuild it from scratch.
        if (itemsLayout.getChildCount() == 0) {
            firstItem = range.getFirst();
        }
        // Prepends rows above the strip and moves firstItem up with each, e.g. firstItem 4 with a
        // range starting at 2 adds 3, then 2, at position 0.
        for (int i = firstItem - 1; i >= range.getFirst(); i--) {
            itemsLayout.addView(itemView(i), 0);
            firstItem = i;
        }
        // Appends after the last shown index, firstItem + child count, up to the range's last.
        for (int i = firstItem + itemsLayout.getChildCount(); i <= range.getLast(); i++) {
            itemsLayout.addView(itemView(i));
        }
        // Exact width and unbounded height let each row take its natural height.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        // itemHeight comes from child 0 alone and both drawing and scrolling step by it, so item
        // layouts are expected to share one height.
        itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
    }

    private View itemView(int index) {
        // Indexes outside 0..count-1 become blank rows that pad the strip above the first item and
        // below the last.
        if (index >= 0 && index < viewAdapter.getItemsCount()) {
            return viewAdapter.getItem(index, recycle.getItem(), itemsLayout);
        }
        return viewAdapter.getEmptyItem(recycle.getEmptyItem(), itemsLayout);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (viewAdapter != null) {
            layoutItems(width);
        }
        // resolveSize follows an exact parent height, caps at an at-most one (e.g. 200 px wanted
        // under AT_MOST 150 gives 150), and otherwise asks for visibleItems rows.
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Lays out again on every draw, because scrollBy may change currentItem without a new
        // measure.
        layoutItems(getWidth());
        // Top of the middle row, e.g. height 200 with item height 40 gives 80.
        int middleTop = (getHeight() - itemHeight) / 2;
        canvas.save();
        // Shifts the strip so currentItem's row starts at middleTop: with firstItem = currentItem
        // − 3 the strip moves up three rows, then down by scrollingOffset while dragging.
        canvas.translate(0, middleTop - (currentItem - firstItem) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, middleTop, getWidth(), middleTop, linePaint);
        canvas.drawLine(0, middleTop + itemHeight, getWidth(), middleTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true even when not ready still claims the gesture, so the parent does not get
        // its events.
        if (!isEnabled() || viewAdapter == null || itemHeight == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent, such as a ScrollView, from taking over the
                    // vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The started callback fires on the first MOVE, not on DOWN, so a tap alone
                // notifies no scroll listener.
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // Passes the change since the last event truncated to whole pixels, then
                // lastTouchedY takes the exact y, so fractions are dropped rather than carried.
                scrollBy((int) (event.getY() - lastTouchedY));
                lastTouchedY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    // Snap: past half an item the wheel steps one more item in the drag's
                    // direction, otherwise it springs back; e.g. with 40 px items and offset 25,
                    // scrolling by 15 reaches 40, which moves one item and leaves 0.
                    if (Math.abs(scrollingOffset) > itemHeight / 2) {
                        scrollBy((scrollingOffset > 0 ? itemHeight : -itemHeight) - scrollingOffset);
                    }
                    // Whatever remains, including an offset below half an item, is dropped so the
                    // current item sits exactly in the middle row.
                    scrollingOffset = 0;
                    scrolling = false;
                    invalidate();
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Turns the wheel by dy pixels: each whole item height moves the current item by one (down shows
     * earlier items); the first and last items do not turn past the middle row.
     */
    private void scrollBy(int dy) {
        scrollingOffset += dy;
        int last = viewAdapter.getItemsCount() - 1;
        // Integer division truncates toward zero, so only whole items move; e.g. with 40 px items,
        // currentItem 5 and offset 95, the target is 3.
        int target = Math.max(0, Math.min(currentItem - scrollingOffset / itemHeight, last));
        // Removes the pixels of the items just turned, e.g. 95 − 2 × 40 leaves 15; when clamping
        // stopped the move, the full offset stays until the check below.
        scrollingOffset -= (currentItem - target) * itemHeight;
        // The changing listeners hear from every step of a drag, not only at its end, and only
        // once per step even when one step crosses several items.
        setCurrentItem(target);
        // At an end the leftover drag is dropped, e.g. on item 0 an offset of 95 clamps the target
        // to 0 and resets to 0, so the first item never slides below the middle row.
        if ((target == 0 && scrollingOffset > 0) || (target == last && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingDoing(this, scrollingOffset, scrollingOffset / (float) itemHeight);
        }
        invalidate();
    }
}
