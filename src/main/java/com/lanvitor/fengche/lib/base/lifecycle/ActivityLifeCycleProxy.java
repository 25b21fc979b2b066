/*
 * One callback per Activity lifecycle step, each given the activity it concerns, so a single proxy
 * can serve many activities; dispatchTouchEvent also answers with a boolean.
 */
package com.lanvitor.fengche.lib.base.lifecycle;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Receives the lifecycle callbacks of every FCBaseActivity.
 */
public interface ActivityLifeCycleProxy {
    void onCreate(Activity context);

    void onResume(Activity context);

    void onPause(Activity context);

    void onStart(Activity context);

    void onStop(Activity context);

    void onDestroy(Activity context);

    boolean dispatchTouchEvent(Activity context, MotionEvent ev);
}
