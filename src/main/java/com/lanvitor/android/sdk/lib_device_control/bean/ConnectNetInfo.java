/*
 * Serializable description of the current network connection: type description, IP address and a
 * network description, all as strings.
 */
package com.lanvitor.android.sdk.lib_device_control.bean;

import java.io.Serializable;

public class ConnectNetInfo implements Serializable {

    // 连接的类型描述，是 wifi，还是 NB 等
    public String connectTypeDes;

    // ip 地址
    public String ipAddress;

    // 网络描述
    public String netDesc;

    @Override
    public String toString() {
        // Logging string holding only the type and the IP address.
        return "ConnectNetInfo:"
                + "\tconnectType:\t" + connectTypeDes + "\t,IPAddress:\t" + ipAddress;
    }
}
