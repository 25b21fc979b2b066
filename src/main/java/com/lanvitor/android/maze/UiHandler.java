package com.lanvitor.android.maze;

import android.app.Activity;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * A null activity means the implementation must start its own activity to show the list.
 */
public interface UiHandler {
    /**
     * 展示列表, 这里提供的activity有可能是null
     * 这样也就是说存在这种情况, 你在SDK的上下文Activity内调用到这里的时候传递进来的activity是null
     * 需要你自己来启动activity.
     *
     * @param activity
     * @param title
     * @param functions
     */
    void showUi(@Nullable Activity activity,String title, List<MazeItem.Function> functions);
}
