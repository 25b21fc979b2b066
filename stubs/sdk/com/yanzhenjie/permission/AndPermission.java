package com.yanzhenjie.permission;

import android.content.Context;

/**
 * Stand-in for AndPermission 2.0.x (com.yanzhenjie:permission, not served): the members the app calls,
 * {@code AndPermission.with(context).runtime().permission(...).onGranted(...).onDenied(...).start()}.
 * The request goes through the platform's runtime permission check and, for what is not granted yet,
 * its permission request ({@link PermissionRequest}).
 */
public final class AndPermission {

    private final Context context;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public PermissionRequest runtime() {
        return new PermissionRequest(context);
    }
}
