/*
 * Supplies request header data. The push ID and user token may be null, while the build-time map
 * must not be, as the annotations require.
 */
package com.lanvitor.fengche.fcnetwork;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

public interface IHeaderExtra {
    /**
     * JPush ID
     */
    @Nullable
    String getDynamicJPushID();

    /**
     * 用户Token
     */
    @Nullable
    String getDynamicToken();

    /**
     * 构建期间注入的变量值，如是否开启日志等
     */
    @NonNull
    ArrayMap<String, String> getCompileHeaderExtra();
}
