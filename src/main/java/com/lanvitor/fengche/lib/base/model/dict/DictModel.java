/*
 * type and dindex have no getters, so outside Realm queries on those fields callers see only code,
 * name and field01.
 */
package com.lanvitor.fengche.lib.base.model.dict;

import io.realm.RealmObject;

/**
 * One entry of a dictionary kept in the local Realm (type = the DictType's name), ordered by dindex;
 * field01 carries an extra value (a colour's RGB for CAR_COLOR).
 */
public class DictModel extends RealmObject {
    private String type;
    private int dindex;
    private String code;
    private String name;
    /**
     * A string even for a colour, so a caller parses the value itself.
     */
    private String field01;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getField01() {
        return field01;
    }
}
