/*
 * Registers one parameterless route, "open". It starts
 * SysMsgSdk.MessageSubscribeSettingActivityRouter with the Context stored under the null key and
 * returns void.class.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.sysmsglib.SysMsgSdk;

import java.util.List;
import java.util.Map;

class RouteModules$$oldMsgSetting extends com.lanvitor.android.router.core.BaseModule {

    protected void onAddMethods(List<MethodInfo> methodInfos) {
        methodInfos.add(new MethodInfo(this, SysMsgSdk.MessageSubscribeSettingActivityRouter.class, false, void.class, "open",
                new MethodInfo.ParamInfo[]{}) {
            public Object invoke(Map<String, Object> params) {
                // The empty ParamInfo array means the null-key Context is the only input this
                // route reads.
                SysMsgSdk.MessageSubscribeSettingActivityRouter.start((android.content.Context) params.get(null));
                return void.class;
            }
        });
    }

}
