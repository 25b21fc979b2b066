/*
 * Registers an "open" route that calls ContactSave.saveContacts with the null-key Context, the
 * "__RouterId__" integer and the "data" string, then returns void.class.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.widget.router.contact.ContactSave;

import java.util.List;
import java.util.Map;

class RouteModules$$saveContacts extends com.lanvitor.android.router.core.BaseModule {

    protected void onAddMethods(List<MethodInfo> methodInfos) {
        methodInfos.add(new MethodInfo(this, ContactSave.class, false, void.class, "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("data", java.lang.String.class, false)}) {
            public Object invoke(Map<String, Object> params) {
                // The route name "open" and the called method saveContacts differ. "data" is
                // passed through as a raw string, with no parsing at this point.
                ContactSave.saveContacts((android.content.Context) params.get(null),
                        (java.lang.Integer) params.get("__RouterId__"), (java.lang.String) params.get("data"));
                return void.class;
            }
        });
    }

}
