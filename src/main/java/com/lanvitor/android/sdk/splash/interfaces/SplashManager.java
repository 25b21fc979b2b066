package com.lanvitor.android.sdk.splash.interfaces;

import android.content.Context;
import android.support.annotation.Nullable;

/**
 * 启动页控制接口，由主工程开发者实现
 */
public interface SplashManager {


    /**
     * splash到期回调
     */
    void onSplashScreenFinish(@Nullable Context activity);

    /**
     * 用户提前点击跳过按钮
     */
    void onSplashScreenJump(Context context, String link);

}
