/*
 * Collects device and app facts as display strings for reports: CPU ABI, app name and version, OS
 * version, model and brand, pad or phone class, real screen size, battery, external storage, RAM,
 * network type, Wi-Fi MAC and a device id. Instance getters read through the Context given to the
 * constructor. getRealScreenSize, getNetType and byte2FitMemorySize are static and take what they
 * need as arguments. Byte counts from StatFs and /proc/meminfo are turned into text by
 * byte2FitMemorySize. getDeviceId walks a chain of id sources and caches the result in the static
 * sDeviceId.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.lanvitor.android.sdk.cuckoo.Cuckoo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public final class DeviceInfoCollector {

    public final static int BYTE = 1;
    public final static int KB = 1024 * BYTE;
    public final static int MB = 1024 * KB;
    /**
     * 1024^3 = 1,073,741,824 still fits in an int. byte2FitMemorySize uses these same thresholds
     * as literals.
     */
    public final static int GB = 1024 * MB;

    private final Context context;
    /**
     * Shared by every instance. Once set, getDeviceId returns it without consulting any source
     * again.
     */
    private static String sDeviceId;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    /**
     * @return CPU架构
     */
    public String getCpuType() {
        // SUPPORTED_ABIS exists from Lollipop and lists ABIs in order of preference, so element 0
        // is the primary one. Older releases only have the single CPU_ABI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] cpuAbis = Build.SUPPORTED_ABIS;
            return (cpuAbis == null || cpuAbis.length <= 0) ? "unknown" : cpuAbis[0];
        } else {
            String cpuAbi = Build.CPU_ABI;
            return TextUtils.isEmpty(cpuAbi) ? "unknown" : cpuAbi;
        }
    }

    /**
     * @return 手机软件版本号
     */
    public String getAppVersionName() {
        String versionName = "unknown";
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }
        return versionName;
    }

    /**
     * @return APP 的名称
     */
    public String getAppName() {
        // Returns "" when the package lookup fails. A non-zero labelRes is resolved through the
        // resources of Cuckoo.getApplication() rather than this object's context.
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo == null) {
            return "";
        }
        int resId = packageInfo.applicationInfo.labelRes;
        // A labelRes of 0 means the label is a literal string rather than a resource.
        if (resId == 0) {
            return packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        }
        return Cuckoo.getApplication().getResources().getString(resId);
    }

    /**
     * Flags 0 request no extra details. A NameNotFoundException is printed and yields null, which
     * both callers here turn into a fallback value.
     */
    @SuppressLint("WrongConstant")
    public PackageInfo getPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * @return 系统版本号
     */
    public String getSDKVersionName() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * @return 系统编号
     */
    public int getSDKVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * @return 设备型号
     */
    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * @return 设备品牌
     */
    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * @return 手机将会被区分为"pad" 和 "phone"
     */
    public String getDeviceName() {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // Masking keeps only the size class, and LARGE or XLARGE count as "pad". A normal-size
        // screen (2) gives "phone", while a large one (3) gives "pad".
        return ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) ? "pad"
                : "phone";
    }

    /**
     * @return 分辨率
     */
    public String getScreenResolution() {
        Point size = getRealScreenSize(context);
        // For example, a 1080 by 2340 display gives "1080*2340".
        return size.x + "*" + size.y;
    }

    /**
     * @return size
     */
    public static Point getRealScreenSize(Context context) {
        // Returns (0,0) when no WindowManager is available. If something inside the outer try
        // throws, the point keeps whatever it held by then.
        Point size = null;
        try {
            size = new Point();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return size;
            }
            Display realDisplayMetrics = windowManager.getDefaultDisplay();
            // getRealSize, available from API 17, reports the full display size. Earlier releases
            // reach the hidden getRawWidth/getRawHeight through reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                realDisplayMetrics.getRealSize(size);
            } else {
                try {
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    size.set(
                            (Integer) mGetRawW.invoke(realDisplayMetrics),
                            (Integer) mGetRawH.invoke(realDisplayMetrics)
                    );
                } catch (Exception e) {
                    // If reflection fails, the deprecated getWidth/getHeight are used instead.
                    size.set(realDisplayMetrics.getWidth(), realDisplayMetrics
                            .getHeight());
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * @return 电池信息
     */
    public BatterInfo getBatterInfo() {
        return new BatterInfo(context);
    }

    /**
     * @return 磁盘信息 可用/总大小
     */
    @SuppressWarnings("deprecation")
    public String getDisk() {
        // Reports "available/total" for external storage. For example, 3,000,000 free blocks of
        // 4096 bytes make 12,288,000,000 bytes, shown as "11.4GB".
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize;
            long availableBlocks;
            long totalBlocks;
            // The long getters exist from API 18. Before that, the int values are widened into the
            // long locals, so the block products are computed in long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                totalBlocks = stat.getBlockCountLong();
                availableBlocks = stat.getAvailableBlocksLong();
            } else {
                blockSize = stat.getBlockSize();
                totalBlocks = stat.getBlockCount();
                availableBlocks = stat.getAvailableBlocks();
            }
            String totalStr = byte2FitMemorySize(totalBlocks * blockSize);
            // Despite its name, usedStr holds the available space, which comes first in the
            // result.
            String usedStr = byte2FitMemorySize(availableBlocks * blockSize);
            return usedStr + "/" + totalStr;
        }
        // Returned when external storage is not mounted.
        return "\u5b58\u50a8\u5361\u4e0d\u5b58\u5728";
    }

    /**
     * Only the MEDIA_MOUNTED state counts, so a read-only mount is reported as unavailable.
     */
    static boolean externalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * @return 内存信息 meminfo第二、三行之和/总大小
     */
    public String getRam() {
        // Reports the second and third /proc/meminfo values summed, over the first. Each is
        // multiplied by 1024 because the file gives kB.
        String path = "/proc/meminfo";   // 系统内存信息文件
        String memoryTotal = null;
        String memoryFree = null;
        String buffers = null;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            String firstLine = br.readLine();    // 读取meminfo第一行，系统总内存大小
            // Splitting "MemTotal:  3809188 kB" on whitespace gives ["MemTotal:", "3809188",
            // "kB"], so index 1 is the number. 3809188 * 1024 bytes is then shown as "3.6GB".
            memoryTotal = firstLine != null ? firstLine.split("\\s+")[1] : "";
            String secondLine = br.readLine();
            memoryFree = secondLine != null ? secondLine.split("\\s+")[1] : "";
            String thirdLine = br.readLine();
            buffers = thirdLine != null ? thirdLine.split("\\s+")[1] : "";
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A value stays null only when reading threw before reaching it, and that part is then
        // reported as "0GB".
        String totalStr = memoryTotal != null
                ? byte2FitMemorySize(1024 * Long.parseLong(memoryTotal)) : "0GB";

        String memoryUsed = buffers != null
                ? byte2FitMemorySize(1024 * (Long.parseLong(buffers) + Long.parseLong(memoryFree))) : "0GB";

        return memoryUsed + "/" + totalStr;
    }

    /**
     * 字节转换
     *
     * @param byteNum 字节数目
     * @return 转换后的值
     */
    @SuppressLint("DefaultLocale")
    public static String byte2FitMemorySize(final long byteNum) {
        // The fixed zh_CN locale keeps "." as the decimal separator whatever the device locale.
        Locale locale = new Locale("zh", "CN");
        // Each branch rounds to one decimal by scaling by 10, rounding and multiplying by 0.1. So
        // 1536 bytes gives round(15.0) * 0.1 = "1.5KB", while 1023 stays in bytes as "1023.0B".
        if (byteNum < 0) {
            return "shouldn't be less than zero!";
        } else if (byteNum < 1024) {
            return String.format(locale, "%.1fB", Math.round(byteNum * 10.0f) * 0.1f);
        } else if (byteNum < 1048576) {
            return String.format(locale, "%.1fKB", Math.round(byteNum * 10.0f / 1024) * 0.1f);
        } else if (byteNum < 1073741824) {
            return String.format(locale, "%.1fMB", Math.round(byteNum * 10.0f / 1048576) * 0.1f);
        } else {
            return String.format(locale, "%.1fGB", Math.round(byteNum * 10.0f / 1073741824) * 0.1f);
        }
    }

    /**
     * Returns the ConnectivityManager type of the active network, or -1 when there is no service
     * or no active network. Unlike getNetworkType, it does not require the network to be
     * connected.
     */
    @SuppressWarnings("deprecation")
    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return -1;
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null ? ni.getType() : -1;
    }

    @SuppressWarnings("deprecation")
    public String getNetworkType() {
        String netType = "unknown";
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null)
            return netType;
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Without a connected active network the result stays "unknown". The same holds for
        // connected types other than Wi-Fi and mobile.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = "WIFI";

        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            // The subtype name remains the result for any subtype the switch does not list.
            netType = networkInfo.getSubtypeName();
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    netType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    netType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netType = "4G";
                    break;
                default:
                    // Among unlisted subtypes, these three names are still mapped to "3G",
                    // compared case-insensitively.
                    if ("TD-SCDMA".equalsIgnoreCase(netType) ||
                            "WCDMA".equalsIgnoreCase(netType) ||
                            "CDMA2000".equalsIgnoreCase(netType)) {
                        netType = "3G";
                    }
                    break;

            }
        }
        return netType;
    }

    /**
     * 判断当前设备id是否有效
     *
     * @param deviceId
     * @return false 无效， true 有效
     */
    private static boolean isValidDeviceId(String deviceId) {
        // An id is rejected when it is null, blank after trimming, or made of fewer than three
        // distinct characters. So "0000000" and "ababab" fail, while "abc" passes.
        if (deviceId == null) {
            return false;
        }
        String trimId = deviceId.trim();
        if (trimId.length() == 0) {
            return false;
        } else {
            Set<Character> set = new HashSet<>();
            for (int i = 0; i < trimId.length(); i++) {
                set.add(trimId.charAt(i));
            }
            return set.size() >= 3;
        }
    }

    /**
     * 获取设备的mac地址
     *
     * @return mac地址
     */
    @SuppressWarnings("all")
    public String getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Only the interface named wlan0 is read. If it is absent or any call throws, the
                // result is "".
                if (!"wlan0".equalsIgnoreCase(intf.getName())) {
                    continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    // For a byte argument, %02X prints the unsigned value, so (byte) 0xF3 becomes
                    // "F3". The trailing colon is then dropped and the whole string lowercased,
                    // giving "1a:f3:..." style output.
                    buf.append(String.format("%02X:", aMac));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString().toLowerCase();
            }
        } catch (Exception e) {
            // Do nothing
        }
        return "";
    }


    /**
     * 获取设备对应的ID：依次尝试本地存储的ID、IMEI或ANDROID ID、mac地址、ANDROID ID，
     * 都无效时生成随机UUID并进行本地存储
     *
     * @return Device ID.
     */
    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        // Sources are tried in this order: the in-memory cache, the id stored by SpManager,
        // ANDROID_ID on Android Q and later or the IMEI when READ_PHONE_STATE is granted, the
        // wlan0 MAC, ANDROID_ID again, and finally a random UUID.
        if (sDeviceId != null) {
            return sDeviceId;
        }

        // 尝试从本地获取设备ID
        String deviceId = SpManager.getInstance().getDeviceId();
        if (isValidDeviceId(deviceId)) {
            sDeviceId = deviceId;
            return deviceId;
        }
        // 本地没有设备ID,尝试获取IMEI或者ANDROID ID
        try {
            // From Android Q the telephony id is not requested at all, and ANDROID_ID is read in
            // its place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                }
            }
            // A source that returns an invalid id, or throws, just passes control to the next
            // source.
            if (isValidDeviceId(deviceId)) {
                sDeviceId = deviceId;
                return deviceId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //尝试获取Mac地址
        try {
            deviceId = getMacAddress();
            if (isValidDeviceId(deviceId)) {
                sDeviceId = deviceId;
                return deviceId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //尝试获取ANDROID_ID
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (isValidDeviceId(deviceId)) {
                sDeviceId = deviceId;
                return deviceId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //最后生成一个随机UUID作为设备ID，且进行本地存储
        deviceId = UUID.randomUUID().toString();
        // Only the generated UUID is written through SpManager. Ids from the other sources live
        // only in sDeviceId, so a new process runs the chain again.
        SpManager.getInstance().setDeviceId(deviceId);
        sDeviceId = deviceId;
        return deviceId;
    }

    /**
     * Snapshot of the battery state taken at construction. Both fields stay null if no battery
     * broadcast is available.
     */
    public static class BatterInfo {
        public String batteryLevel;
        public String batteryStatus;

        public BatterInfo(Context context) {
            // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
            // without registering anything.
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryIntent != null) {
                // 当前电量
                int level = batteryIntent.getIntExtra("level", 0);
                // 充电状态
                int status = batteryIntent.getIntExtra("status", 0);

                // The raw "level" extra is shown with a percent sign, so 85 becomes "85%".
                this.batteryLevel = level + "%";
                // A full battery counts as charging. Any other status, including the default 0
                // when the extra is missing, does not.
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL;
                this.batteryStatus = isCharging ? "\u6b63\u5728\u5145\u7535" : "\u6ca1\u6709\u5145\u7535";
            }
        }
    }
}
