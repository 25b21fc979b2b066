/*
 * Bundles the device, user and app details and the upload's metadata under which a log upload is
 * filed. The setters store values without checks.
 */
package com.lanvitor.android.sdk.cuckoo.entity;

/**
 * What a log upload is filed under: device, user and app info, the upload's channel and message;
 * the server answers it with the upload's trackId.
 */
public class StaticInfoBean {

    /**
     * Setter names end in "Bean" while the field names do not, so field-based and setter-based
     * views of this class name these properties differently.
     */
    private DeviceInfoBean deviceInfo;
    private UserInfoBean userInfo;
    private AppInfoBean appInfo;
    private String preTrackId;
    private String sdkVersion;
    /**
     * channel is a bare int; the class gives its values no meaning.
     */
    private int channel;
    private String message;
    private String sessionId;
    private String appCode;
    private String productCode;

    public void setDeviceInfoBean(DeviceInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setUserInfoBean(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setAppInfoBean(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public void setPreTrackId(String preTrackId) {
        this.preTrackId = preTrackId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
