/*
 * Registers two message-center routes, "getMessageTypeList" and "deleteMsgType", which pass a
 * router id, plus a code string for deletion, to static MsgCenterManagerRouter methods. Neither
 * handler reads the null-key context entry that other modules read.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.sysmsglib.MsgCenterManagerRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$MsgCenterManager extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        methodInfoList.add(new MethodInfo(this,
                MsgCenterManagerRouter.class,
                false,
                void.class,
                "getMessageTypeList",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // Only the router id is passed on, so any other keys in the map are ignored by
                // this route.
                MsgCenterManagerRouter.getMessageTypeList(
                        (Integer) paramMap.get("__RouterId__")
                );
                return void.class;
            }
        });
        methodInfoList.add(new MethodInfo(this,
                MsgCenterManagerRouter.class,
                false,
                void.class,
                "deleteMsgType",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("code", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // code is passed through without checks; an absent entry arrives as null.
                MsgCenterManagerRouter.deleteMsgType(
                        (Integer) paramMap.get("__RouterId__"),
                        (String) paramMap.get("code")
                );
                return void.class;
            }
        });
    }
}
