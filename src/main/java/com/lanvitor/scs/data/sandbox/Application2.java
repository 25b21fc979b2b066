/*
 * Wraps an existing Context and, depending on bit flags, redirects its file, stream, database and
 * shared-preference storage into a per-name subdirectory SandBox/sdkName under the package
 * directory. The constructor attaches the wrapped context, so every super call below reaches it.
 * Each path getter takes the normal location from the wrapped context and passes it through
 * redirectToSandbox, which rewrites the package directory segment and creates the needed
 * directories. Stream, database and preference calls build on those redirected paths. Component
 * callbacks always go to the wrapped context, while lifecycle and assist listeners go only to a
 * wrapped Application. An optional hook can wrap every SharedPreferences returned.
 */
package com.lanvitor.scs.data.sandbox;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.lanvitor.scs.common.ReflectUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class Application2 extends Application {

    public static final int FLAG_NO_HOOK = 0;
    /**
     * Value 1 shares no bit with any redirect mask, so with it every redirect check is false and
     * the wrapper only forwards calls; DataSandBox uses FLAG_NO_HOOK, by contrast, to skip
     * wrapping altogether.
     */
    public static final int FLAG_EMPTY_HOOK = 1;
    /**
     * Every redirect mask includes bit 1 << 12 (4096), so any two of them overlap; for example
     * FLAG_DB_REDIRECT & FLAG_FILE_REDIRECT = 4104 & 4098 = 4096, so passing only the database
     * flag also turns on file, stream and preference redirection.
     */
    public static final int FLAG_FILE_REDIRECT = 1 << 12 | 1 << 1;
    public static final int FLAG_STREAM_REDIRECT = 1 << 12 | 1 << 2;
    public static final int FLAG_DB_REDIRECT = 1 << 12 | 1 << 3;
    public static final int FLAG_SP_REDIRECT = FLAG_FILE_REDIRECT | FLAG_STREAM_REDIRECT | 1 << 4;
    public static final int FLAG_ALL_REDIRECT = FLAG_FILE_REDIRECT | FLAG_STREAM_REDIRECT | FLAG_DB_REDIRECT | FLAG_SP_REDIRECT;

    /**
     * Names the subdirectory under SandBox; every sandbox left at this default shares the DEFAULT
     * directory.
     */
    private String sdkName = "DEFAULT";
    private Context baseContext;
    private int flags;
    private Type type;
    /**
     * Set only when the wrapped context is itself an Application; for an activity's base context
     * it stays null and the lifecycle and assist listener methods do nothing.
     */
    private Application application;

    private HookGetSharedPreferences hookGetSharedPreferences;
    public Application2(Context context, Type type, int flags) {
        this.baseContext = context;
        this.type = type;
        this.flags = flags;
        // Attaching makes the ContextWrapper super calls below delegate to the wrapped context;
        // without a base they would have nothing to delegate to.
        this.attachBaseContext(baseContext);
        if (context instanceof Application) {
            this.application = (Application) baseContext;
        }
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    /**
     * File-style mapping: only the parent directory is created, so the caller can still create the
     * file itself.
     */
    private File toSandboxFile(File file) {
        return redirectToSandbox(file, false);
    }

    /**
     * Maps a path inside the package directory to the same path under SandBox/sdkName,
     * creating the directory itself (makeDirs) or its parent.
     */
    private File redirectToSandbox(File file, boolean makeDirs) {
        // Null passes through, which lets getters such as getExternalCacheDir hand on a null
        // result unchanged.
        if (file == null) {
            return null;
        }
        File tmpFile = file;
        String packageName = baseContext.getPackageName();
        // Walks up from the file looking for an ancestor named exactly the package name. Example
        // with package com.example.app and sdkName Foo: /data/user/0/com.example.app/files stops
        // at /data/user/0/com.example.app, which becomes /data/user/0/com.example.app/SandBox/Foo,
        // and the prefix swap yields /data/user/0/com.example.app/SandBox/Foo/files. If no
        // ancestor matches, the path is returned unchanged.
        do {
            if (tmpFile.getName().equals(packageName)) {
                File sandboxFile = new File(tmpFile.getAbsolutePath().replace(packageName, packageName + File.separator + "SandBox" + File.separator + sdkName));
                file = new File(file.getAbsolutePath().replace(tmpFile.getAbsolutePath(), sandboxFile.getAbsolutePath()));
                break;
            }
            tmpFile = tmpFile.getParentFile();
        } while (tmpFile != null && !"/".equals(tmpFile.getName()));
        // Directory getters pass true so the returned directory exists; file getters pass false so
        // only the parent is made. The results of mkdirs are not checked.
        if (makeDirs) {
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }
        return file;
    }

    /**
     * Maps each entry on its own; a null or empty array is returned as given, and null entries
     * stay null.
     */
    private File[] redirectToSandboxFiles(File[] files, boolean makeDirs) {
        if (files == null || files.length == 0) {
            return files;
        }
        File[] hostFiles = new File[files.length];
        for (int i = 0; i < hostFiles.length; i++) {
            hostFiles[i] = redirectToSandbox(files[i], makeDirs);
        }
        return hostFiles;
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        baseContext.registerComponentCallbacks(callback);
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        baseContext.unregisterComponentCallbacks(callback);
    }

    @Override
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // Without a wrapped Application the registration is dropped and no error is raised.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callback);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void registerOnProvideAssistDataListener(Application.OnProvideAssistDataListener callback) {
        if (application != null) {
            application.registerOnProvideAssistDataListener(callback);
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void unregisterOnProvideAssistDataListener(Application.OnProvideAssistDataListener callback) {
        if (application != null) {
            application.unregisterOnProvideAssistDataListener(callback);
        }
    }

    private boolean isFileRedirect() {
        // True when flags share any bit with the mask, not only when all of its bits are set.
        return (flags & FLAG_FILE_REDIRECT) > 0;
    }

    @Override
    public File getFileStreamPath(String name) {
        if (isFileRedirect()) {
            File hostFile = super.getFileStreamPath(name);
            return toSandboxFile(hostFile);
        } else {
            return super.getFileStreamPath(name);
        }
    }

    @Override
    public File getDatabasePath(String name) {
        if (isFileRedirect()) {
            File hostFile = super.getDatabasePath(name);
            return toSandboxFile(hostFile);
        } else {
            return super.getDatabasePath(name);
        }
    }

    /**
     * The data directory is itself the package directory, so with sdkName Foo
     * /data/user/0/com.example.app maps to /data/user/0/com.example.app/SandBox/Foo and is created
     * if absent.
     */
    @Override
    public File getDataDir() {
        if (isFileRedirect()) {
            File dataDir = super.getDataDir();
            return redirectToSandbox(dataDir, true);
        } else {
            return super.getDataDir();
        }
    }

    @Override
    public File getFilesDir() {
        if (isFileRedirect()) {
            File filesDir = super.getFilesDir();
            return redirectToSandbox(filesDir, true);
        } else {
            return super.getFilesDir();
        }
    }

    @Override
    public File getCacheDir() {
        if (isFileRedirect()) {
            File cacheDir = super.getCacheDir();
            return redirectToSandbox(cacheDir, true);
        } else {
            return super.getCacheDir();
        }
    }

    @Override
    public File getCodeCacheDir() {
        if (isFileRedirect()) {
            File codeCacheDir = super.getCodeCacheDir();
            return redirectToSandbox(codeCacheDir, true);
        } else {
            return super.getCodeCacheDir();
        }
    }

    @Override
    public File getDir(String name, int mode) {
        if (isFileRedirect()) {
            File file = new File(getFilesDir(), name);
            return redirectToSandbox(file, true);
        } else {
            return super.getDir(name, mode);
        }
    }

    @Override
    public File getNoBackupFilesDir() {
        if (isFileRedirect()) {
            File file = super.getNoBackupFilesDir();
            return redirectToSandbox(file, true);
        } else {
            return super.getNoBackupFilesDir();
        }
    }

    @Override
    public File getExternalFilesDir(String type) {
        if (isFileRedirect()) {
            File file = super.getExternalFilesDir(type);
            return redirectToSandbox(file, true);
        } else {
            return super.getExternalFilesDir(type);
        }
    }

    @Override
    public File[] getExternalFilesDirs(String type) {
        if (isFileRedirect()) {
            File[] files = super.getExternalFilesDirs(type);
            return redirectToSandboxFiles(files, true);
        } else {
            return super.getExternalFilesDirs(type);
        }
    }

    @Override
    public File getExternalCacheDir() {
        if (isFileRedirect()) {
            File file = super.getExternalCacheDir();
            return redirectToSandbox(file, true);
        } else {
            return super.getExternalCacheDir();
        }
    }

    @Override
    public File[] getExternalCacheDirs() {
        if (isFileRedirect()) {
            File[] files = super.getExternalCacheDirs();
            return redirectToSandboxFiles(files, true);
        } else {
            return super.getExternalCacheDirs();
        }
    }

    @Override
    public File[] getExternalMediaDirs() {
        if (isFileRedirect()) {
            File[] mediaFiles = super.getExternalMediaDirs();
            return redirectToSandboxFiles(mediaFiles, true);
        } else {
            return super.getExternalMediaDirs();
        }
    }

    @Override
    public File getObbDir() {
        if (isFileRedirect()) {
            File obbDir = super.getObbDir();
            return redirectToSandbox(obbDir, true);
        } else {

            return super.getObbDir();
        }
    }

    @Override
    public File[] getObbDirs() {
        if (isFileRedirect()) {
            File[] files = super.getObbDirs();
            return redirectToSandboxFiles(files, true);
        } else {
            return super.getObbDirs();
        }
    }

    private boolean isStreamRedirect() {
        return (flags & FLAG_STREAM_REDIRECT) > 0;
    }

    @Override
    public String[] fileList() {
        if (isStreamRedirect()) {
            File filesDir = redirectToSandbox(baseContext.getFilesDir(), true);
            String[] fileNames = filesDir.list();
            return fileNames == null ? new String[0] : fileNames;
        } else {
            return super.fileList();
        }
    }

    @Override
    public FileInputStream openFileInput(String name) throws FileNotFoundException {
        if (isStreamRedirect()) {
            File filesDir = redirectToSandbox(baseContext.getFilesDir(), true);
            File hostFile = new File(filesDir, name);
            return new FileInputStream(hostFile);
        } else {
            return super.openFileInput(name);
        }
    }

    @Override
    public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
        if (isStreamRedirect()) {
            // Names containing a separator are rejected before any directory is made.
            if (name.contains("/")) {
                throw new IllegalArgumentException(
                        "File " + name + " contains a path separator");
            }
            File filesDir = redirectToSandbox(baseContext.getFilesDir(), true);
            File hostFile = new File(filesDir, name);
            // Only a mode equal to MODE_APPEND appends; any other value truncates the file.
            return new FileOutputStream(hostFile, mode == MODE_APPEND);
        } else {
            return super.openFileOutput(name, mode);
        }
    }

    @Override
    public boolean deleteFile(String name) {
        if (isStreamRedirect()) {
            File filesDir = redirectToSandbox(baseContext.getFilesDir(), true);
            File file = new File(filesDir, name);
            // Returns false when the file is absent or cannot be removed.
            return file.delete();
        } else {
            return super.deleteFile(name);
        }
    }

    private boolean isDbRedirect() {
        return (flags & FLAG_DB_REDIRECT) > 0;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        if (isDbRedirect()) {
            // The mode argument is ignored, and getDatabasePath already returns the sandbox path
            // because any redirect flag also passes the file check. An empty file is created first
            // because OPEN_READWRITE alone does not create a missing database; if creation fails,
            // the error is only printed and the open is still attempted.
            File file = getDatabasePath(name);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return SQLiteDatabase.openDatabase(file.getPath(), factory, SQLiteDatabase.OPEN_READWRITE);
        } else {
            return super.openOrCreateDatabase(name, mode, factory);
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        if (isDbRedirect()) {
            // Same steps as the three-argument overload, with the error handler passed through.
            File file = getDatabasePath(name);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return SQLiteDatabase.openDatabase(file.getPath(), factory, SQLiteDatabase.OPEN_READWRITE, errorHandler);
        } else {
            return super.openOrCreateDatabase(name, mode, factory, errorHandler);
        }
    }

    @Override
    public boolean deleteDatabase(String name) {
        if (isDbRedirect()) {
            // Removes only the file at the database path, not any companion files beside it.
            return getDatabasePath(name).delete();
        } else {
            return super.deleteDatabase(name);
        }
    }

    @Override
    public String[] databaseList() {
        if (isDbRedirect()) {
            // The name SCS serves only to locate the databases directory; every entry in that
            // directory is listed, whatever it is.
            File hostFile = getDatabasePath("SCS");
            String[] files = hostFile.getParentFile().list();
            if (files == null) {
                files = new String[0];
            }
            return files;
        } else {
            return super.databaseList();
        }
    }

    private boolean isSpRedirect() {
        return (flags & FLAG_SP_REDIRECT) > 0;
    }

    @Override
    public boolean deleteSharedPreferences(String name) {
        if (isSpRedirect()) {
            // The path uses the same ".xml" suffix that getSharedPreferences writes.
            File hostFile = new File(getDataDir(), "shared_prefs" + File.separator + name + ".xml");
            return hostFile.delete();
        } else {
            return super.deleteSharedPreferences(name);
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        SharedPreferences sharedPreferences;

        if (isSpRedirect()) {
            // With sdkName Foo and name settings, the file becomes
            // /data/user/0/com.example.app/SandBox/Foo/shared_prefs/settings.xml.
            File file = new File(getDataDir(), "shared_prefs");
            if (!file.exists())file.mkdirs();
            file = new File(file, name + ".xml");
            Method method = null;
            // Searches the wrapped context's public methods for a getSharedPreferences overload
            // whose first parameter is a File, then invokes it reflectively with the sandbox file,
            // so the wrapped context works on that file instead of deriving a path from name.
            for (Method m : baseContext.getClass().getMethods()) {
                if (m.getName().equals("getSharedPreferences")) {
                    Class<?>[] types = m.getParameterTypes();
                    if (types.length == 0) {
                        continue;
                    }
                    Class<?> firstParamType = types[0];
                    if (firstParamType.getName().equals(File.class.getName())) {
                        method = m;
                        break;
                    }
                }
            }
            sharedPreferences = (SharedPreferences) ReflectUtils.callMethod(method, baseContext, file, mode);
        } else {
            sharedPreferences = super.getSharedPreferences(name, mode);
        }
        // The hook runs for both redirected and ordinary preferences, and its return value
        // replaces the result.
        if (this.hookGetSharedPreferences != null) {
            return this.hookGetSharedPreferences.onHook(sharedPreferences);
        } else {
            return sharedPreferences;
        }
    }


    public void setHookGetSharedPreferences(HookGetSharedPreferences hookGetSharedPreferences) {
        this.hookGetSharedPreferences = hookGetSharedPreferences;
    }

    public HookGetSharedPreferences getHookGetSharedPreferences() {
        return this.hookGetSharedPreferences;
    }

    @Override
    public boolean moveDatabaseFrom(Context sourceContext, String name) {
        return super.moveDatabaseFrom(sourceContext, name);
    }

    @Override
    public boolean moveSharedPreferencesFrom(Context sourceContext, String name) {
        return super.moveSharedPreferencesFrom(sourceContext, name);
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        // Any exception from the wrapped context is printed and replaced by an empty
        // ApplicationInfo, so callers always get an object.
        try {
            return super.getApplicationInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return new ApplicationInfo();
        }

    }

    @Override
    public Context getBaseContext() {
        // Returns the wrapped context, so code unwrapping through getBaseContext reaches it
        // and stops.
        return baseContext;
    }

    public enum Type {
        ACTIVITY,
        APPLICATION
    }

    /**
     * Lets a caller wrap or replace each SharedPreferences this object returns; DataSandBox copies
     * the main sandbox's hook into wrappers for non-SDK activities.
     */
    public interface HookGetSharedPreferences {
        SharedPreferences onHook(SharedPreferences sharedPreferences);
    }
}
