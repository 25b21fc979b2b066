/*
 * Registers fetch and fetchDetail routes that pass an app name and the caller id to
 * SysMsgUnreadRouter. Unlike the su_ modules, neither route reads a Context from the map's null
 * key. appName is declared before __RouterId__, which matches the argument order of both calls.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.sysmsglib.SysMsgUnreadRouter;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$unreadMessageCount extends BaseModule{

    RouteModules$$unreadMessageCount(){

    }

    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.sysmsglib.SysMsgUnreadRouter.fetchUnread
        methodInfos.add(new MethodInfo(this, SysMsgUnreadRouter.class, false, void.class, "fetch", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("appName", String.class, false),
                new MethodInfo.ParamInfo("__RouterId__", int.class, false)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // The route name fetch differs from the Java method fetchUnread called here.
                SysMsgUnreadRouter.fetchUnread((String) params.get("appName"), (Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
        //com.lanvitor.sysmsglib.SysMsgUnreadRouter.fetchDetail
        methodInfos.add(new MethodInfo(this, SysMsgUnreadRouter.class, false, void.class, "fetchDetail", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("appName", String.class, false),
                new MethodInfo.ParamInfo("__RouterId__", int.class, false)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // appName is cast to String, and a missing entry passes null.
                SysMsgUnreadRouter.fetchDetail((String) params.get("appName"), (Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
