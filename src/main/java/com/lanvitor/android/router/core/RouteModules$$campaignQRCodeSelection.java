/*
 * Registers a single "open" route that passes the Context and router id to
 * CampaignQRCodeSelection.onOpenCampaignQRCodeSelection and reports void.class as its result.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.library.poster.suportposter.router.CampaignQRCodeSelection;

import java.util.List;
import java.util.Map;

class RouteModules$$campaignQRCodeSelection extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        methods.add(new MethodInfo(this, CampaignQRCodeSelection.class, false, void.class,
                "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // The Context comes from the null key, and the router id is the only named
                // parameter.
                CampaignQRCodeSelection.onOpenCampaignQRCodeSelection((Context) paramsMap.get(null),
                        (Integer) paramsMap.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
