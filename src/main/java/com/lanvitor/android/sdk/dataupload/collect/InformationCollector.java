/*
 * Single shared instance that answers device questions for the data upload; each call for the
 * device id goes to the base device id generator.
 */
package com.lanvitor.android.sdk.dataupload.collect;

import android.content.Context;

import com.lanvitor.android.sdk.base.deviceId.DeviceIDGenerator;

/**
 * What the data upload knows of the device.
 */
public final class InformationCollector {

    private static final InformationCollector INSTANCE = new InformationCollector();

    private InformationCollector() {
    }

    public static InformationCollector getInstance() {
        return INSTANCE;
    }

    /** The device's id, kept once made (base's device id generator). */
    public String getDeviceId(Context context) {
        return DeviceIDGenerator.INSTANCE.createDeviceId(context);
    }
}
