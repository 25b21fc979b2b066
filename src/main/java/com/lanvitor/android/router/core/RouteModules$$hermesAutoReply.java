/*
 * Exposes one route, "open" on AutoReplyActivity.AutoReplyRouter, which calls openHermesAutoReply
 * with the Context from the data map's null key and the __RouterId__ value.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.MethodInfo.ParamInfo;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.AutoReplyActivity;

import java.util.List;
import java.util.Map;

// com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity
class RouteModules$$hermesAutoReply extends BaseModule {

    @Override protected void onAddMethods(List<MethodInfo> methods) {
        // The owner class given here is the nested AutoReplyRouter, not the activity itself, and
        // its static method is the one invoke calls.
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.AutoReplyActivity.AutoReplyRouter.class, false, void.class, "open", new ParamInfo[]{
                new ParamInfo("__RouterId__", int.class, false),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                // __RouterId__ is cast to Integer. A missing key yields null here, not an
                // exception.
                com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.AutoReplyActivity.AutoReplyRouter.openHermesAutoReply((Context)$$DATA$$.get(null),(Integer)$$DATA$$.get("__RouterId__"));
                return void.class;
            }

        });
    }
}
