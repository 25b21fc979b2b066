/*
 * Draws a list as a vertical wheel and turns touches into one scroll offset. mScrollY is the pixel
 * distance from item 0 to the centre row, so the current position is mScrollY / mItemHeight,
 * rounded and clamped. Dragging changes mScrollY directly. On release a Scroller animates to a
 * whole row, computeScroll copies its values back into mScrollY, and when the animation ends
 * notifySelected calls the listener only if the row changed. setSelectedItemPosition jumps to a
 * row without animating or notifying.
 */
package com.lanvitor.android.sdk.widget.dialog.widget.picker.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.lanvitor.android.sdk.widget.dialog.widget.picker.model.IPickerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of five visible rows; the middle row is the current item. Items show the name of
 * an IPickerModel, else their toString. Dragging scrolls, releasing snaps to the nearest row (a
 * fling runs on) and then reports the new position.
 */
public class SCWheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(SCWheelPicker picker, int position);
    }

    /**
     * onMeasure fixes the view height to this many rows whatever the parent offers.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final Scroller mScroller;
    /**
     * The row height is 40dp in pixels, e.g. 120 at density 3. Drawing, snapping and position
     * maths all divide by it.
     */
    private final int mItemHeight;
    /**
     * The list is raw, so items may be IPickerModel or any object; textAt picks the text to show.
     */
    private List mData = new ArrayList();
    /**
     * Kept between 0 and (size - 1) * mItemHeight by the drag clamp and by snapping to clamped
     * rows.
     */
    private float mScrollY;
    private float mLastY;
    /**
     * The last position that was set or reported; notifySelected compares against it so that only
     * real changes reach the listener.
     */
    private int mReported;
    private VelocityTracker mVelocityTracker;
    private OnItemSelectedListener mListener;

    public SCWheelPicker(Context context) {
        this(context, null);
    }

    public SCWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xFFE0E0E0);
        mScroller = new Scroller(context);
    }

    public void setData(List data) {
        // A null list becomes empty. A non-null list is held by reference, not copied.
        mData = data == null ? new ArrayList() : data;
        // Re-clamps the current row against the new size and resets mReported without a callback;
        // e.g. sitting on row 7 with a new list of 3 items moves to row 2.
        setSelectedItemPosition(getCurrentItemPosition());
    }

    public List getData() {
        return mData;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public int getCurrentItemPosition() {
        // With mItemHeight 40 and mScrollY 130, 3.25 rounds to row 3.
        return clamp(Math.round(mScrollY / mItemHeight));
    }

    public void setSelectedItemPosition(int position) {
        // Stops any running snap so computeScroll cannot overwrite the new offset or report a
        // stale row.
        mScroller.forceFinished(true);
        mReported = clamp(position);
        mScrollY = mReported * mItemHeight;
        invalidate();
    }

    private int clamp(int position) {
        // For an empty list min gives -1 and max lifts it to 0, so the result is 0 even though no
        // item exists.
        return Math.max(0, Math.min(mData.size() - 1, position));
    }

    private String textAt(int position) {
        Object item = mData.get(position);
        return item instanceof IPickerModel ? ((IPickerModel) item).getName() : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), mItemHeight * VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // center is the middle of the view; the two lines mark the top and bottom of the middle
        // row.
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - mItemHeight / 2f, getWidth(), center - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, center + mItemHeight / 2f, getWidth(), center + mItemHeight / 2f, mLinePaint);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mData.size(); i++) {
            // Item i sits i rows below item 0, shifted up by the scroll; with center 100, height
            // 40 and scroll 40, item 1 lands at y = 100.
            float y = center + i * mItemHeight - mScrollY;
            // Skips items more than half the view plus one row from the centre, which cannot be
            // visible.
            if (Math.abs(y - center) > center + mItemHeight) {
                continue;
            }
            // An item within half a row of the centre is the selected one and is drawn dark; the
            // others are grey.
            mPaint.setColor(Math.abs(y - center) < mItemHeight / 2f ? 0xFF1A1A1A : 0xFF999999);
            // ascent is negative, so subtracting half of ascent + descent moves the baseline down
            // until the glyphs are vertically centred on y.
            canvas.drawText(textAt(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on an empty list leaves the touch to the parent.
        if (mData.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                // Stops a scrolling parent from taking over vertical drags that belong to the
                // wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging the finger down gives a positive delta, which lowers mScrollY and
                // brings earlier items to the centre; the result is clamped to the valid range.
                mScrollY = Math.max(0, Math.min((mData.size() - 1) * mItemHeight, mScrollY - (event.getY() - mLastY)));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                // Velocity is in px/s, and 0.15 projects the fling about 0.15 s ahead. With scroll
                // 100, an upward velocity of -1000 and height 40: (100 + 150) / 40 = 6.25, which
                // rounds to row 6.
                int target = clamp(Math.round((mScrollY - mVelocityTracker.getYVelocity() * 0.15f) / mItemHeight));
                // Recycling and clearing the tracker here makes the next touch obtain a fresh one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // Animates from the current offset to the target row over 300 ms; the int casts
                // drop any fraction of a pixel.
                mScroller.startScroll(0, (int) mScrollY, 0, (int) (target * mItemHeight - mScrollY), 300);
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            invalidate();
            // A snap that ends through forceFinished, from a new touch or from
            // setSelectedItemPosition, makes computeScrollOffset return false, so it never
            // notifies.
            if (mScroller.isFinished()) {
                notifySelected();
            }
        }
    }

    private void notifySelected() {
        int position = getCurrentItemPosition();
        // A snap back onto the row already reported sends no callback.
        if (position != mReported) {
            mReported = position;
            if (mListener != null) {
                mListener.onItemSelected(this, position);
            }
        }
    }
}
