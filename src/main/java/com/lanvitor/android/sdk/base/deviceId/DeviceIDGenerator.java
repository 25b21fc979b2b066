/*
 * Exposed as the singleton INSTANCE: createDeviceId tries IDUtils sources in turn and returns the
 * first one that passes CommonResult.isSuccess. Each chosen value is written to the ID file
 * through UUIDFileCreator, so later calls return it from the first branch. Exceptions from the
 * IMEI, MAC and Android ID lookups are printed and treated as failure, so the chain moves on.
 */
package com.lanvitor.android.sdk.base.deviceId;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

/**
 * 设备标识码生成器
 * 调用 createDeviceId 生成标识码
 * <p>
 * 依次尝试：已保存的标识码文件、IMEI/MEID、Mac 地址、序列号、Android ID，
 * 都失败时生成 UUID；取到的标识码会写入文件。
 */
public class DeviceIDGenerator implements IDGenerator {

    private DeviceIDGenerator() {
    }

    public static final IDGenerator INSTANCE = new DeviceIDGenerator();

    @Override
    public String createDeviceId(Context context) {
        // An empty file read falls through to the lookups instead of being returned.
        if (UUIDFileCreator.isUUidFileExist()) {
            String result = UUIDFileCreator.getUUIDFromFile();
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        // If a later lookup throws, result keeps the earlier failed value, so the following
        // isSuccess check still fails.
        CommonResult<String> result = null;
        try {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
                result = IDUtils.getDeviceIMEI(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null && result.isSuccess()) {
            UUIDFileCreator.writerIDToFile(result.data);
            return result.data;
        }
        try {
            result = IDUtils.getDeviceMacAddress(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The MAC must also pass isMacAddressValid; colons are then stripped, e.g.
        // AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
        if (result != null && result.isSuccess() && IDUtils.isMacAddressValid(result.data)) {
            String mac = result.data.replace(":", "");
            UUIDFileCreator.writerIDToFile(mac);
            return mac;
        }
        // This call is not wrapped in try, so an exception here reaches the caller.
        result = IDUtils.getDeviceSerialNumber();
        if (result != null && result.isSuccess()) {
            UUIDFileCreator.writerIDToFile(result.data);
            return result.data;
        }
        try {
            result = IDUtils.getDeviceAndroidID(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null && result.isSuccess()) {
            UUIDFileCreator.writerIDToFile(result.data);
            return result.data;
        }
        // Reached only when every lookup failed; the new UUID is saved so later calls reuse it.
        return UUIDFileCreator.createUUIDToFile();
    }

}
