package com.lanvitor.fengche.sdk.userlibrary;

import android.support.annotation.NonNull;
import android.support.v4.util.ArraySet;

/**
 * 用户权限格式
 *
 */
public interface IUserPermissions {


    /**
     * 返回与原始数据类型相似的数据结构
     */
    @NonNull
    ArraySet<String> getRawUserPermission();




}
