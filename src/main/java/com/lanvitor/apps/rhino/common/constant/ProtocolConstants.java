/*
 * Holds the protocol string that asks the app to open the location service.
 */
package com.lanvitor.apps.rhino.common.constant;

public class ProtocolConstants {


    /**
     * 打开位置服务
     */
    public static final String OPEN_GPS = "delta://open/getGPS";
}
