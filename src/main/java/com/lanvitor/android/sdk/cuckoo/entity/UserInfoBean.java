/*
 * Holds the logged-in user's mobile number, id and token. It has only setters, which store values
 * as given.
 */
package com.lanvitor.android.sdk.cuckoo.entity;

/**
 * 用户信息：登录用户的手机号、id 和 token
 */
public class UserInfoBean {

    private String mobile;
    private String userId;
    private String userToken;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
