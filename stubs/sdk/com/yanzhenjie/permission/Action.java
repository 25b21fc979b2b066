package com.yanzhenjie.permission;

/**
 * Stand-in for AndPermission 2.0.x (com.yanzhenjie:permission, not served): what a permission request
 * answers with (the permissions granted, or those denied).
 */
public interface Action<T> {

    void onAction(T data);
}
