/*
 * Describes one filter bar action. Type, name and icon are fixed when the item is made, and only
 * the selected flag changes, so the bar can redraw an action as picked or not.
 */
package com.lanvitor.android.sdk.library.poster.model.carchoice;

/**
 * One action of the car list's filter bar: its type (a FilterFunctionType id, reported on a tap),
 * its name, its icon text and whether it is drawn selected.
 */
public class ActionItem {

    private final int type;
    private final String name;
    private final String icon;
    /**
     * Changed through setSelected, while the name and icon text stay as they were.
     */
    private boolean selected;

    public ActionItem(int type, String name, String icon, boolean selected) {
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.selected = selected;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
