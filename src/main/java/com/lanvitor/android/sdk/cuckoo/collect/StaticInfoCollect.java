/*
 * Builds the StaticInfoBean sent with each upload. Device details are gathered fresh on every
 * call, and user and registration data come from the Cuckoo info provider. App info is stamped
 * with environment, signature and running time, and the bean also carries track id, SDK version,
 * channel and optional codes. The channel set through setChannel applies to the next getStaticInfo
 * call only, which resets it to 0. The stored session id is attached only when that channel equals
 * PUSH_LOG_CHANNEL.
 */
package com.lanvitor.android.sdk.cuckoo.collect;

import android.app.Application;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.cuckoo.UploadManager;
import com.lanvitor.android.sdk.cuckoo.entity.AppInfoBean;
import com.lanvitor.android.sdk.cuckoo.entity.DeviceInfoBean;
import com.lanvitor.android.sdk.cuckoo.entity.StaticInfoBean;
import com.lanvitor.android.sdk.cuckoo.entity.UserInfoBean;
import com.lanvitor.android.sdk.cuckoo.utils.AppUtils;
import com.lanvitor.android.sdk.cuckoo.utils.DeviceInfoCollector;
import com.lanvitor.android.sdk.cuckoo.utils.SpManager;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;

public class StaticInfoCollect {

    private final Application context;

    private UserInfoBean userInfoBean;
    private AppInfoBean appInfoBean;

    private String registrationId;

    /**
     * Taken from elapsedRealtime at construction and used for app duration, so wall-clock changes
     * do not affect it.
     */
    private long startTime;
    private int channel;
    /**
     * Channel value that marks an upload as a push-triggered log pull, which enables the session
     * id in getStaticInfo.
     */
    private static int PUSH_LOG_CHANNEL = 4;

    public UserInfoBean getUserInfoBean() {
        Cuckoo.InfoProvider provider = Cuckoo.getInfoProvider();
        if (provider != null) {
            // The provider's value overwrites the cached bean on every call, even when it is null;
            // without a provider the last cached value is returned.
            userInfoBean = provider.provideUserInfo();
        }
        return userInfoBean;
    }

    public String getRegistrationId() {
        Cuckoo.InfoProvider provider = Cuckoo.getInfoProvider();
        if (provider != null) {
            registrationId = provider.provideRegisterId();
        }
        return registrationId;
    }

    public void setAppInfoBean(AppInfoBean appInfoBean) {
        if (appInfoBean != null) {
            // Maps the build type to a numeric env: DEV 0, PROD 1, PRE 2, TEST 3, anything else
            // -1.
            int env = -1;
            BuildType buildType = Sdk.getHostInfo().getBuildType();
            switch (buildType) {
                case DEV:
                    env = 0;
                    break;
                case PROD:
                    env = 1;
                    break;
                case PRE:
                    env = 2;
                    break;
                case TEST:
                    env = 3;
                    break;
                default:
                    break;
            }
            appInfoBean.setEnv(env);
            appInfoBean.setSignature(AppUtils.getAppSignatureMD5());
        }
        // A null argument clears the stored bean, and getAppInfoBean then creates an empty one.
        this.appInfoBean = appInfoBean;
    }

    public AppInfoBean getAppInfoBean() {
        if (appInfoBean == null) {
            appInfoBean = new AppInfoBean();
        }
        // Duration is recomputed on every read: construction at 10000 ms and a read at 70000 ms
        // give 60000.
        appInfoBean.setDuration(SystemClock.elapsedRealtime() - startTime);
        return appInfoBean;
    }

    public StaticInfoCollect(Application context) {
        this.context = context;
        startTime = SystemClock.elapsedRealtime();
    }

    public StaticInfoBean getStaticInfo(String message) {
        StaticInfoBean result = new StaticInfoBean();
        result.setDeviceInfoBean(getDeviceBean());
        // getUserInfoBean also refreshes the userInfoBean field, which is used directly when it is
        // non-null.
        result.setUserInfoBean(getUserInfoBean() == null ? new UserInfoBean() : userInfoBean);
        result.setAppInfoBean(getAppInfoBean());
        result.setPreTrackId(getPreTrackId());
        result.setSdkVersion(getSdkVersion());
        result.setChannel(channel);
        result.setMessage(message);
        String sessionId = SpManager.getInstance().getSessionId();
        // Both conditions are needed, so a stored session id alone does not tag ordinary uploads.
        if (!TextUtils.isEmpty(sessionId) && channel == PUSH_LOG_CHANNEL) {
            result.setSessionId(sessionId);
        }
        // Reset after reading so a push channel applies to one static info only.
        channel = 0;
        String appcode = Cuckoo.getAppCode();
        String productCode = Cuckoo.getProductCode();
        // The codes are set as a pair; if either is empty, neither is sent.
        if (!TextUtils.isEmpty(appcode) && !TextUtils.isEmpty(productCode)) {
            result.setAppCode(appcode);
            result.setProductCode(productCode);
        }
        return result;
    }

    @NonNull
    private DeviceInfoBean getDeviceBean() {
        DeviceInfoBean jsonObject = new DeviceInfoBean();
        // A new collector is built on every call, so device values are read each time and never
        // cached here.
        DeviceInfoCollector collector = new DeviceInfoCollector(context);

        DeviceInfoCollector.BatterInfo batterInfo = collector.getBatterInfo();
        jsonObject.setBatteryLevel(batterInfo.batteryLevel);
        jsonObject.setBatteryStatus(batterInfo.batteryStatus);
        jsonObject.setBrand(collector.getBrand());
        jsonObject.setDeviceModel(collector.getDeviceModel());
        jsonObject.setDeviceName(collector.getDeviceName());
        jsonObject.setDisk(collector.getDisk());
        jsonObject.setMemory(collector.getRam());
        jsonObject.setNetworkState(collector.getNetworkType());
        jsonObject.setOsName("Android");
        jsonObject.setOsVersion(collector.getSDKVersionName());
        jsonObject.setScreenResolution(collector.getScreenResolution());
        jsonObject.setUUID(collector.getDeviceId());
        // Root state is sent as 1 or 0.
        jsonObject.setIsRoot(AppUtils.isDeviceRooted() ? 1 : 0);
        jsonObject.setRegistrationID(getRegistrationId());
        jsonObject.setCputype(collector.getCpuType());
        return jsonObject;
    }

    private String getPreTrackId() {

        return UploadManager.getInstance().getPreTrackId();
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    private String getSdkVersion() {
        // Fixed SDK version string reported with every upload.
        return "2.3.10";
    }

}
