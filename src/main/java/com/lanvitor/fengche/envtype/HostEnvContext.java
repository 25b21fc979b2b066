/*
 * Singleton holding at most one registered FCIEnvType. getHostEnvType turns its environment name
 * into 0, 1 or 2, and getHostMap delegates to it. Both fall back to test (0) or an empty map while
 * nothing is registered.
 */
package com.lanvitor.fengche.envtype;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

/**
 * des:App运行时动态的注册host环境
 */

public class HostEnvContext {

    public static final String TAG = "HostEnvContext";

    private static final HostEnvContext instance = new HostEnvContext();

    public static HostEnvContext getInstance() {
        return instance;
    }

    /**
     * 注册env type
     */
    public void registerEnvType(@NonNull FCIEnvType fcienvType) {
        // Replacing a provider is allowed, but it logs an error with a stack trace so the second
        // registration can be traced.
        if (envType != null) {
            Log.e(TAG, "FCIEnvType will be replace, Are YOU Sure?", new Throwable());
        }
        envType = fcienvType;
    }


    /**
     * test-0, online-1, prepub-2
     */
    public int getHostEnvType() {
        if (this.envType != null) {
            // A string switch needs a non-null value, so the provider's getHostEnv must not return
            // null.
            switch (envType.getHostEnv()) {
                case "test":
                    return 0;
                case "prepub":
                    return 2;
                case "online":
                    return 1;
                // Any other name, such as "dev", is treated like test and gives 0.
                default:
                    return 0;
            }
        }
        return 0;
    }

    /**
     * Stays null until registerEnvType is called.
     */
    private FCIEnvType envType = null;


    public @NonNull
    Map<String,String> getHostMap(){
        if (this.envType != null) {
            return this.envType.getHostMap();
        }
        // Returns an immutable empty map, so callers cannot add hosts to it.
        return Collections.emptyMap();
    }
}
