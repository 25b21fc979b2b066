/*
 * Immutable value holding a row's column count and two layout flags.
 */
package com.lanvitor.android.sdk.keyboard.model;

/**
 * One row of a keyboard: its column count; an undivided row keeps the grid's narrowest key width
 * instead of splitting the screen among its own columns, and a centred row starts in the middle.
 */
public class RowBean {

    private final int column;
    private final boolean isUnDevide;
    private final boolean isCenter;

    /**
     * The constructor is package-private, so rows are built in this package, for example by
     * KeyboardManager.getKeyBoardRowValue, and none of the values can change afterwards.
     */
    RowBean(int column, boolean isUnDevide, boolean isCenter) {
        this.column = column;
        this.isUnDevide = isUnDevide;
        this.isCenter = isCenter;
    }

    public int getColumn() {
        return column;
    }

    public boolean isUnDevide() {
        return isUnDevide;
    }

    public boolean isCenter() {
        return isCenter;
    }
}
