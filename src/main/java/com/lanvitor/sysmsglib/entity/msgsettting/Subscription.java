/*
 * Holds one subscription switch as a bean. The serialized fields are code, name and a nullable
 * Boolean value.
 */
package com.lanvitor.sysmsglib.entity.msgsettting;

import java.io.Serializable;

/**
 * One subscription switch: its code, name and whether it is on; a group's parent is marked as such by the
 * settings list.
 */
public class Subscription implements Serializable {
    private String code;
    private String name;
    /**
     * A boxed Boolean, so a switch whose state is unknown reads back as null rather than off.
     */
    private Boolean value;
    /**
     * Transient, so Java serialization leaves this flag out. A deserialized copy therefore comes
     * back with parent false until the list marks it again.
     */
    private transient boolean parent;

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

    public Boolean getValue() {
        return value;
    }

    public void setValue(Boolean value) {
        this.value = value;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }
}
