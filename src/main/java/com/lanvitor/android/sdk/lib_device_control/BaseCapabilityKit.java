/*
 * Static-only access point that delegates to IOTBase.getContext on every call and keeps no
 * reference of its own.
 */
package com.lanvitor.android.sdk.lib_device_control;

import android.content.Context;

import com.lanvitor.android.sdk.libbase.IOTBase;

/**
 * Where the device-control kit finds the app context when a caller gives none: the one IOTBase.init kept.
 */
public final class BaseCapabilityKit {

    private BaseCapabilityKit() {
    }

    public static Context getContext() {
        return IOTBase.getContext();
    }
}
