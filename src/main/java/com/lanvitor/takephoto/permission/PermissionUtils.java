/*
 * Gathers the platform checks that CheckPermission needs, and accepts an Activity or either kind
 * of Fragment as the requester.
 */
package com.lanvitor.takephoto.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * What CheckPermission asks of the system.
 */
class PermissionUtils {

    /**
     * Runtime permissions exist from API 23 (M); before that, install-time grants apply.
     */
    static boolean isOverMallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns the permissions not yet granted, in the order given. The list is empty when all are
     * granted or none were asked for.
     */
    static List<String> findDeniedPemissions(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Support fragments are tried first, then platform fragments. Any other object must be an
     * Activity, or the cast fails.
     */
    static boolean shouldShowRequestPermission(Object object, String permission) {
        if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(permission);
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).shouldShowRequestPermissionRationale(permission);
        }
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, permission);
    }

    /**
     * Treats null the same as an empty list.
     */
    static boolean isEmpty(List<String> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Returns null for an unsupported object, and whatever the fragment's getActivity gives, which
     * is null while the fragment is detached.
     */
    static Activity getActivity(Object object) {
        if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).getActivity();
        }
        return object instanceof Activity ? (Activity) object : null;
    }
}
