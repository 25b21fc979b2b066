package com.lanvitor.fengche.sdk.userlibrary;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 用户环境上下文
 */
public interface UserContext<K,V extends IUserPermissions> {
    /**
     * 注册用户环境
     */
    UserContext<K,V> registerUserEnv(@NonNull IUserEnv<K> userEnv);

    /**
     * 注册权限持有者
     */
    UserContext<K,V> registerPermissionHolder(@NonNull IPermissionHolder<V> permissionHolder);

    /**
     * 返回用户环境实项
     */
    @Nullable
    IUserEnv<K> getUserIMP(String userEnvUniqueKey);

    /**
     * 返回权限持有者项
     */
    @Nullable
    IPermissionHolder<V> getPermissionIMP(String permissionUniqueKey);


}
