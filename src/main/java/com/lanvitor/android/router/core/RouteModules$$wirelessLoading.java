/*
 * Registers show and hide routes that forward to static LoadingDialog methods, with the same route
 * names and parameters as the su_loading module. show passes the Context from the map's null key,
 * the text and the icon; hide passes nothing.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.widget.router.LoadingDialog;

import java.util.List;
import java.util.Map;

/**
 * 自动生成的路由方法
 */
@SuppressWarnings("unused")
class RouteModules$$wirelessLoading extends BaseModule{

    RouteModules$$wirelessLoading(){

    }

    @Override
    protected void onAddMethods(List<MethodInfo> methodInfos) {
        //com.lanvitor.android.sdk.widget.router.LoadingDialog.showLoadingDialog
        methodInfos.add(new MethodInfo(this, LoadingDialog.class, false, void.class, "show", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("text", String.class, true),
                new MethodInfo.ParamInfo("icon", String.class, true)
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // No caller id is declared or read for show.
                LoadingDialog.showLoadingDialog((Context) params.get(null), (String) params.get("text"), (String) params.get("icon"));
                return void.class;
            }
        });
        //com.lanvitor.android.sdk.widget.router.LoadingDialog.closeLoadingDialog
        methodInfos.add(new MethodInfo(this, LoadingDialog.class, false, void.class, "hide", new MethodInfo.ParamInfo[]{
                
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // Unlike the hide route in su_loading, this call reads no Context, so the map may
                // be empty.
                LoadingDialog.closeLoadingDialog();
                return void.class;
            }
        });
    }
}
