/*
 * Keeps one process-wide map of string environment values (build parameters, device info, fields
 * of the logged-in user) and serves it through both IFCAppEnv and IFCStandardEnv. Each write or
 * removal goes through putEnv or removeEnv, and each of those recopies the fifteen sc user keys
 * and a set of app keys into the DfcUserEnv singleton, so that object mirrors the map after every
 * change. Loading the class registers the User holder, the permission holder and the DfcUserEnv
 * holder with UserContextImp before the instance exists. UserHolderIMP drives the sc keys by
 * calling addScStandardInfoOfScUser on login and clearScStandardUserInfo on logout.
 */
package com.lanvitor.fengche.envtype;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lanvitor.fengche.model.login.DfcUserEnv;
import com.lanvitor.fengche.model.login.User;
import com.lanvitor.fengche.sdk.userlibrary.UserContextImp;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import unnamed.DeviceNameUtils;

/**
 * des:APP运行时全局数据储存
 */

public class FCAppRuntimeEnv implements IFCAppEnv,IFCStandardEnv {

    /**
     * Backs both interfaces, so getEnvValue and getScEnvValueOf read the same entries and a key
     * written through one is visible through the other.
     */
    private final ArrayMap<String,String> envMap = new ArrayMap<>();

    private static final FCAppRuntimeEnv instance;

    private FCAppRuntimeEnv() {}

    static {
        // Runs once, when the class is first loaded: the User holder and permission holder are
        // registered first, then the DfcUserEnv holder, and only then is the instance assigned.
        UserContextImp.<User, User>getInstance().registerUserEnv(UserHolderIMP.getInstance()).
                registerPermissionHolder(PermissionHolderIMP.getInstance());
        UserContextImp.<DfcUserEnv, User>getInstance().registerUserEnv(UserDfcHolderIMP.getInstance());
        instance = new FCAppRuntimeEnv();
    }


    public static IFCAppEnv getENV(){
        return instance;
    }

    public static IFCStandardEnv getStandardEnv(){
        return instance;
    }

    @Override
    public void initCompileEnv(@NonNull Map<String, String> compileParams) {
        Set<Map.Entry<String, String>> entries = compileParams.entrySet();
        Map.Entry<String,String> entry;
        for (Iterator<Map.Entry<String, String>> iterator = entries.iterator(); iterator.hasNext(); ) {
            entry = iterator.next();
            putEnv(entry.getKey(),entry.getValue());
        }
        putEnv("deviceInfo", DeviceNameUtils.deviceName());
    }

    @Override
    public void updateRuntimeEnvAfterLogin(@NonNull Map<String, String> envParam) {
        Set<Map.Entry<String, String>> entries = envParam.entrySet();
        Map.Entry<String,String> entry;
        for (Iterator<Map.Entry<String, String>> iterator = entries.iterator(); iterator.hasNext(); ) {
            entry = iterator.next();
            putEnv(entry.getKey(),entry.getValue());
        }
    }

    @Override
    public void addEnv(@NonNull Map<String, String> envParam) {
        Set<Map.Entry<String, String>> entries = envParam.entrySet();
        Map.Entry<String,String> entry;
        for (Iterator<Map.Entry<String, String>> iterator = entries.iterator(); iterator.hasNext(); ) {
            entry = iterator.next();
            putEnv(entry.getKey(),entry.getValue());
        }
    }

    @Override
    public void addEnv(@NonNull String key, String value) {
        putEnv(key, value);
    }

    @Override
    public String getEnvValue(@NonNull String key) {
        return envMap.get(key);
    }

    @Override
    public boolean isEnvDebugger() {
        // True only when isAppDebug is exactly "1"; a missing key, "true" or "0" all give false.
        return TextUtils.equals(envMap.get("isAppDebug"),"1");
    }

