/*
 * Registers one route, "open", that passes a context, a router id and three strings (user id, room
 * id and shop code) to CustomerProfileActivity.CustomerProfileRouter.openCustomerProfile.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.chat.ui.user.CustomerProfileActivity;

import java.util.List;
import java.util.Map;

class RouteModules$$QiachatCustomerProfile extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        methodInfoList.add(new MethodInfo(this,
                CustomerProfileActivity.CustomerProfileRouter.class,
                false,
                void.class,
                "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("userId", String.class, false),
                        new MethodInfo.ParamInfo("roomId", String.class, false),
                        new MethodInfo.ParamInfo("shopCode", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // The three strings share one type, so swapping their reads would still compile
                // but send each value to the wrong parameter; keep this order aligned with
                // openCustomerProfile's signature.
                CustomerProfileActivity.CustomerProfileRouter.openCustomerProfile(
                        (Context) paramMap.get(null),
                        (Integer) paramMap.get("__RouterId__"),
                        (String) paramMap.get("userId"),
                        (String) paramMap.get("roomId"),
                        (String) paramMap.get("shopCode")
                );
                return void.class;
            }
        });
    }
}
