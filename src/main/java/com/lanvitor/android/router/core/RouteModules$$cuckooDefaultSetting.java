/*
 * Registers every routable method that ActivityMethodInfo.from builds for SettingActivity by
 * adding them all to the list.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.cuckoo.ui.SettingActivity;

import java.util.List;

class RouteModules$$cuckooDefaultSetting extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        methods.addAll(ActivityMethodInfo.from(this, false, SettingActivity.class));
    }
}
