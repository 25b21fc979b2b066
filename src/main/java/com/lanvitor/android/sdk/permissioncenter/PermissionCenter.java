/*
 * Keeps a map from channel name to the PermissionInterface registered for it, in one lazily
 * created instance. The nested router answers permission queries by looking up the channel's
 * holder, returning the answer and also sending it through Router.invokeCallback.
 */
package com.lanvitor.android.sdk.permissioncenter;

import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限中心：每个渠道登记它的用户权限持有者，路由 permissionCenter 按渠道查询。
 */
public class PermissionCenter {
    private static PermissionCenter instance;

    private final Map<String, PermissionInterface> holders = new HashMap<>();

    public static PermissionCenter getInstance() {
        if (instance == null) {
            instance = new PermissionCenter();
        }
        return instance;
    }

    private PermissionCenter() {
    }

    public void registerPermission(String channel, PermissionInterface permission) {
        // Registering a channel again replaces its earlier holder. Passing null unregisters
        // nothing, since it is stored as the holder.
        holders.put(channel, permission);
    }

    public PermissionInterface getPermission(String channel) {
        return holders.get(channel);
    }

    /**
     * 提供外部权限统一查询模块：结果既返回，也通过路由回调返回；没有登记的渠道没有任何权限
     */
    public static class PermissionCenterRouter {

        public static boolean hasPermission(int callbackId, String channel, String permission) {
            PermissionInterface holder = PermissionCenter.getInstance().getPermission(channel);
            // An unregistered channel yields false without asking any holder.
            boolean has = holder != null && holder.hasPermission(permission);
            Map<String, Object> map = new HashMap<>();
            map.put("hasPermission", has);
            // The callback is sent before the method returns, so both ways of getting the answer
            // see the same value.
            Router.invokeCallback(callbackId, map);
            return has;
        }

        public static Map<String, Integer> getPermissions(int callbackId, String channel) {
            PermissionInterface holder = PermissionCenter.getInstance().getPermission(channel);
            // An unregistered channel gets a fresh empty map. A registered channel's map is passed
            // as its holder returns it.
            Map<String, Integer> permissions = holder == null ? new HashMap<String, Integer>() : holder.getPermissions();
            Map<String, Object> map = new HashMap<>();
            map.put("permissions", permissions);
            Router.invokeCallback(callbackId, map);
            return permissions;
        }
    }
}
