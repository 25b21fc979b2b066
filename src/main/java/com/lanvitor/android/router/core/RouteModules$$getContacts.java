/*
 * Registers one "open" route that passes the Context and router id to ContactData.getContacts,
 * returning void.class.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.widget.router.contact.ContactData;

import java.util.List;
import java.util.Map;

class RouteModules$$getContacts extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        methods.add(new MethodInfo(this, ContactData.class, false, void.class,
                "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                // Only the router id is a named parameter; the Context is taken from the map's
                // null key.
                ContactData.getContacts((Context) paramsMap.get(null),
                        (java.lang.Integer) paramsMap.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
