/*
 * Tells whether this process appears in the ActivityManager's running-process list under the app's
 * package name.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppStatus {
    public static boolean isAppAlive(Context context) {
        int myPid = android.os.Process.myPid();
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : list) {
            // Both the pid and the process name must match, so a secondary process of the app,
            // whose name is not the bare package name, gets false.
            if (process.pid == myPid && packageName.equals(process.processName))
                return true;
        }
        return false;
    }
}
