/*
 * Checks that DataSandBox gives a named third-party SDK its own Application2, and that this
 * object's private files, databases and shared preferences land under SandBox/<sdk> in the app's
 * data folder instead of the app's own folders. DeviceApp gives the app a data folder inside a
 * temporary root, so every path can be checked on disk. init must receive that app before
 * initThirdPartySdk is asked for an SDK, and asking twice for the same name must return one
 * object.
 */
package com.lanvitor.scs.data.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** A-DataSandBox: a third-party SDK's files, databases and preferences go under SandBox/<sdk>. */
@RunWith(RobolectricTestRunner.class)
public class DataSandBoxTest {

    /** The app with the data folder a device gives it, /data/data/<package>, under a temp root. */
    static class DeviceApp extends Application {
        /**
         * Root plus package name; getFilesDir and getDatabasePath both build on it, so the host's
         * paths and the sandbox's share one base.
         */
        final File data;

        DeviceApp(Context base, File root) {
            // Attached first so that every call not overridden here goes on to the Robolectric
            // application's context.
            attachBaseContext(base);
            data = new File(root, base.getPackageName());
        }

        @Override
        public File getDataDir() {
            return data;
        }

        @Override
        public File getFilesDir() {
            return new File(data, "files");
        }

        @Override
        public File getDatabasePath(String name) {
            return new File(new File(data, "databases"), name);
        }
    }

    @Test
    public void thirdPartySdkDataIsRedirectedIntoItsSandbox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new temporary root each run, so files left by an earlier run can never make the isFile
        // checks pass.
        DeviceApp device = new DeviceApp(app, Files.createTempDirectory("device").toFile());
        DataSandBox.getInstance().init(device);
        Application2 push = DataSandBox.getInstance().initThirdPartySdk("push");
        // The same name gives back the same instance, so writes through either reference reach one
        // sandbox.
        assertSame(push, DataSandBox.getInstance().initThirdPartySdk("push"));
        File box = new File(device.data, "SandBox/push");

        try (FileOutputStream out = push.openFileOutput("token.txt", Context.MODE_PRIVATE)) {
            out.write(1);
        }
        assertTrue(new File(box, "files/token.txt").isFile());
        // The host's own files folder must stay free of the SDK's file.
        assertFalse(new File(device.getFilesDir(), "token.txt").exists());

        SQLiteDatabase db = push.openOrCreateDatabase("push.db", Context.MODE_PRIVATE, null);
        // For example, <root>/<package>/SandBox/push/databases/push.db, compared as a plain path
        // string.
        assertEquals(new File(box, "databases/push.db").getPath(), db.getPath());
        db.close();

        // commit returns true only once the value is written, so the XML file can be checked
        // straight away; the second getSharedPreferences call then reads it back from the sandbox.
        assertTrue(push.getSharedPreferences("cfg", Context.MODE_PRIVATE).edit().putString("k", "v").commit());
        assertTrue(new File(box, "shared_prefs/cfg.xml").isFile());
        assertEquals("v", push.getSharedPreferences("cfg", Context.MODE_PRIVATE).getString("k", null));
    }
}
