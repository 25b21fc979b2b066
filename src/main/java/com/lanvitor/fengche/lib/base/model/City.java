/*
 * code identifies the city and name is its label; both are plain mutable strings, possibly null.
 */
package com.lanvitor.fengche.lib.base.model;

/**
 * A city of the location picker.
 */
public class City {
    private String code;
    private String name;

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
}
