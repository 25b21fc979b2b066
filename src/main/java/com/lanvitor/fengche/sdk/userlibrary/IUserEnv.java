/*
 * Declares a user environment of type T that can be replaced, read and cleared, and registered by
 * its key.
 */
package com.lanvitor.fengche.sdk.userlibrary;

public interface IUserEnv<T> extends IKeyGen {


    /**
     * 重新注入环境
     */
    void reInjectUserExt(T item);


    /**
     * 获取用户环境
     */
    T getUserExt();

    /**
     * 清除用户环境
     */
    void clearUserExt();

    @Override
    String keyOfIMP();



}
