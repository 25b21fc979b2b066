/*
 * Registers one route, "open". It reads a Context from the null key plus the "type" and "title"
 * strings, passes them to TabMsgListActivity.NewMsgListRouter.open, and returns void.class.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.sysmsglib.TabMsgListActivity;

import java.util.List;
import java.util.Map;

class RouteModules$$msgCenterTab extends com.lanvitor.android.router.core.BaseModule {

    protected void onAddMethods(List<MethodInfo> methodInfos) {
        methodInfos.add(new MethodInfo(this, TabMsgListActivity.NewMsgListRouter.class, false, void.class, "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("type", java.lang.String.class, false),
                        new MethodInfo.ParamInfo("title", java.lang.String.class, false)}) {
            public Object invoke(Map<String, Object> params) {
                // If "type" or "title" holds something other than a String, its cast throws
                // ClassCastException before open runs.
                TabMsgListActivity.NewMsgListRouter.open((android.content.Context) params.get(null), (java.lang.String) params.get("type"), (java.lang.String) params.get("title"));
                return void.class;
            }
        });
    }

}
