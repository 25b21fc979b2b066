/*
 * Registers one "open" route that passes a router id, an image URL, a width and a height to
 * PhotoTailor.tailorPhoto, returning void.class.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.media.router.PhotoTailor;

import java.util.List;
import java.util.Map;

class RouteModules$$cutImage extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        methods.add(new MethodInfo(this, PhotoTailor.class, false, void.class,
                "open",
                new MethodInfo.ParamInfo[]{
                        new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("imageUrl", String.class, false),
                        new MethodInfo.ParamInfo("width", String.class, false),
                        new MethodInfo.ParamInfo("height", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // No Context is taken from the null key. Width and height are declared and
                // forwarded as Strings, so they are not converted to numbers here.
                PhotoTailor.tailorPhoto((Integer) paramsMap.get("__RouterId__"),
                        (String) paramsMap.get("imageUrl"),
                        (String) paramsMap.get("width"),
                        (String) paramsMap.get("height"));
                return void.class;
            }
        });
    }
}
