/*
 * Holds the fields of the login answer for the signed-in user and exposes them through getters
 * only. No constructor or setter here writes them, so a new instance has every field null. Two
 * checks build on those fields: the nil check uses id, and the permission set uses the permissions
 * list.
 */
package com.lanvitor.fengche.model.login;

import android.support.annotation.NonNull;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;

import com.lanvitor.fengche.basiclibrary.INilChecker;
import com.lanvitor.fengche.sdk.userlibrary.IUserPermissions;

import java.util.List;

/**
 * The signed-in dealer user as the login answer gives it; a new User() is the empty (nil) user.
 */
public class User implements IUserPermissions, INilChecker {
    /**
     * Decides isNil: a null or empty id marks the nil user.
     */
    private String id;
    private Long iid;
    private String loginName;
    private String nickName;
    private String realName;
    private String token;
    private String store;
    private String storeName;
    private Integer storeType;
    private Integer scSign;
    private String location;
    private String provinceCode;
    private String cityCode;
    private String idCardNum;
    /**
     * May be null; getRawUserPermission then answers an empty set.
     */
    private List<String> permissions;

    public String getId() {
        return id;
    }

    public Long getIid() {
        return iid;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getToken() {
        return token;
    }

    public String getStore() {
        return store;
    }

    public String getStoreName() {
        return storeName;
    }

    public Integer getStoreType() {
        return storeType;
    }

    public Integer getScSign() {
        return scSign;
    }

    /**
     * Province and city as one string, "province city".
     */
    public String getLocation() {
        return location;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    /**
     * A user without an id is no signed-in user.
     */
    @Override
    public boolean isNil() {
        // TextUtils.isEmpty is true for both null and "", so a user whose id is "" is nil too.
        return TextUtils.isEmpty(id);
    }

    @NonNull
    @Override
    public ArraySet<String> getRawUserPermission() {
        // A fresh set on each call, so a caller that changes it leaves the user's list untouched;
        // duplicate names in the list collapse to one entry.
        ArraySet<String> set = new ArraySet<>();
        if (permissions != null) {
            set.addAll(permissions);
        }
        return set;
    }
}
