/*
 * Registers one "show" route on CopyDialogRouter that unpacks nine named entries and the Context
 * held under the null key and passes them to CopyDialogRouter.showDialog. ContentInfo and shareUrl
 * are declared with false alongside __RouterId__. The Boolean switches and the remaining strings
 * are declared true.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.lib.maket.copydialog.router.CopyDialogRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$copyDialog extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        // The key ContentInfo starts with a capital letter, and the string key lookup is
        // case-sensitive, so get("ContentInfo") matches only that exact spelling.
        methods.add(new MethodInfo(this, CopyDialogRouter.class, false, void.class,
                "show",
                new MethodInfo.ParamInfo[]{
                        new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("ContentInfo", String.class, false),
                        new MethodInfo.ParamInfo("shareUrl", String.class, false),
                        new MethodInfo.ParamInfo("isSingleButton", Boolean.class, true),
                        new MethodInfo.ParamInfo("singleContentInfo", String.class, true),
                        new MethodInfo.ParamInfo("enableBlur", Boolean.class, true),
                        new MethodInfo.ParamInfo("blurPrice", String.class, true),
                        new MethodInfo.ParamInfo("price", String.class, true),
                        new MethodInfo.ParamInfo("blurShareUrl", String.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // The Boolean values are passed as boxed objects, so an absent isSingleButton or
                // enableBlur arrives as null rather than false.
                CopyDialogRouter.showDialog((Context) paramsMap.get(null),
                        (Integer) paramsMap.get("__RouterId__"),
                        (String) paramsMap.get("ContentInfo"),
                        (String) paramsMap.get("shareUrl"),
                        (Boolean) paramsMap.get("isSingleButton"),
                        (String) paramsMap.get("singleContentInfo"),
                        (Boolean) paramsMap.get("enableBlur"),
                        (String) paramsMap.get("blurPrice"),
                        (String) paramsMap.get("price"),
                        (String) paramsMap.get("blurShareUrl"));
                return void.class;
            }
        });
    }
}
