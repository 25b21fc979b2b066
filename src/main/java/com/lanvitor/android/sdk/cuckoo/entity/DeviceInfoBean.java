/*
 * Holds the device state that is reported with logs. It only has setters, which store values
 * without checks, and unset fields stay null, or 0 for isRoot.
 */
package com.lanvitor.android.sdk.cuckoo.entity;

/**
 * 设备信息：随日志上报的设备状态
 */
public class DeviceInfoBean {

    /**
     * Battery level, disk and memory are held as text, so any units or formatting come from
     * whoever sets them.
     */
    private String batteryLevel;
    private String batteryStatus;
    private String brand;
    private String deviceModel;
    private String deviceName;
    private String disk;
    private String memory;
    private String networkState;
    private String osName;
    private String osVersion;
    private String screenResolution;
    /**
     * The field name is all capitals, matching its setter setUUID.
     */
    private String UUID;
    /**
     * Root status is an int flag rather than a boolean; the class gives its values no meaning.
     */
    private int isRoot;
    private String registrationID;
    private String cputype;

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setBatteryStatus(String batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDisk(String disk) {
        this.disk = disk;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public void setNetworkState(String networkState) {
        this.networkState = networkState;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public void setIsRoot(int isRoot) {
        this.isRoot = isRoot;
    }

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }

    public void setCputype(String cputype) {
        this.cputype = cputype;
    }
}
