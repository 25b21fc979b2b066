package com.lanvitor.fengche.lib.baseview.widget.wheelview;

/**
 * Covers first..first+count-1, e.g. first 3 and count 4 contain 3 to 6. With count 0, getLast() is
 * first-1 and contains() is always false.
 */
public class ItemsRange {

    // First item number
    private int first;

    // Items count
    private int count;


    /**
     * Default constructor. Creates an empty range
     */
    public ItemsRange() {
        this(0, 0);
    }

    /**
     * Constructor
     *
     * @param first the number of first item
     * @param count the count of items
     */
    public ItemsRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    /**
     * @return the number of first item
     */
    public int getFirst() {
        return first;
    }

    /**
     * @return the number of last item
     */
    public int getLast() {
        return getFirst() + getCount() - 1;
    }

    /**
     * @return the count of items
     */
    public int getCount() {
        return count;
    }

    /**
     * Tests whether item is contained by range
     *
     * @param index the item number
     * @return true if item is contained
     */
    public boolean contains(int index) {
        return index >= getFirst() && index <= getLast();
    }

}
