/*
 * Mutable holder for a district code and name. Neither value is checked.
 */
package com.lanvitor.fengche.lib.base.event;

public class DistrictEvent {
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
