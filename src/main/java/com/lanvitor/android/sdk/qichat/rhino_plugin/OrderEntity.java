/*
 * A holder filled by Gson with an order's type, car type, plate, policy holder, insurer, buy date
 * and jump link. All are strings exposed only through getters.
 */
package com.lanvitor.android.sdk.qichat.rhino_plugin;

/**
 * An order as a room's extra (JSON) and as the custom message ORDER_TYPE carry it: the insurance order
 * a service room is about ("type" "order"; "kefu" marks a customer-service room).
 */
class OrderEntity {

    private String type;
    private String carType;
    private String plateNumber;
    private String policyHolder;
    private String insurer;
    private String buyDate;
    /**
     * The link is kept as the raw string from the JSON, and nothing here checks it.
     */
    private String orderJumpLink;

    public String getType() {
        return type;
    }

    public String getCarType() {
        return carType;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPolicyHolder() {
        return policyHolder;
    }

    public String getInsurer() {
        return insurer;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public String getOrderJumpLink() {
        return orderJumpLink;
    }
}
