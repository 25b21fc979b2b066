/*
 * In-memory dialog configuration that ShakeCenter shows and saves. Values set on the Builder act
 * as defaults, while the refresh methods and addItem set override fields. Each getter returns the
 * override when one is present and otherwise the builder's value. getConfig flattens the current
 * values into a ConfigBean for storage.
 */
package com.lanvitor.android.library.shake;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class ShakeCenterConfig {

    /**
     * Kept after build and read by the getters, so it supplies every value that has not been
     * overridden.
     */
    private Builder builder;

    private ItemBean titleConfig;

    private ItemBean messageConfig;

    private List<ItemBean> items;//操作项

    private ShakeCenterConfig(Builder builder) {
        this.builder = builder;
    }

    /**
     * The bean gets no force flag or priority, because the ConfigBean constructor sets only title,
     * message and items.
     */
    public ConfigBean getConfig() {
        return new ConfigBean(getTitleConfig(), getMessageConfig(), getItems());
    }

    /**
     * A null argument is ignored, so none of the refresh methods can clear a value back to the
     * builder default.
     */
    public void refreshTitle(ItemBean item) {
        if (item == null) {
            return;
        }

        applyTitle(item);
    }

    public void refreshMsg(ItemBean item) {
        if (item == null) {
            return;
        }

        applyMessage(item);
    }

    public void refreshItems(List<ItemBean> items) {
        if (items == null) {
            return;
        }

        applyItems(items);
    }

    public void addItem(ItemBean item) {
        if (item == null) {
            return;
        }
        // Adds to the list that getItems returns, which may be the very list passed to
        // Builder.setItems, so the caller's list also grows; a new list is created only when there
        // are no items.
        List<ItemBean> newItems = getItems();

        if (newItems == null) {
            newItems = new ArrayList<>();
        }
        newItems.add(item);
        applyItems(newItems);
    }

    private void applyTitle(ItemBean title) {
        this.titleConfig = title;
    }

    private void applyMessage(ItemBean msg) {
        this.messageConfig = msg;
    }

    private void applyItems(List<ItemBean> items) {
        this.items = items;
    }

    public ItemBean getTitleConfig() {
        if (titleConfig != null) {
            return titleConfig;
        }

        if (builder == null) {
            return null;
        }

        return builder.title != null ? builder.title : null;
    }

    public List<ItemBean> getItems() {
        if (items != null) {
            return items;
        }

        if (builder == null) {
            return null;
        }

        return builder.itemList;
    }

    public ItemBean getMessageConfig() {
        if (messageConfig != null) {
            return messageConfig;
        }

        if (builder == null) {
            return null;
        }

        return builder.message != null ? builder.message : null;
    }

    public static class Builder {

        private ItemBean title;
        private ItemBean message;

        private List<ItemBean> itemList;

        public Builder setTitleConfig(ItemBean title) {
            this.title = title;
            return this;
        }

        public Builder setMsgConfig(ItemBean message) {
            this.message = message;
            return this;
        }

        public Builder setItems(List<ItemBean> items) {
            this.itemList = items;
            return this;
        }

        public Builder setItemjsons(List<String> itemJsons) {
            this.itemList = parseItemJsons(itemJsons);
            return this;
        }

        /**
         * Returns null for a null or empty list, which leaves getItems null; otherwise each string
         * is parsed into one ItemBean, in order.
         */
        private List<ItemBean> parseItemJsons(List<String> itemjsons) {

            if (itemjsons == null || itemjsons.isEmpty()) {
                return null;
            }

            List<ItemBean> list = new ArrayList<>();

            for (String json : itemjsons) {
                list.add(new Gson().fromJson(json, ItemBean.class));
            }

            return list;
        }

        public ShakeCenterConfig build() {
            return new ShakeCenterConfig(this);
        }
    }
}
