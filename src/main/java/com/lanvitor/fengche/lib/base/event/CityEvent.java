/*
 * Mutable holder for a chosen city: its name and code, the code of its province, and the shops
 * that belong to it.
 */
package com.lanvitor.fengche.lib.base.event;

import com.lanvitor.fengche.lib.base.model.Shop;

import java.util.ArrayList;
import java.util.List;

public class CityEvent {

    private String name;
    private String code;
    private String provinceCode;
    /**
     * Starts as an empty list, but setShops stores whatever reference it is given, including null.
     */
    private List<Shop> shops = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public List<Shop> getShops() {
        return shops;
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }
}
