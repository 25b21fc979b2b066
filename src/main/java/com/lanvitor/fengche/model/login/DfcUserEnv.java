/*
 * Holds the current user's session data as plain strings: phone, id, nickname, token, shop,
 * region, real name, sign and store type, plus app name, version, scheme, env, jpushId,
 * jpushPkgName and device info. Most accessors implement UserInterface, so code written against
 * that interface reads and writes the same object. One shared instance is built when the class
 * loads and is returned by getINSTANCE. The implicit public constructor still lets other code
 * create separate objects that do not share state with it.
 */
package com.lanvitor.fengche.model.login;

import android.support.annotation.Keep;

import com.lanvitor.android.sdk.usercenter.UserInterface;

/**
 * Desc 疯车用户环境
 */
@Keep
public class DfcUserEnv implements UserInterface {
    /**
     * Every field starts as null and no setter validates or trims its input, so a getter returns
     * exactly the last value set, including null or empty strings; clearing a value means setting
     * it to null.
     */
    private String scUserPhone;
    private String scUserId;
    private String scNickName;
    private String scUserToken;
    private String scShopCode;
    private String scShopName;
    private String scIid;
    private String scIdCardNum;
    private String scCityCode;
    private String scCityName;
    private String scProvinceCode;
    private String scProvinceName;
    private String scRealName;
    private String scSign;
    private String scStoreType;
    private String versionName;
    private String appName;
    private String appScheme;
    private String env;
    private String jpushId;
    private String jpushPkgName;
    private String deviceInfo;

    /**
     * Assigned only here, at class initialization, so every getINSTANCE call returns the same
     * object. The fields are not volatile and no accessor locks, so a value set on one thread is
     * not guaranteed to be visible on another without coordination outside this class.
     */
    private static volatile DfcUserEnv INSTANCE = new DfcUserEnv();





    @Override
    public String getScUserPhone() {
        return scUserPhone;
    }

    @Override
    public void setScUserPhone(String scUserPhone) {
        this.scUserPhone = scUserPhone;
    }

    @Override
    public String getScUserId() {
        return scUserId;
    }

    @Override
    public void setScUserId(String scUserId) {
        this.scUserId = scUserId;
    }

    @Override
    public String getScNickName() {
        return scNickName;
    }

    @Override
    public void setScNickName(String scNickName) {
        this.scNickName = scNickName;
    }

    @Override
    public String getScUserToken() {
        return scUserToken;
    }

    @Override
    public void setScUserToken(String scUserToken) {
        this.scUserToken = scUserToken;
    }

    @Override
    public String getScShopCode() {
        return scShopCode;
    }

    @Override
    public void setScShopCode(String scShopCode) {
        this.scShopCode = scShopCode;
    }

    @Override
    public String getScShopName() {
        return scShopName;
    }

    @Override
    public void setScShopName(String scShopName) {
        this.scShopName = scShopName;
    }

    @Override
    public String getScIid() {
        return scIid;
    }

    @Override
    public void setScIid(String scIid) {
        this.scIid = scIid;
    }

    @Override
    public String getScIdCardNum() {
        return scIdCardNum;
    }

    @Override
    public void setScIdCardNum(String scIdCardNum) {
        this.scIdCardNum = scIdCardNum;
    }

    @Override
    public String getScCityCode() {
        return scCityCode;
    }

    @Override
    public void setScCityCode(String scCityCode) {
        this.scCityCode = scCityCode;
    }

    @Override
    public String getScCityName() {
        return scCityName;
    }

    @Override
    public void setScCityName(String scCityName) {
        this.scCityName = scCityName;
    }

    @Override
    public String getScProvinceCode() {
        return scProvinceCode;
    }

    @Override
    public void setScProvinceCode(String scProvinceCode) {
        this.scProvinceCode = scProvinceCode;
    }

    @Override
    public String getScProvinceName() {
        return scProvinceName;
    }

    @Override
    public void setScProvinceName(String scProvinceName) {
        this.scProvinceName = scProvinceName;
    }

    @Override
    public String getScRealName() {
        return scRealName;
    }

    @Override
    public void setScRealName(String scRealName) {
        this.scRealName = scRealName;
    }

    @Override
    public String getScSign() {
        return scSign;
    }

    @Override
    public void setScSign(String scSign) {
        this.scSign = scSign;
    }

    public String getScStoreType() {
        return scStoreType;
    }

    public void setScStoreType(String scStoreType) {
        this.scStoreType = scStoreType;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppScheme() {
        return appScheme;
    }

    public void setAppScheme(String appScheme) {
        this.appScheme = appScheme;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getJpushId() {
        return jpushId;
    }

    public void setJpushId(String jpushId) {
        this.jpushId = jpushId;
    }

    public String getJpushPkgName() {
        return jpushPkgName;
    }

    public void setJpushPkgName(String jpushPkgName) {
        this.jpushPkgName = jpushPkgName;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Needs no lazy null check or lock, because the instance already exists once the class has
     * been initialized.
     */
    public static DfcUserEnv getINSTANCE(){
        return INSTANCE;
    }


}
