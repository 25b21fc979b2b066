/*
 * Answers the upgrade's questions about the device: which version is running, how two dotted
 * versions order, whether a network or Wi-Fi connection is up, and whether notifications are
 * allowed. It also opens the system installer on a package. The version and network checks read
 * the shared Prome context and config.
 */
package com.lanvitor.android.sdk.prome.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.lanvitor.android.sdk.prome.Prome;

import java.io.File;

/**
 * What the upgrade asks of the device: the running version, the network, notifications, and the
 * package installer.
 */
public class PlatformUtils {

    /**
     * The version checked against: Prome.config's appVersion when set, else the app's versionName.
     */
    public static String getAppVersion() {
        // A null or empty configured version falls through to the installed versionName.
        if (!TextUtils.isEmpty(Prome.config.getAppVersion())) {
            return Prome.config.getAppVersion();
        }
        Context context = Prome.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the lookup fails the version is empty. versionCompare reads that as a single
            // part equal to 0.
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("2.10" is newer than "2.9"; a missing part
     * counts as 0): negative when current is older than other, 0 when equal, positive when newer.
     */
    public static int versionCompare(String current, String other) {
        String[] a = current.split("\\.");
        String[] b = other.split("\\.");
        // Example: "2.10" against "2.9" finds 2 equal to 2, then 10 greater than 9, and returns 1.
        // "1.0" against "1" pads the missing part with 0 and returns 0.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            // A part that is not a number counts as 0, so "2.beta" compares equal to "2.0".
            return 0;
        }
    }

    /**
     * Hands the package to the system installer through PromeFileProvider.
     */
    public static void installApk(Context context, File apk) {
        // The authority must match a FileProvider declared with the package name plus
        // .prome.fileprovider, or getUriForFile throws. The read grant lets the installer open the
        // content URI, and NEW_TASK allows starting from a non-activity context.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".prome.fileprovider", apk),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static boolean hasNetwork() {
        NetworkInfo network = activeNetwork();
        return network != null && network.isConnected();
    }

    public static boolean isNetworkOnWifiType() {
        NetworkInfo network = activeNetwork();
        // Only a connected network of the Wi-Fi type counts, so mobile data gives false.
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) Prome.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
