/*
 * Checks DeviceIDGenerator.createDeviceId against its file in external storage. The file is
 * deleted first because the app's start may already have created it. A fresh id is then made,
 * returned unchanged by later calls and written to the file. An id already in the file is returned
 * as it is, and deleting the file yields a new non-empty id that is written back.
 */
package com.lanvitor.android.sdk.base.deviceId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * A-misc: the device id is kept in its file, stable across calls, made again when the file is gone.
 * Own sandbox (the extra instrumented package): the file's path is fixed when the class loads, and
 * the app's start (MobStat's user tag) already asks for the id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lanvitor.android.sdk.base.deviceId.test")
public class DeviceIDGeneratorTest {

    @Test
    public void idIsStableAndRegeneratedIntoItsFileWhenTheFileIsGone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(Environment.getExternalStorageDirectory(), ".sc_device_id.ini");
        file.delete();
        String id = DeviceIDGenerator.INSTANCE.createDeviceId(context);
        assertNotNull(id);
        assertEquals(id, DeviceIDGenerator.INSTANCE.createDeviceId(context));
        // The file holds exactly the id as UTF-8 bytes, with nothing added.
        assertEquals(id, new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        // an id written by an earlier install is taken as it is
        Files.write(file.toPath(), "kept-id".getBytes("UTF-8"));
        assertEquals("kept-id", DeviceIDGenerator.INSTANCE.createDeviceId(context));

        // Asserting the delete also shows the previous call left the file in place.
        assertTrue(file.delete());
        String again = DeviceIDGenerator.INSTANCE.createDeviceId(context);
        assertFalse(again.isEmpty());
        assertEquals(again, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
