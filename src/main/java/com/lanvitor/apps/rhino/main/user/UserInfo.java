/*
 * Holds four strings set only by the constructor and has no setters; UserInfoManger turns it to
 * and from JSON with Gson, so the field names are the stored JSON keys.
 */
package com.lanvitor.apps.rhino.main.user;

/**
 * The signed-in user as the login route hands it in (route rhino.login), kept by UserInfoManger.
 */
public class UserInfo {

    private String iid;
    private String userId;
    private String userPhone;
    private String shopCode;

    /**
     * Takes any value, nulls included: getUserInfo builds one with all four null.
     */
    public UserInfo(String iid, String userId, String userPhone, String shopCode) {
        this.iid = iid;
        this.userId = userId;
        this.userPhone = userPhone;
        this.shopCode = shopCode;
    }

    public String getIid() {
        return iid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getShopCode() {
        return shopCode;
    }
}
