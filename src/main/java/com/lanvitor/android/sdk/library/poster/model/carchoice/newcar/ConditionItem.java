/*
 * Supplies the fixed option lists of the new-car filter windows. Each factory returns a new list
 * in display order, with the no-limit option first.
 */
package com.lanvitor.android.sdk.library.poster.model.carchoice.newcar;

import java.util.ArrayList;
import java.util.List;

/**
 * One option of a new-car filter window: the title shown and the value sent to the search
 * (NewCarSearch.vehicleType or priceRange); "" is 不限.
 */
public class ConditionItem {

    private final String title;
    private final String value;

    public ConditionItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    /**
     * 车型
     */
    public static List<ConditionItem> productCarModelData() {
        // A new list is made on every call, so a caller may change it without touching another
        // window's options.
        List<ConditionItem> items = new ArrayList<>();
        items.add(new ConditionItem("不限", ""));
        items.add(new ConditionItem("轿车", "sedan"));
        items.add(new ConditionItem("SUV", "suv"));
        items.add(new ConditionItem("MPV", "mpv"));
        return items;
    }

    /**
     * 指导价, in 万元, in the ranges' "min-max" / "N-up" form
     */
    public static List<ConditionItem> productGuidancePricingData() {
        List<ConditionItem> items = new ArrayList<>();
        items.add(new ConditionItem("不限", ""));
        items.add(new ConditionItem("10万以下", "0-10"));
        items.add(new ConditionItem("10-20万", "10-20"));
        items.add(new ConditionItem("20-30万", "20-30"));
        // The top range is open: its value ends in "up" instead of a number, so "30-up" means 30万
        // and above.
        items.add(new ConditionItem("30万以上", "30-up"));
        return items;
    }
}
