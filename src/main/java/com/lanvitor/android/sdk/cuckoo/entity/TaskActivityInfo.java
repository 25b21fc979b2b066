/*
 * Plain data holder pairing an activity's name with the name of the activity that called it, with
 * getters and setters and no checks.
 */
package com.lanvitor.android.sdk.cuckoo.entity;

public class TaskActivityInfo {
    private String activityName;
    private String callingActivityName;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getCallingActivityName() {
        return callingActivityName;
    }

    public void setCallingActivityName(String callingActivityName) {
        this.callingActivityName = callingActivityName;
    }
}
