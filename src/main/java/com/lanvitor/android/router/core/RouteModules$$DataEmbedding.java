/*
 * Registers two analytics routes whose handlers read string and int values from a parameter map
 * and pass them to MobStat's static event and page-tracking calls. Each MethodInfo pairs a route
 * name and a ParamInfo list with an anonymous invoke override, and onAddMethods appends both
 * entries, in order, to the list it is given.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.mobstat.lib.MobStat;

import java.util.List;
import java.util.Map;

class RouteModules$$DataEmbedding extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        // The route named "open" reaches MobStat.onEvent; the route name and the called method are
        // set independently.
        methodInfoList.add(new MethodInfo(this,
                MobStat.class,
                false,
                void.class,
                "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("typeId", String.class, false),
                        new MethodInfo.ParamInfo("vals", String.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                MobStat.onEvent(
                        (String) paramMap.get("typeId"),
                        (String) paramMap.get("vals")
                );
                // Returns the Class object for void as a marker instead of null.
                return void.class;
            }
        });
        methodInfoList.add(new MethodInfo(this,
                MobStat.class,
                false,
                void.class,
                "trackPage",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("pageID", String.class, false),
                        new MethodInfo.ParamInfo("pageType", int.class, false),
                        new MethodInfo.ParamInfo("pageAction", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // pageType is read as Integer, so a Long or Double stored under that key throws
                // ClassCastException at this cast.
                MobStat.onTrackPage(
                        (String) paramMap.get("pageID"),
                        (Integer) paramMap.get("pageType"),
                        (String) paramMap.get("pageAction")
                );
                return void.class;
            }
        });
    }
}
