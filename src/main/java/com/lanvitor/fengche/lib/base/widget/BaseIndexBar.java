/*
 * Draws 27 cells of equal height, one per character of LETTERS, and maps a touch's y to one of
 * them. setSections only decides colours: touching works for every letter, present or not, and the
 * filter gets the letter together with where the finger is.
 */
package com.lanvitor.fengche.lib.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvitor.fengche.lib.base.R;

import java.util.Collections;
import java.util.Map;

/**
 * The letter bar beside an indexed list: # and A to Z from top to bottom, the letters that the list
 * has (setSections) darker. Touching or sliding over a letter hands it to the filter, which scrolls
 * the list there.
 */
public class BaseIndexBar extends View {

    private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public interface IIndexBarFilter {
        /**
         * @param ratio      where the finger is, from 0 (top) to 1 (bottom)
         * @param cellHeight the height of one letter's cell, in pixels
         * @param letter     the letter under the finger
         */
        void filterList(float ratio, int cellHeight, char letter);
    }

    /**
     * Starts empty, so until setSections every letter draws in the absent colour; the map's values
     * are not read here.
     */
    private Map<Character, Integer> sections = Collections.emptyMap();
    private IIndexBarFilter filter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int presentColor;
    private final int absentColor;

    public BaseIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp: scaledDensity follows the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        presentColor = ContextCompat.getColor(context, R.color.base_fc_c2);
        absentColor = ContextCompat.getColor(context, R.color.base_fc_c4);
    }

    /**
     * The letters the list has, each with the position of its first row.
     */
    public void setSections(Map<Character, Integer> sections) {
        this.sections = sections;
        invalidate();
    }

    public void setIndexBarFilter(IIndexBarFilter filter) {
        this.filter = filter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Float division makes the 27 cells fill the height exactly, e.g. 540 px gives 20 px per
        // cell.
        float cell = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            char letter = LETTERS.charAt(i);
            paint.setColor(sections.containsKey(letter) ? presentColor : absentColor);
            // The baseline sits three quarters down each cell, e.g. y = 15 for cell 0 of 20 px.
            canvas.drawText(String.valueOf(letter), getWidth() / 2f, cell * (i + 0.75f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && filter != null && getHeight() > 0) {
            // Clamping to 0..0.999 keeps the index below 27 when the finger leaves the bar: y at
            // the full height gives 26 (Z), and y < 0 gives 0 (#).
            float ratio = Math.max(0f, Math.min(event.getY() / getHeight(), 0.999f));
            // cellHeight uses integer division, so it can fall short of the drawn cell, e.g. 550
            // px gives 20 although cells are about 20.37 px.
            filter.filterList(ratio, getHeight() / LETTERS.length(), LETTERS.charAt((int) (ratio * LETTERS.length())));
        }
        // Returning true for every action keeps the gesture on this view, so MOVE events keep
        // arriving.
        return true;
    }
}