    @Override
    public void clearScStandardUserInfo() {
        removeEnv("scUserPhone");
        removeEnv("scUserId");
        removeEnv("scNickName");
        removeEnv("scUserToken");
        removeEnv("scShopCode");
        removeEnv("scShopName");
        removeEnv("scIid");
        removeEnv("scCityCode");
        removeEnv("scCityName");
        removeEnv("scProvinceCode");
        removeEnv("scProvinceName");
        removeEnv("scIdCardNum");
        removeEnv("scRealName");

        removeEnv("scSign");
        removeEnv("scStoreType");

    }

    @Override
    public void addScStandardInfoOfScUser(User user) {
        putEnv("scUserPhone",user.getLoginName());
        putEnv("scUserId",user.getId());
        putEnv("scNickName",user.getNickName());
        putEnv("scUserToken",user.getToken());
        putEnv("scShopCode",user.getStore());
        putEnv("scShopName",user.getStoreName());
        putEnv("scIid",String.valueOf(user.getIid()));
        putEnv("scCityCode",user.getCityCode());
        putEnv("scCityName", DeviceNameUtils.secondWord(user.getLocation()));
        putEnv("scProvinceCode",user.getProvinceCode());
        putEnv("scProvinceName", DeviceNameUtils.firstWord(user.getLocation()));
        putEnv("scIdCardNum",user.getIdCardNum());
        putEnv("scRealName",user.getRealName());

        putEnv("scSign",String.valueOf(user.getScSign()));
        putEnv("scStoreType",String.valueOf(user.getStoreType()));
    }

    @Override
    public void addScStandardInfoOfEnv(String key, String value) {
        putEnv(key,value);
    }

    @Override
    public String getScEnvValueOf(String key) {
        return envMap.get(key);
    }

    /**
     * Every single write triggers a full sync.
     */
    private void putEnv(String key,String value){
        envMap.put(key, value);
        syncDfcUserEnv();
    }

    private void removeEnv(String key){
        envMap.remove(key);
        syncDfcUserEnv();
    }

    /**
     * Absent keys read as null, so after a removal the matching DfcUserEnv setter receives null.
     * The env key appSchema feeds setAppScheme and buildType feeds setEnv.
     */
    private void syncDfcUserEnv(){

        // This is the same getter UserDfcHolderIMP.getInstance uses for the DfcUserEnv it injects.
        DfcUserEnv userEnv = DfcUserEnv.getINSTANCE();
        userEnv.setScUserPhone(getScEnvValueOf("scUserPhone"));
        userEnv.setScUserId(getScEnvValueOf("scUserId"));
        userEnv.setScNickName(getScEnvValueOf("scNickName"));
        userEnv.setScUserToken(getScEnvValueOf("scUserToken"));
        userEnv.setScShopCode(getScEnvValueOf("scShopCode"));
        userEnv.setScShopName(getScEnvValueOf("scShopName"));
        userEnv.setScIid(getScEnvValueOf("scIid"));
        userEnv.setScIdCardNum(getScEnvValueOf("scIdCardNum"));
        userEnv.setScCityCode(getScEnvValueOf("scCityCode"));
        userEnv.setScCityName(getScEnvValueOf("scCityName"));
        userEnv.setScProvinceCode(getScEnvValueOf("scProvinceCode"));
        userEnv.setScProvinceName(getScEnvValueOf("scProvinceName"));
        userEnv.setScRealName(getScEnvValueOf("scRealName"));

        userEnv.setScSign(getScEnvValueOf("scSign"));
        userEnv.setScStoreType(getScEnvValueOf("scStoreType"));



        userEnv.setVersionName(getEnvValue("versionName"));
        userEnv.setAppName(getEnvValue("appName"));
        userEnv.setAppScheme(getEnvValue("appSchema"));
        userEnv.setEnv(getEnvValue("buildType"));
        userEnv.setJpushId(getEnvValue("jPushId"));
        userEnv.setJpushPkgName(getEnvValue("jPushPkgName"));
        userEnv.setDeviceInfo(getEnvValue("deviceInfo"));



    }
}
