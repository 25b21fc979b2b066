/*
 * String key names for app data and for the signed-in user's shop, contact and location details.
 * The first seven match FCEnvKey letter for letter, so both interfaces address the same entries
 * for those.
 */
package com.lanvitor.fengche.envtype.key;

public interface FCStandardKey {
    String APP_NAME = "appName";
    String VERSION_NAME = "versionName";
    String BUILD_TYPE = "buildType";//编译类型（debug、release、stg=staging）
    String APP_SCHEMA = "appSchema";//app协议
    String JPUSH_PKG = "jPushPkgName";//极光推送包名
    String JPUSH_ID = "jPushId";//极光推送ID
    String DEVICE_MODULE = "deviceInfo";//设备信息

    /**
     * From here on every key string starts with "sc" even though the constant names start with
     * FC_. The strings, not the names, are what must match.
     */
    String FC_KEY_IID = "scIid";
    String FC_KEY_USER_ID = "scUserId";
    String FC_KEY_USER_SHOP_CODE = "scShopCode"; //用户的门店编码
    String FC_KEY_USER_TOKEN = "scUserToken"; //用户登录后的Token
    String FC_KEY_SHOP_NAME = "scShopName"; //门店名称
    String FC_KEY_USER_PHONE = "scUserPhone"; //当前用户的手机号
    String FC_KEY_REAL_NAME = "scRealName";
    String FC_KEY_NICK_NAME = "scNickName";
    String FC_STORE_TYPE = "scStoreType";
    String FC_CITY_CODE = "scCityCode";
    String FC_CITY_NAME = "scCityName";
    String FC_PROVINCE_CODE = "scProvinceCode";
    String FC_PROVINCE_NAME = "scProvinceName";
    String FC_KEY_ID_CARD_NUM = "scIdCardNum";
    /**
     * The key text is just "scSign"; the constant name's extra words appear nowhere in it.
     */
    String FC_SC_SIGN_ACCOUNT_TYPE = "scSign";
}
