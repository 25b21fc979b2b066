package com.lanvitor.android.sdk.splash.interfaces;

/**
 * Host 的wrapper接口
 * 要求host实现该接口，将host端的数据传递给splash module
 */

public interface SplashHostInterface {

    /**
     * 返回splash module请求splash信息所用的host
     */
    String getPiebridgeHost();

    /**
     * 返回appname，代表信息流产品线
     */
    String getAppName();

}
