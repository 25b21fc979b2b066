/*
 * Registers a "getUser" route on the nested UserCenter.UserCenterRouter class, declared to return
 * UserInterface. Its invoke passes the caller id and a channel string and returns the call's
 * result as is, so callers receive that object directly rather than void.class.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.usercenter.UserCenter;
import com.lanvitor.android.sdk.usercenter.UserInterface;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$userCenter extends BaseModule{

    RouteModules$$userCenter(){

    }

    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.android.sdk.usercenter.UserCenter$UserCenterRouter.getUser
        methodInfos.add(new MethodInfo(this, UserCenter.UserCenterRouter.class, false, UserInterface.class, "getUser", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                new MethodInfo.ParamInfo("channel", String.class, false)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // No Context is read from the map.
                return UserCenter.UserCenterRouter.getUser((Integer) params.get("__RouterId__"), (String) params.get("channel"));
            }
        });
    }
}
