/*
 * Supplies the string key under which an implementation is registered and later looked up.
 */
package com.lanvitor.fengche.sdk.userlibrary;

public interface IKeyGen {


    /**
     * 获取用户环境键值
     */
    String keyOfIMP();



}
