/*
 * Starts the activity described by an ActivityMethodInfo through one Intent created in the
 * constructor and kept for the object's life, so flags or extras set via getIntent or
 * addClearTopFlag before call reach the launched activity. call returns the request code that the
 * MethodCallable constructor stored under "__RouterId__" in the shared params map.
 */
package com.lanvitor.android.router.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.Map;

/**
 * Callable for {@link android.app.Activity}
 *
 * 该类的对象实例不应当手动new出来
 */

public final class ActivityCallable extends MethodCallable<Integer> {
    private final Intent intent;
    private final ActivityMethodInfo activityInfo;
    private final Map<String, Object> params;

    ActivityCallable(ActivityMethodInfo methodInfo, Map<String, Object> params) {
        super(methodInfo, params);
        activityInfo = methodInfo;
        this.params = params;
        intent = new Intent();
    }

    @Override
    public Integer call(Context context) {
        // The context is passed in directly rather than through the map, so the base class's
        // exception notification and context cleanup do not run here.
        activityInfo.invoke(context, intent, params);
        return requestCode();
    }

    public List<ResolveInfo> queryIntentActivities(Context context) {
        intent.setClass(context, activityInfo.getActivityClass());
        PackageManager pm = context.getPackageManager();
        return pm.queryIntentActivities(intent, 0);
    }

    public Intent getIntent() {
        return intent;
    }

    public ActivityCallable addClearTopFlag() {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return this;
    }
}
