/*
 * Holds the string keys shared by a screen that starts a picker and the picker that reads them, so
 * both sides must use these constants rather than their own literals.
 */
package com.lanvitor.fengche.lib.base.common;

/**
 * Intent extras that the pickers of the base library read.
 */
public interface BaseLibConstant {
    String CAR_BRAND_ENTERTYPE = "car_brand_enter_type";
    String PLATEFORM_NAME = "plateform_name";
    String CAR_OR_CUSTOMER_LOCATION_ENTER_TYPE = "car_or_customer_location_enter_type";
    String CITY_SHOP_ENTERTYPE = "city_shop_enter_type";
}
