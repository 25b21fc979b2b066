/*
 * String constants naming app environment values such as version, build type, channel and push
 * details. Each constant holds only a key name, and seven of them share their exact strings with
 * FCStandardKey.
 */
package com.lanvitor.fengche.envtype.key;

public interface FCEnvKey {
    String APP_NAME = "appName";
    String IS_DEBUGABLE = "isAppDebug";//是否为调试模式
    String VERSION_NAME = "versionName";
    /**
     * The key text is "versionCode", not a string built from the constant's own name.
     */
    String GIT_CODE = "versionCode";//git 提交版本
    String BUILD_STAMP = "buildStamp";//编译时的时间戳
    String BUILD_TYPE = "buildType";//编译类型（debug、release、stg=staging）
    String BUILD_FLAVOR = "buildFlavor";//构建分支
    String CHANNEL_NAME = "channelName";//渠道名
    String DEVICE_MODULE = "deviceInfo";//设备信息
    String APP_SCHEMA = "appSchema";//app协议
    String JPUSH_PKG = "jPushPkgName";//极光推送包名
    String JPUSH_ID = "jPushId";//极光推送ID
    String PRIMARY_COLOR = "primaryColor";//app主色调
}
