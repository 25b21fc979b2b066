/*
 * Integer codes for the three network states: none, mobile and Wi-Fi.
 */
package com.lanvitor.android.sdk.scmedia.api.standard.receiver;

public class NetworkConstant {
    //无网
    public static final int NETWORK_NONE = 0x00000000;
    //移动网络
    public static final int NETWORK_MOBILE = 0x00000001;
    //Wifi
    public static final int NETWORK_WIFI = 0x00000002;
}
