/*
 * A store's identifier in store and its display name in storeName; both are plain mutable strings
 * with no validation, so either may be null.
 */
package com.lanvitor.fengche.lib.base.model;

/**
 * A store: its code (store) and name.
 */
public class Shop {
    private String store;
    private String storeName;

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
