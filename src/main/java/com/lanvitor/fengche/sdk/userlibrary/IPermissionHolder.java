/*
 * Declares a holder that builds its permission set from a T, drops old permission data and returns
 * the permissions as strings.
 */
package com.lanvitor.fengche.sdk.userlibrary;

import android.support.annotation.NonNull;

import com.lanvitor.android.sdk.permissioncenter.PermissionInterface;

import java.util.Set;

/**
 * 用户权限持有者
 *
 */
public interface IPermissionHolder<T extends IUserPermissions> extends PermissionInterface,IKeyGen{

    /**
     * 生成用户权限树
     */
    void generatorUserPermissions(T permissions);


    /**
     * 清除旧权限资源
     */
    void clearOldPermissionResource();

    /**
     * 返回权限数组
     * @return 用户权限数组
     */
    @NonNull
    Set<String> getPermissionArray();

    /**
     * UserContextImp stores holders and user environments in one map by this key, so it must
     * differ from the key of every registered environment.
     */
    @Override
    String keyOfIMP();


}
