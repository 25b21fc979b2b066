/*
 * Looks up an env value in FCAppRuntimeEnv and returns "" instead of null or empty, whether the
 * key or the stored value is the empty one.
 */
package com.lanvitor.fengche.envtype;

import android.text.TextUtils;

/**
 * des:环境基本信息提供者
 */

public class FCEnvRouterImp{

    public static String obtainUserInfoByKey(String key){
        if (TextUtils.isEmpty(key)){
            return "";
        }
        String value = FCAppRuntimeEnv.getENV().getEnvValue(key);
        if (TextUtils.isEmpty(value)){
            return "";
        }else {
            return value;
        }
    }
}
