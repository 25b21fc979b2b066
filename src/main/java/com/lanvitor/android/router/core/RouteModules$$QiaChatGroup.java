/*
 * Registers one route, "open", that passes a context, a room id, a title and an extra map from the
 * parameter map to HermesRouter.QiaChatGroupRouter.openGroupChat.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.chat.ui.HermesRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$QiaChatGroup extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        methodInfoList.add(new MethodInfo(this,
                HermesRouter.QiaChatGroupRouter.class,
                false,
                void.class,
                "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("roomId", String.class, false),
                        new MethodInfo.ParamInfo("title", String.class, true),
                        new MethodInfo.ParamInfo("extra", Map.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // An absent title or extra entry reaches openGroupChat as null; the raw Map cast
                // does not check key or value types.
                HermesRouter.QiaChatGroupRouter.openGroupChat(
                        (Context) paramMap.get(null),
                        (String) paramMap.get("roomId"),
                        (String) paramMap.get("title"),
                        (Map) paramMap.get("extra")
                );
                return void.class;
            }
        });
    }
}
