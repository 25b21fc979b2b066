/*
 * Appends every route entry that ActivityMethodInfo.from builds for FeedbackActivity with addAll,
 * declaring one String parameter, screenshotFilePath.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.dio.feedback.view.FeedbackActivity;

import java.util.List;

class RouteModules$$DioFeedback extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        methodInfoList.addAll(ActivityMethodInfo.from(
                this,
                false,
                FeedbackActivity.class,
                new MethodInfo.ParamInfo("screenshotFilePath", String.class, true)
        ));
    }
}
