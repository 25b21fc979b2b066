/*
 * A data row of the brand list, which can also stand for a letter's header row. The adapter picks
 * the row's layout from getItemType.
 */
package com.lanvitor.android.sdk.library.carbrandselect.model;

import com.lanvitor.android.sdk.fcadapter.entity.MultiItemEntity;

/**
 * A car brand of the brand list (code, name, initials as the server sends them), or the header row
 * of a letter; groupId is the position of its group's header, itemType the row's view type.
 */
public class Brand extends BaseIndex implements MultiItemEntity {

    private String code;
    private String name;
    private String initials;
    /**
     * The list position of this item's group header, so a row can find its header; it is 0 until
     * set.
     */
    private int groupId;
    /**
     * The view type that the MultiItemEntity adapter reads; it is set by whoever builds the list
     * and is 0 by default.
     */
    private int itemType;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
