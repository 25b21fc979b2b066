/*
 * An IHeaderExtra that supplies nothing: both dynamic values are empty strings and the build-time
 * map is empty. One shared instance is reachable through Holder.
 */
package com.lanvitor.fengche.fcnetwork;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

class EmptyHeaderExtraImp implements IHeaderExtra {

    /**
     * JPush ID
     */
    @Nullable
    @Override
    public String getDynamicJPushID() {
        return "";
    }

    /**
     * 用户Token
     */
    @Nullable
    @Override
    public String getDynamicToken() {
        return "";
    }

    /**
     * 构建期间注入的变量值，如是否开启日志等
     */
    @NonNull
    @Override
    public ArrayMap<String, String> getCompileHeaderExtra() {
        // Returns a fresh map on every call, so a caller that adds entries never changes the next
        // result.
        return new ArrayMap<>();
    }

    /**
     * The JVM creates the single instance on first access to Holder, through class initialization,
     * without extra locking.
     */
    public static final class Holder {
        public static final EmptyHeaderExtraImp EMPTY_INSTANCE = new EmptyHeaderExtraImp();
    }
}
