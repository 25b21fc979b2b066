/*
 * Registers one route, "open", that forwards the Context from the map's null key, the caller id, a
 * title, text and a button array to AlertDialog.showDialog.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.widget.router.AlertDialog;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$wirelessAlert extends BaseModule{

    RouteModules$$wirelessAlert(){

    }

    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.android.sdk.widget.router.AlertDialog.showDialog
        methodInfos.add(new MethodInfo(this, AlertDialog.class, false, void.class, "open", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                new MethodInfo.ParamInfo("title", String.class, true),
                new MethodInfo.ParamInfo("text", String.class, true),
                new MethodInfo.ParamInfo("buttonArr", String[].class, false)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // buttonArr must be stored as a String[]. A List or a single String under that key
                // fails the cast with ClassCastException, while a missing key passes null.
                AlertDialog.showDialog((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("title"), (String) params.get("text"), (String[]) params.get("buttonArr"));
                return void.class;
            }
        });
    }
}
