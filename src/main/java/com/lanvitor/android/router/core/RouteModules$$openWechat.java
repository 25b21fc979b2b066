/*
 * Registers two parameterless routes, "qrScan" and "home". Each forwards the value under the null
 * key to the matching OpenWechatRouter static method and returns void.class.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.shareaction.open.OpenWechatRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$openWechat extends com.lanvitor.android.router.core.BaseModule {

    protected void onAddMethods(List<MethodInfo> methodInfos) {
        methodInfos.add(new MethodInfo(this, OpenWechatRouter.class, false, void.class, "qrScan",
                new MethodInfo.ParamInfo[]{}) {
            public Object invoke(Map<String, Object> params) {
                // The null-key value is cast to Activity, not Context. A caller that supplies only
                // an application Context therefore gets a ClassCastException.
                OpenWechatRouter.qrScan((android.app.Activity) params.get(null));
                return void.class;
            }
        });
        methodInfos.add(new MethodInfo(this, OpenWechatRouter.class, false, void.class, "home",
                new MethodInfo.ParamInfo[]{}) {
            public Object invoke(Map<String, Object> params) {
                OpenWechatRouter.home((android.app.Activity) params.get(null));
                return void.class;
            }
        });
    }

}
