/*
 * Subclasses supply only the count and the text at an index. getItem and getEmptyItem reuse a
 * convertView when one is given, or else inflate itemResource against parent without attaching it,
 * so the caller adds the view. currentIndex is read only in getItem, so changing it affects only
 * views bound after the change.
 */
package com.lanvitor.fengche.lib.baseview.widget.wheelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The items of a WheelView as text: each item view is inflated from itemResource and its text set in
 * the text view itemTextResource (0: the item view itself); the item at currentIndex is shown at
 * maxsize sp, the others at minsize. getTestViews lists every text view made, for highlighting.
 */
public abstract class AbstractWheelTextAdapter {

    protected final Context context;
    private final LayoutInflater inflater;
    private final int itemResource;
    private int itemTextResource;
    private int currentIndex;
    private final int maxsize;
    private final int minsize;
    /**
     * Gains one entry for each distinct text view ever bound and is never cleared here, so it also
     * keeps views that have since gone back to the recycle pool.
     */
    private final ArrayList<View> testViews = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentIndex, int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public ArrayList<View> getTestViews() {
        return testViews;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(itemResource, parent, false);
        TextView text = textView(view);
        text.setText(getItemText(index));
        // setTextSize with one argument takes sp, so maxsize and minsize are sp values; e.g. with
        // currentIndex 2, item 2 is drawn at maxsize and items 1 and 3 at minsize.
        text.setTextSize(index == currentIndex ? maxsize : minsize);
        // Views do not override equals, so contains matches by identity and each reused text view
        // is listed once; the check is linear in the list's length.
        if (!testViews.contains(text)) {
            testViews.add(text);
        }
        return view;
    }

    /**
     * A blank item, for the rows above the first item and below the last.
     */
    public View getEmptyItem(View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(itemResource, parent, false);
        // Only the text is reset, so a reused view keeps whatever text size it last had.
        textView(view).setText("");
        return view;
    }

    private TextView textView(View view) {
        // If the item layout lacks itemTextResource, findViewById returns null and the caller's
        // setText throws.
        return (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
    }
}
