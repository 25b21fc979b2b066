/*
 * Registers two routes on PermissionCenter.PermissionCenterRouter. Unlike the void routes in this
 * package, they return the SDK result directly. hasPermission is declared with a boolean return
 * type and getPermissions with Map. Both read the "__RouterId__" integer and a "channel" string
 * from the parameter map, and hasPermission also reads "permission". Neither reads a Context from
 * the null key.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.permissioncenter.PermissionCenter;

import java.util.List;
import java.util.Map;

class RouteModules$$permissionCenter extends com.lanvitor.android.router.core.BaseModule {

    protected void onAddMethods(List<MethodInfo> methodInfos) {
        methodInfos.add(new MethodInfo(this, PermissionCenter.PermissionCenterRouter.class, false, boolean.class, "hasPermission",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("channel", java.lang.String.class, false),
                        new MethodInfo.ParamInfo("permission", java.lang.String.class, false)}) {
            public Object invoke(Map<String, Object> params) {
                // invoke returns Object, so a boolean result from hasPermission reaches the caller
                // boxed as a Boolean.
                return PermissionCenter.PermissionCenterRouter.hasPermission((java.lang.Integer) params.get("__RouterId__"),
                        (java.lang.String) params.get("channel"), (java.lang.String) params.get("permission"));
            }
        });
        methodInfos.add(new MethodInfo(this, PermissionCenter.PermissionCenterRouter.class, false, java.util.Map.class, "getPermissions",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("channel", java.lang.String.class, false)}) {
            public Object invoke(Map<String, Object> params) {
                return PermissionCenter.PermissionCenterRouter.getPermissions((java.lang.Integer) params.get("__RouterId__"),
                        (java.lang.String) params.get("channel"));
            }
        });
    }

}
