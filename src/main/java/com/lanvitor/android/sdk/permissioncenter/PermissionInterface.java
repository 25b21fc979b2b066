/*
 * The channel's user permissions, as queried by PermissionCenter's router, either one at a time or
 * as a whole map.
 */
package com.lanvitor.android.sdk.permissioncenter;

import java.util.Map;

/**
 * A holder of the signed-in user's permissions, as the permission center asks it.
 */
public interface PermissionInterface {

    boolean hasPermission(String permission);

    /**
     * Each permission the user has, mapped to 1.
     */
    Map<String, Integer> getPermissions();
}
