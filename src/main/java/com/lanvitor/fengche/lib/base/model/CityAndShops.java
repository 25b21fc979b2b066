/*
 * Groups stores under one city: city is the label and cityCode the identifier, while shops has no
 * setter, so the list is only what getCityAndShops' response filled in.
 */
package com.lanvitor.fengche.lib.base.model;

import java.util.List;

/**
 * A city with the stores of the group in it.
 */
public class CityAndShops {
    private String city;
    private String cityCode;
    private List<Shop> shops;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public List<Shop> getShops() {
        return shops;
    }
}
