/*
 * Reads facts about the host app and device for log uploads through Cuckoo's application. One
 * package-info lookup serves both the signature hash and the version code. Each public method
 * turns a failed lookup into an empty string instead of throwing, while the root check only probes
 * the file system.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.lanvitor.android.sdk.cuckoo.Cuckoo;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app and device facts that a log upload carries.
 */
public final class AppUtils {

    /**
     * Looks up the app's own package; the flags select extra parts such as signatures, and 0 gives
     * the basic info.
     */
    private static PackageInfo packageInfo(int flags) throws PackageManager.NameNotFoundException {
        return Cuckoo.getApplication().getPackageManager().getPackageInfo(Cuckoo.getApplication().getPackageName(), flags);
    }

    /**
     * MD5 of the app's signing certificate in hex, "" when it has none.
     */
    public static String getAppSignatureMD5() {
        try {
            Signature[] signatures = packageInfo(PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            // Only the first certificate is hashed; each of the 16 digest bytes becomes two
            // upper-case hex digits, so the result is 32 characters, e.g. byte 0x0A gives "0A".
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Whether an su binary is on the device.
     */
    public static boolean isDeviceRooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/vendor/bin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The id that maps crash stacks of this build to its code: the app's version code.
     */
    public static String getMappingCode() {
        try {
            return String.valueOf(packageInfo(0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
