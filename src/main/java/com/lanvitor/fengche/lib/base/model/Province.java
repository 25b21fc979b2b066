/*
 * Holds a province's code and name plus its group letter; compareTo looks at group alone, so a
 * sort gathers provinces under their letters and leaves their order within one letter to the sort
 * itself.
 */
package com.lanvitor.fengche.lib.base.model;

/**
 * A province of the location picker; group is its index letter, by which the list is sorted.
 */
public class Province implements Comparable<Province> {
    private String code;
    private String name;
    private char group;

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

    public char getGroup() {
        return group;
    }

    public void setGroup(char group) {
        this.group = group;
    }

    @Override
    public int compareTo(Province other) {
        // Compares the chars numerically, e.g. 'A' (65) before 'B' (66); two provinces of one
        // group compare as 0 even with different names.
        return Character.compare(group, other.group);
    }
}
