/*
 * Stores the current user's permission strings in a copy-on-write set. generatorUserPermissions
 * rebuilds the set from the User's raw permissions, normalized through
 * DeviceNameUtils.replaceDashes, and hasPermission, getPermissionArray and getPermissions read it.
 * getInstance returns a new holder each call; FCAppRuntimeEnv registers one with UserContextImp.
 */
package com.lanvitor.fengche.envtype;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;

import com.lanvitor.fengche.model.login.User;
import com.lanvitor.fengche.sdk.userlibrary.IPermissionHolder;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.DeviceNameUtils;

public class PermissionHolderIMP implements IPermissionHolder<User> {

    /**
     * 用户的权限数组
     */
    private final CopyOnWriteArraySet<String> permissions = new CopyOnWriteArraySet<>();

    @Override
    public String keyOfIMP() {
        return getClass().getSimpleName();
    }

    private PermissionHolderIMP(){

    }

    public static PermissionHolderIMP getInstance(){
        return new PermissionHolderIMP();
    }

    @Override
    public void generatorUserPermissions(User userExt) {
        // A nil user leaves the existing permissions untouched; only clearOldPermissionResource
        // empties them.
        if (!userExt.isNil()){
            // The normalized set is built fully before the live set is cleared, and duplicates
            // that become equal after normalization collapse into one entry.
            Set<String> newPermissions = new ArraySet<>();
            for (String permission : userExt.getRawUserPermission()) {
                newPermissions.add(DeviceNameUtils.replaceDashes(permission));
            }
            permissions.clear();
            permissions.addAll(newPermissions);
        }
    }

    @NonNull
    @Override
    public Set<String> getPermissionArray() {
        // Returns the live set itself, so changes made through it alter this holder.
        return permissions;
    }


    @Override
    public void clearOldPermissionResource() {
        permissions.clear();
    }

    @Override
    public boolean hasPermission(String permission) {
        // Compares against the normalized strings, so the caller must pass the permission in that
        // form.
        return permissions.contains(permission);
    }

    @Override
    public Map<String, Integer> getPermissions() {
        // Maps each permission to 1; for example {"a", "b"} becomes {a=1, b=1}.
        Map<String, Integer> map = new ArrayMap<>();
        for (String item : permissions){
            map.put(item, 1);
        }
        return map;
    }
}
