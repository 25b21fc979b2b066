/*
 * Reads device identifiers from the platform and wraps each in a CommonResult, where code 0 marks
 * a usable value. The IMEI and MAC lookups cache their answer in one private SharedPreferences
 * file. After the first call they return the stored value without querying telephony or network
 * APIs. The serial and Android ID are read fresh each time, and the strategy used depends on
 * Build.VERSION.SDK_INT.
 */
package com.lanvitor.android.sdk.base.deviceId;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresPermission;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 常用设备参数工具类
 */
final class IDUtils {

    /**
     * Default MAC used when no hardware address is found; isMacAddressValid rejects it.
     */
    private static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";
    /**
     * SharedPreferences file shared by the IMEI and MAC caches.
     */
    private static String SP_NAME = "IOT.DEVICE_GENERATOR_SP_FILE";
    private static String EXTRA_VALUE_IMEI = "IOT.DEVICE_GENERATOR_IMEI";
    private static final String EXTRA_VALUE_MAC_ADDRESS = "IOT.DEVICE_MAC_ADDRESS";

    /**
     * 获取设备 IMEI/MEID 码
     *
     * @param context 上下文对象
     * @return 返回结果
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    static CommonResult<String> getDeviceIMEI(Context context) {
        CommonResult<String> result = new CommonResult<>();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Empty means no cached IMEI; a failed lookup also stores empty, so the hardware is
        // queried again on the next call.
        String saveValue = sp.getString(EXTRA_VALUE_IMEI, "");
        if (TextUtils.isEmpty(saveValue)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // From API 26, when getDeviceId equals the MEID the IMEI is used instead;
                // otherwise the getDeviceId value is kept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String imei = tm.getImei();
                    String meid = tm.getMeid();
                    String deviceId = tm.getDeviceId();

                    if (deviceId != null && deviceId.equals(meid)) {
                        deviceId = imei;
                    }
                    result.data = deviceId;
                } else {
                    result.data = tm.getDeviceId();
                }
                // code stays -1 when no id was found, so the caller moves to the next source.
                if (!TextUtils.isEmpty(result.data)) {
                    result.code = 0;
                }
            }
            sp.edit().putString(EXTRA_VALUE_IMEI, TextUtils.isEmpty(result.data) ? "" : result.data).apply();
        } else {
            result.data = saveValue;
            result.code = 0;
        }
        return result;
    }

    /**
     * 设备mac地址是否有效
     *
     * @param macAddress mac地址
     * @return true 有效 ， false 无效
     */
    static boolean isMacAddressValid(String macAddress) {
        return !(TextUtils.isEmpty(macAddress) || TextUtils.equals(macAddress, DEFAULT_MAC_ADDRESS));
    }

    /**
     * 获取 Mac 物理地址
     *
     * @param context 上下文对象
     * @return 返回结果
     */
    static CommonResult<String> getDeviceMacAddress(Context context) {
        CommonResult<String> result = new CommonResult<>();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A stored MAC is returned with code 0 without a validity check; the caller applies
        // isMacAddressValid.
        String value = sp.getString(EXTRA_VALUE_MAC_ADDRESS, "");
        if (TextUtils.isEmpty(value)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // From API 24 only the interface named wlan0 is read; if none exists nothing
                    // is cached and code stays -1.
                    List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface nif : all) {
                        if (!nif.getName().equalsIgnoreCase("wlan0")) {
                            continue;
                        }
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null) {
                            // A wlan0 with no hardware address yields the default address, still
                            // with code 0.
                            result.data = DEFAULT_MAC_ADDRESS;
                        } else {
                            StringBuilder macText = new StringBuilder();
                            for (byte b : macBytes) {
                                // Each byte becomes two upper-case hex digits plus a colon, e.g.
                                // bytes 0x0A, 0x1B give "0A:1B:".
                                macText.append(String.format("%02X:", b));
                            }
                            if (macText.length() > 0) {
                                // Drops the trailing colon left by the loop, so "0A:1B:" becomes
                                // "0A:1B".
                                macText.deleteCharAt(macText.length() - 1);
                            }
                            result.data = macText.toString();
                        }
                        result.code = 0;
                        // Any value reached here is cached, including the default address.
                        sp.edit().putString(EXTRA_VALUE_MAC_ADDRESS, result.data).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On an exception, errMsg carries its message and code stays -1 unless wlan0
                    // was already handled.
                    result.errMsg = e.getMessage();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    // On API 23 the address is the first line of the wlan0 sysfs file.
                    File file = new File("/sys/class/net/wlan0/address");
                    try (FileReader fileReader = new FileReader(file)) {
                        // readLine gives null for an empty file; code is still 0, but isSuccess
                        // fails because data is null.
                        result.data = new BufferedReader(fileReader).readLine();
                        result.code = 0;
                        sp.edit().putString(EXTRA_VALUE_MAC_ADDRESS, result.data).apply();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    result.errMsg = e.getMessage();
                }
            } else {
                // Below API 23 the MAC comes from WifiInfo, upper-cased with a fixed English
                // locale so the letters do not depend on the device language.
                WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiMan == null) {
                    // Without a WifiManager the default is cached, but code stays -1.
                    result.data = DEFAULT_MAC_ADDRESS;
                    sp.edit().putString(EXTRA_VALUE_MAC_ADDRESS, result.data).apply();
                } else {
                    WifiInfo info = wifiMan.getConnectionInfo();
                    String macAddress = info.getMacAddress();
                    if (!TextUtils.isEmpty(macAddress)) {
                        result.data = macAddress.toUpperCase(Locale.ENGLISH);
                    } else {
                        result.data = DEFAULT_MAC_ADDRESS;
                    }
                    result.code = 0;
                    sp.edit().putString(EXTRA_VALUE_MAC_ADDRESS, result.data).apply();
                }
            }
        } else {
            result.code = 0;
            result.data = value;
        }
        return result;
    }

    /**
     * 获取设备序列号
     *
     * @return 返回的结果
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    static CommonResult<String> getDeviceSerialNumber() {
        CommonResult<String> result = new CommonResult<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result.data = Build.getSerial();
        } else {
            result.data = Build.SERIAL;
        }
        // Any value other than "unknown", in any letter case, sets code 0; a null serial also
        // passes here but then fails isSuccess.
        if (!"unknown".equalsIgnoreCase(result.data)) {
            result.code = 0;
        }
        return result;
    }

    /**
     * 获取 Android ID
     *
     * @param context 上下文对象
     * @return 结果
     */
    static CommonResult<String> getDeviceAndroidID(Context context) {
        CommonResult<String> result = new CommonResult<>();
        // code is always 0, so success depends only on the setting being non-null.
        result.code = 0;
        result.data = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        return result;
    }
}
