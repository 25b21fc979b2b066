package com.lanvitor.android.sdk.fcadapter.entity;

/**
 * An item of FCMultiItemAdapter: its view type picks the layout registered with addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
