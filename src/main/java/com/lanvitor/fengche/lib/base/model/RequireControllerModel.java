/*
 * A Realm-stored record of boolean flags, one per form field, each true when that field must be
 * filled. A flag that was never set reads false, so a field counts as optional by default. Realm
 * maps the private fields by name, so renaming one changes the stored schema.
 */
package com.lanvitor.fengche.lib.base.model;

import io.realm.RealmObject;

/**
 * Which fields of the dealer's forms are required, as the server set them for the shop and the app
 * keeps them in the local Realm.
 */
public class RequireControllerModel extends RealmObject {
    /**
     * The customer_, car_, follow_ and assess_ prefixes group the flags by the form they apply to.
     */
    private boolean customer_budget;
    private boolean customer_brandSeries;
    private boolean car_vin;
    /**
     * assess_vin is a separate flag from car_vin, so the same VIN can be required on one form and
     * optional on another.
     */
    private boolean assess_vin;
    private boolean follow_visit;
    private boolean assess_buy_price;
    private boolean assess_color;
    private boolean assess_estimate_fix_price;
    private boolean assess_interior_color;
    private boolean assess_keys;
    private boolean assess_plate_number;
    private boolean assess_production_date;
    private boolean assess_remark;
    private boolean assess_seller_name;
    private boolean assess_phone;

    /**
     * The getters keep the field names with an is prefix, underscores included, e.g.
     * isCustomer_budget for customer_budget.
     */
    public boolean isCustomer_budget() {
        return customer_budget;
    }

    public boolean isCustomer_brandSeries() {
        return customer_brandSeries;
    }

    public boolean isCar_vin() {
        return car_vin;
    }

    public boolean isAssess_vin() {
        return assess_vin;
    }

    public boolean isFollow_visit() {
        return follow_visit;
    }

    public boolean isAssess_buy_price() {
        return assess_buy_price;
    }

    public boolean isAssess_color() {
        return assess_color;
    }

    public boolean isAssess_estimate_fix_price() {
        return assess_estimate_fix_price;
    }

    public boolean isAssess_interior_color() {
        return assess_interior_color;
    }

    public boolean isAssess_keys() {
        return assess_keys;
    }

    public boolean isAssess_plate_number() {
        return assess_plate_number;
    }

    public boolean isAssess_production_date() {
        return assess_production_date;
    }

    public boolean isAssess_remark() {
        return assess_remark;
    }

    public boolean isAssess_seller_name() {
        return assess_seller_name;
    }

    public boolean isAssess_phone() {
        return assess_phone;
    }
}
