package com.lanvitor.fengche.lib.baseview.widget.wheelview;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Caches views taken off the wheel for reuse. Padding views are kept apart from item views. Both
 * lists are created on first use.
 */
public class WheelRecycle {

    // Cached items
    private List<View> recycledItems;

    // Cached empty items
    private List<View> emptyItems;
    private WheelView wheelView;

    /**
     * Constructor
     */
    public WheelRecycle(WheelView wheel) {
        this.wheelView = wheel;
    }

    /**
     * Recycles items from specified layout. There are saved only items not included to specified range. All the cached
     * items are removed from original layout.
     *
     * @param layout the layout containing items to be cached
     * @param firstItem the number of first item in layout
     * @param range the range of items in layout
     * @return the new value of first item number
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range) {
        int index = firstItem;
        // i advances only when a child is kept, because removeViewAt shifts the next child into
        // slot i. index advances on every pass to track the item number.
        for (int i = 0; i < layout.getChildCount();) {
            if (!range.contains(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                // Only removals from the front move the first item number. E.g. firstItem 5, range
                // 6..8, children 5..9: items 5 and 9 are removed and 6 is returned.
                if (i == 0) { // first item
                    firstItem++;
                }
            } else {
                i++; // go to next item
            }
            index++;
        }
        return firstItem;
    }

    /**
     * Gets item view
     *
     * @return the cached view
     */
    public View getItem() {
        // Returns null when the cache is empty, so the caller has to create a view.
        return pollFirst(recycledItems);
    }

    /**
     * Gets empty item view
     *
     * @return the cached empty view
     */
    public View getEmptyItem() {
        return pollFirst(emptyItems);
    }

    /**
     * Clears all views
     */
    public void clearAll() {
        if (recycledItems != null) {
            recycledItems.clear();
        }
        if (emptyItems != null) {
            emptyItems.clear();
        }
    }

    /**
     * Adds view to specified cache. Creates a cache list if it is null.
     *
     * @param view the view to be cached
     * @param cache the cache list
     * @return the cache list
     */
    private List<View> addToList(View view, List<View> cache) {
        // The caller must store the returned list, because a new one is created when cache is
        // null.
        if (cache == null) {
            cache = new LinkedList<View>();
        }
        cache.add(view);
        return cache;
    }

    /**
     * Adds view to cache. Determines view type (item view or empty one) by index.
     *
     * @param view the view to be cached
     * @param index the index of view
     */
    private void recycleView(View view, int index) {
        int count = wheelView.getViewAdapter().getItemsCount();
        // Out-of-range indexes count as padding only when the wheel is not cyclic. On a cyclic
        // wheel they wrap to real items, e.g. count 10 and index -3 give 7.
        if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
            // empty view
            emptyItems = addToList(view, emptyItems);
        } else {
            while (index < 0) {
                index = count + index;
            }
            index %= count;
            recycledItems = addToList(view, recycledItems);
        }
    }

    /**
     * Gets first view from specified cache.
     *
     * @param cache the cache
     * @return the first view
     */
    private View pollFirst(List<View> cache) {
        // Takes from the front. Returns null for a null or empty cache.
        View view = null;
        if (cache != null && cache.size() > 0) {
            view = cache.get(0);
            cache.remove(0);
        }
        return view;
    }
}
