/*
 * Two helpers for the Ding push: a permission check that only logs, and a sort that returns a new
 * ordered list without changing the given collection.
 */
package com.lanvitor.android.sdk.dingpushlibrary.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.lanvitor.android.sdk.dingpushlibrary.model.DingPushMessageModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The Ding push's checks and ordering.
 */
public class CommonUtil {

    /**
     * The Ding window draws over the app (DefaultFloatingWindowLP); without the overlay permission
     * (Android 6 and later) it cannot show, which is logged.
     */
    public static void checkDrawOverlaysPermission(Context context) {
        // Only checks: it neither requests the permission nor stops the caller, and below Android
        // 6 nothing is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            Log.w("DingPush", "no permission to draw overlays: the Ding window cannot show");
        }
    }

    /**
     * A user's queue in the order it is shown: messages due now (showTime 0) first, then the oldest.
     */
    public static List<DingPushMessageModel> sortDingPushMessage(Collection<DingPushMessageModel> messages) {
        List<DingPushMessageModel> sorted = new ArrayList<>(messages);
        Collections.sort(sorted, new Comparator<DingPushMessageModel>() {
            @Override
            public int compare(DingPushMessageModel a, DingPushMessageModel b) {
                if (a.getShowTime() != b.getShowTime()) {
                    // Smaller showTime first; e.g. (showTime, createTime) pairs (0,3), (5000,1)
                    // and (0,2) come out as (0,2), (0,3), (5000,1).
                    return a.getShowTime() < b.getShowTime() ? -1 : 1;
                }
                // Equal showTimes fall back to createTime, oldest first.
                return Long.compare(a.getCreateTime(), b.getCreateTime());
            }
        });
        return sorted;
    }
}
