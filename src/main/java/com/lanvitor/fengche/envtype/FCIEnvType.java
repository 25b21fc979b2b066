/*
 * The contract a host environment provider implements; HostEnvContext turns getHostEnv into a
 * number and passes getHostMap straight through.
 */
package com.lanvitor.fengche.envtype;

import android.support.annotation.NonNull;

import java.util.Map;

public interface FCIEnvType {
    /**
     * 获取当前环境主机配置信息
     */
    @NonNull
    Map<String,String> getHostMap();


    @NonNull
    String getHostEnv();
}
