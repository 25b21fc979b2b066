/*
 * Describes how to open one activity class as a router method, and performs the launch. The intent
 * is pointed at that class, every param is added as an extra, and the intent is started either for
 * a result or as a new task, depending on the context. Each activity is registered twice, as
 * "open" and "open.present"; the latter adds the new-task flag when launched from an Activity.
 */
package com.lanvitor.android.router.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RouteUtils;

/**
 * MethodInfo for {@link android.app.Activity}
 */

public final class ActivityMethodInfo extends IntentMethodInfo {

    /**
     * Always yields two entries for the same class and params: index 0 without the new-task
     * request and index 1 with it.
     */
    public static List<ActivityMethodInfo> from(BaseModule declareModule, boolean isNativeOnly, Class<?> activityClass, ParamInfo... params) {
        List<ActivityMethodInfo> infos = new ArrayList<>(2);
        infos.add(new ActivityMethodInfo(declareModule, isNativeOnly, activityClass, false, params));
        infos.add(new ActivityMethodInfo(declareModule, isNativeOnly, activityClass, true, params));
        return infos;
    }

    /**
     * Appends an unnamed Context parameter after the declared ones, so a method with params (id)
     * ends up with (id, Context).
     */
    private static ParamInfo[] withContextParam(ParamInfo... params) {
        List<ParamInfo> newParams = new ArrayList<>(Arrays.asList(params));
        newParams.add(ParamInfo.newTypeOf(Context.class));
        return newParams.toArray(new ParamInfo[newParams.size()]);
    }

    private final Class<?> activityClass;
    private final boolean requestNewTask;

    public ActivityMethodInfo(BaseModule declareModule, boolean isNativeOnly, Class<?> activityClass, boolean newTask, ParamInfo... params) {
        super(declareModule, activityClass, isNativeOnly, int.class, newTask ? "open.present" : "open", withContextParam(params));
        this.activityClass = activityClass;
        this.requestNewTask = newTask;
    }

    @Override
    public Object invoke(Context context, Intent inputIntent, @NonNull Map<String, Object> params) {
        int requestCode = (Integer) params.get("__RouterId__");
        HashMap<String, Object> allParams = (HashMap<String, Object>) params.get("_AllParams_");
        if (allParams != null) allParams.putAll(RouteUtils.copyOf(params));
        inputIntent.setClass(context, activityClass);
        fillIntent(inputIntent, params);
        // Only an Activity can receive a result, so the request code is returned there. Any other
        // context needs FLAG_ACTIVITY_NEW_TASK to start an activity and yields 0.
        if (context instanceof Activity) {
            if (requestNewTask) {
                inputIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ((Activity) context).startActivityForResult(inputIntent, requestCode);
            return requestCode;
        } else {
            inputIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(inputIntent);
            return 0;
        }
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public boolean isRequestActivityNewTask() {
        return requestNewTask;
    }
}
