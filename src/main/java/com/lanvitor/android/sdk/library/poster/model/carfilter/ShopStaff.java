/*
 * Holds one staff member in the shape either server sends.
 */
package com.lanvitor.android.sdk.library.poster.model.carfilter;

/**
 * A member of a store's staff (an appraiser), as the shop server sends it (nickName, loginName,
 * accountId) or the ERP server (nickname).
 */
public class ShopStaff {

    private String nickName;
    /**
     * Differs from nickName only in case, because the two servers spell the field differently. A
     * reader has to check both, and this one has no setter.
     */
    private String nickname;
    private String loginName;
    private String accountId;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getAccountId() {
        return accountId;
    }
}
