/*
 * Dialog configuration that comes from the server or is rebuilt from ShakeCenterConfig; it holds
 * title, message, action items, a force flag and a priority string, and SpManager saves and reads
 * it.
 */
package com.lanvitor.android.library.shake;

import java.io.Serializable;
import java.util.List;

/**
 * 后台数据
 */
public class ConfigBean implements Serializable {
    private ItemBean title;

    private ItemBean message;

    private List<ItemBean> items;

    private boolean force;

    private String priority;

    /**
     * Leaves force false and priority null, so beans built here carry no priority.
     */
    public ConfigBean(ItemBean title, ItemBean message, List<ItemBean> items) {
        this.title = title;
        this.message = message;
        this.items = items;
    }

    public ItemBean getTitle() {
        return title;
    }

    public ItemBean getMessage() {
        return message;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    public boolean isForce() {
        return force;
    }

    public String getPriority() {
        return priority;
    }
}
