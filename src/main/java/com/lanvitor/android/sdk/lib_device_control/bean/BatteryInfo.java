/*
 * Plain serializable holder for battery readings kept as strings, so level, charge status, health
 * and temperature arrive already formatted by whoever fills them.
 */
package com.lanvitor.android.sdk.lib_device_control.bean;

import java.io.Serializable;

/**
 * 电量信息类
 */
public class BatteryInfo implements Serializable {

    // 当前电量
    public String batteryLevel;

    // 充电类型描述
    public String chargeStatusDes;

    // 电量健康描述
    public String batteryHealthyDes;

    // 电池温度
    public String batteryTemperature;

    @Override
    public String toString() {
        // Tab-separated single line for logging; null fields print as "null".
        return "BatteryInfo:"
                + "\tchargeType:\t" + chargeStatusDes + "\t,batterLevel:\t" + batteryLevel
                + "\t,batteryHealthyDes:\t" + batteryHealthyDes + "\t,batteryTemperature:\t" + batteryTemperature;
    }
}
