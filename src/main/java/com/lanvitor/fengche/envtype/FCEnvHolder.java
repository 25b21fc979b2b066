/*
 * Assembles the RN-config map. It takes token, account, id, iid and shop code from the User
 * registered under UserHolderIMP's key, app values from FCAppRuntimeEnv, the numeric host
 * environment from HostEnvContext, and an APP_VIN_SUPPORT flag. The class keeps no state, and
 * getInstance returns a new object on every call.
 */
package com.lanvitor.fengche.envtype;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lanvitor.fengche.model.login.User;
import com.lanvitor.fengche.sdk.userlibrary.UserContext;
import com.lanvitor.fengche.sdk.userlibrary.UserContextImp;

import java.util.Map;

/**
 * des:软件运行环境信息储存容器
 */

public class FCEnvHolder {

    public static FCEnvHolder getInstance(){
        return new FCEnvHolder();
    }

    /**
     * 组装RN-config map配置资源
     */
    public Map<String,Object> makeRNConfigModule(){
        Map<String,Object> map = new ArrayMap<>();
        UserContext userContext = UserContextImp.getInstance();
        // The lookup key is UserHolderIMP's simple class name, the same key its keyOfIMP returns.
        // User fields are skipped when no holder is registered or its User reports isNil.
        if (userContext.getUserIMP(UserHolderIMP.class.getSimpleName())!=null
                && !((User) userContext.getUserIMP(UserHolderIMP.class.getSimpleName()).
                        getUserExt()).isNil()){
            User user = (User) userContext.getUserIMP(UserHolderIMP.class.getSimpleName()).getUserExt();
            map.put("userToken", user.getToken());
            map.put("loginAccount",user.getLoginName());
            map.put("id",user.getId());
            map.put("iid",user.getIid());
            map.put("shopCode",user.getStore());
        }

        // These values stay null in the map when the env key was never set.
        map.put("primaryColor",FCAppRuntimeEnv.getENV().getEnvValue("primaryColor"));
        map.put("appVersion",FCAppRuntimeEnv.getENV().getEnvValue("versionName"));
        map.put("appName",FCAppRuntimeEnv.getENV().getEnvValue("appName"));
        map.put("appScheme",FCAppRuntimeEnv.getENV().getEnvValue("appSchema"));

        // Puts 0 for test, 1 for online and 2 for prepub, as mapped by HostEnvContext.
        map.put("env", HostEnvContext.getInstance().getHostEnvType());

        String channelName = FCAppRuntimeEnv.getENV().getEnvValue("channelName");
        // 1 only when channelName is exactly "dfc"; a missing channel or any other name gives 0.
        map.put("APP_VIN_SUPPORT",TextUtils.equals(channelName, "dfc")?1:0);
        return map;
    }

}
