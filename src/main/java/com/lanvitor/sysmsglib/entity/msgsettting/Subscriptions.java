/*
 * Groups one parent subscription setting with its child settings; code, name and value are read
 * from and written to the parent, so those six accessors throw NullPointerException until
 * setParent has been called.
 */
package com.lanvitor.sysmsglib.entity.msgsettting;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订阅、设置封装类
 */

public class Subscriptions implements Serializable {
    private Subscription parent;
    /**
     * Starts as an empty mutable list; setSub replaces the reference itself rather than copying
     * into it.
     */
    private List<Subscription> sub = new ArrayList<>();

    public Subscription getParent() {
        return parent;
    }

    public void setParent(@NonNull Subscription parent) {
        this.parent = parent;
    }

    public List<Subscription> getSub() {
        return sub;
    }

    public void setSub(List<Subscription> sub) {
        this.sub = sub;
    }

    @NonNull
    public String getCode() {
        // Delegates to the parent, like the other code, name and value accessors.
        return parent.getCode();
    }

    public void setCode(String code) {
        parent.setCode(code);
    }

    @NonNull
    public String getName() {
        return parent.getName();
    }

    public void setName(String name) {
        parent.setName(name);
    }

    @NonNull
    public Boolean getValue() {
        return parent.getValue();
    }

    public void setValue(Boolean value) {
        parent.setValue(value);
    }
}
