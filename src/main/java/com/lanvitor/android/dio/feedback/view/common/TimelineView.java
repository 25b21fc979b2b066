/*
 * Draws one cell of a vertical timeline. getTimeLineViewType turns a row position into a line
 * type, initLine turns that type into two flags for the upper and lower line, and onDraw draws the
 * lines and centres the marker between them. Rows must call initLine when they are bound;
 * otherwise both lines are drawn.
 */
package com.lanvitor.android.dio.feedback.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lanvitor.android.feedback.R;

/**
 * The left column of a reply row: a marker in the middle, with a line up to the previous row and
 * down to the next one; the first row has no line up, the last none down (see {@link LineType}).
 */
public class TimelineView extends View {

    private Drawable marker;
    /**
     * Both lines are on until initLine says otherwise.
     */
    private boolean startLine = true;
    private boolean endLine = true;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The default marker uses the "created" colour; setMarker replaces it.
        marker = VectorDrawableUtils.getDrawable(context, R.drawable.ic_marker_inactive, R.color.dio_feedback_created);
        linePaint.setColor(Color.LTGRAY);
        // Converts 2 dp to pixels, so the line looks equally thick on every screen density.
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * The line type of the row at {@code position} of {@code total} rows.
     */
    public static int getTimeLineViewType(int position, int total) {
        // Checked first, so a single row gets ONLYONE even though it is both first and last; with
        // total 3, positions 0, 1 and 2 give BEGIN, NORMAL and END.
        if (total == 1) {
            return LineType.ONLYONE;
        } else if (position == 0) {
            return LineType.BEGIN;
        } else if (position == total - 1) {
            return LineType.END;
        }
        return LineType.NORMAL;
    }

    public void initLine(int viewType) {
        // BEGIN and ONLYONE have no line above the marker; END and ONLYONE have none below it.
        startLine = viewType != LineType.BEGIN && viewType != LineType.ONLYONE;
        endLine = viewType != LineType.END && viewType != LineType.ONLYONE;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The marker's side is half the shorter view side; for a 40 × 100 view, size is 20 and the
        // marker spans cy - 10 to cy + 10, where both lines stop.
        int size = Math.min(getWidth(), getHeight()) / 2;
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        if (startLine) {
            canvas.drawLine(cx, 0, cx, cy - size / 2, linePaint);
        }
        if (endLine) {
            canvas.drawLine(cx, cy + size / 2, cx, getHeight(), linePaint);
        }
        if (marker != null) {
            marker.setBounds(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
            marker.draw(canvas);
        }
    }
}
