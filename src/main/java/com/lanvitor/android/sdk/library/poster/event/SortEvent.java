/*
 * Carries the chosen sort from the sort window to whoever receives the event; only the sort value
 * can be read back.
 */
package com.lanvitor.android.sdk.library.poster.event;

/**
 * The sort picked in the sort window: its value (sent to the search) and its name.
 */
public class SortEvent {

    private String sort;
    private String name;

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setName(String name) {
        this.name = name;
    }
}
