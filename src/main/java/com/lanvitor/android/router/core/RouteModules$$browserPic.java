/*
 * Registers one routable method, "open", whose invoke takes a name-keyed parameter map and hands
 * the Context and the photo-browser values to PhotoBrowser.browsePhoto. onAddMethods appends this
 * MethodInfo to the list it is given.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.media.router.PhotoBrowser;

import java.util.List;
import java.util.Map;

class RouteModules$$browserPic extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        methods.add(new MethodInfo(this, PhotoBrowser.class, false, void.class,
                "open",
                new MethodInfo.ParamInfo[]{
                        new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("pics", String[].class, false),
                        new MethodInfo.ParamInfo("index", Integer.class, true),
                        new MethodInfo.ParamInfo("enableDelete", Integer.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // The Context is stored under the null key, not under a name. Each other value is
                // cast to its declared type, so an entry of another type throws ClassCastException
                // here.
                PhotoBrowser.browsePhoto((Context) paramsMap.get(null),
                        (Integer) paramsMap.get("__RouterId__"),
                        (String[]) paramsMap.get("pics"),
                        (Integer) paramsMap.get("index"),
                        (Integer) paramsMap.get("enableDelete"));
                return void.class;
            }
        });
    }
}
