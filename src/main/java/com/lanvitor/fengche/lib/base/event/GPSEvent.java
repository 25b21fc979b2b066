/*
 * Holds a single name string, which is null until setName is called.
 */
package com.lanvitor.fengche.lib.base.event;

public class GPSEvent {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
