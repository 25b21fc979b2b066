/*
 * Holds the index letter of a list item. It is the char zero until setIndex is called, and
 * getStrIndex returns it as a one-character string.
 */
package com.lanvitor.android.sdk.library.carbrandselect.model;

/**
 * An item of an indexed list: the upper-case letter it is filed under ('*' for none), by which the
 * index bar finds its first row.
 */
public class BaseIndex {

    private char index;

    public char getIndex() {
        return index;
    }

    public void setIndex(char index) {
        this.index = index;
    }

    public String getStrIndex() {
        return String.valueOf(index);
    }
}
