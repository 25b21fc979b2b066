/*
 * Appends whatever route entries ActivityMethodInfo.from builds for HistoryActivity, passing no
 * ParamInfo after the activity class.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.dio.feedback.view.HistoryActivity;

import java.util.List;

class RouteModules$$HistoryActivity extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        methodInfoList.addAll(ActivityMethodInfo.from(
                this,
                false,
                HistoryActivity.class
        ));
    }
}
