/*
 * One option of a filter grid, with a fixed name and code; the RGB is its only mutable part.
 */
package com.lanvitor.android.sdk.library.poster.model.carfilter;

/**
 * One option of a filter grid: the name shown and the code sent to the search; a colour option
 * also carries its RGB ("#rrggbb").
 */
public class CarSortItem {

    private final String name;
    private final String code;
    /**
     * Stays null unless setRgb is called, which only colour options need.
     */
    private String rgb;

    public CarSortItem(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getRgb() {
        return rgb;
    }

    public void setRgb(String rgb) {
        this.rgb = rgb;
    }
}
