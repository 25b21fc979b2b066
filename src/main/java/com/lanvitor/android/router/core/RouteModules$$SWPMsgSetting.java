/*
 * Registers one route, "open", that passes a context, a Boolean onlyOneLevel and a String
 * switchColor to MsgSettingRouter.openSetting.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.sysmsglib.MsgSettingRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$SWPMsgSetting extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        methodInfoList.add(new MethodInfo(this,
                MsgSettingRouter.class,
                false,
                void.class,
                "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("onlyOneLevel", Boolean.class, true),
                        new MethodInfo.ParamInfo("switchColor", String.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // onlyOneLevel is cast to Boolean, so an absent entry is passed as null rather
                // than false, and a string such as "true" throws ClassCastException.
                MsgSettingRouter.openSetting(
                        (Context) paramMap.get(null),
                        (Boolean) paramMap.get("onlyOneLevel"),
                        (String) paramMap.get("switchColor")
                );
                return void.class;
            }
        });
    }
}
