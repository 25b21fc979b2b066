/*
 * Data holder for a three-level business category, each level a code and a name; MessageExtra
 * carries one. Every field is marked @Expose, which matters when Gson is built to skip fields
 * lacking that annotation.
 */
package com.lanvitor.sysmsglib.entity;

import com.google.gson.annotations.Expose;

public class BusinessType {
    @Expose
    private TypeLevel typeLevel1;
    @Expose
    private TypeLevel typeLevel2;
    @Expose
    private TypeLevel typeLevel3;

    public TypeLevel getTypeLevel1() {
        return typeLevel1;
    }

    public void setTypeLevel1(TypeLevel typeLevel1) {
        this.typeLevel1 = typeLevel1;
    }

    public TypeLevel getTypeLevel2() {
        return typeLevel2;
    }

    public void setTypeLevel2(TypeLevel typeLevel2) {
        this.typeLevel2 = typeLevel2;
    }

    public TypeLevel getTypeLevel3() {
        return typeLevel3;
    }

    public void setTypeLevel3(TypeLevel typeLevel3) {
        this.typeLevel3 = typeLevel3;
    }

    /**
     * One level of the category; code and name stay null until set.
     */
    public static class TypeLevel {

        @Expose
        private String code;
        @Expose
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
}
