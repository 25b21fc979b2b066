/*
 * Carries out app-level actions on the device: installing, uninstalling, launching and closing
 * apps, opening activities and links, starting services, sending broadcasts, returning home and
 * checking install state, with public methods reporting their outcome through an AsyncCallback
 * instead of a return value. installApp, uninstallApp and closeApp ask ShellUtils whether SU
 * permission is held and then take either a shell-command route or a platform route through
 * Intents and ActivityManager. Activity and link opening try startActivity first and fall back to
 * an am start shell command when it throws. createIntent turns an AppOptionConfig into the Intent
 * shared by the activity, service and broadcast calls, and shellQuote wraps each caller-supplied
 * argument placed in a shell command. The system-installer and uninstall-dialog routes can finish
 * after the method returns, so their result comes later from a package broadcast receiver.
 */
package com.lanvitor.android.sdk.lib_device_control;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.lanvitor.android.sdk.lib_device_control.bean.AppOptionConfig;
import com.lanvitor.android.sdk.lib_device_control.bean.ErrorCode;
import com.lanvitor.android.sdk.libbase.bean.Command;
import com.lanvitor.android.sdk.libbase.callback.AsyncCallback;
import com.lanvitor.android.sdk.libbase.utils.LogUtils;
import com.lanvitor.android.sdk.libbase.utils.ShellUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Type AppOptionUtils
 * @Desc 应用操作工具类
 */

public class AppOptionUtils {
    /**
     * Log tag used by every log call in this class.
     */
    private static final String TAG = "AppOptionUtils";

    /**
     * @Desc 通过安装服务安装APP
     */
    public static void installAppByInstallService(Context context, String filePath, AsyncCallback<Map<String, String>> callback) {
        // Hands the APK to an external service component named by package and class, passing the
        // path, a need_open flag and a content URI string, then reports success as soon as the
        // start call returns; the install itself is not awaited, and onSuccess carries only facts
        // about the file on disk.
        LogUtils.dTag(TAG, "Execute Install App By Install Service");
        // A null context falls back to BaseCapabilityKit.getContext(); INVALID_PARAMS is reported
        // only when that is null too.
        context = context == null ? BaseCapabilityKit.getContext() : context;
        if (context == null) {
            LogUtils.dTag(TAG, "Install App By Install Service Error: Invalid params");
            callback.onError(ErrorCode.INVALID_PARAMS, "Context Is Invalid");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.lanvitor.android.app.appcontroller", "com.lanvitor.android.app.appcontroller.AppControlService"));
            intent.putExtra("apk_path", filePath);
            intent.putExtra("need_open", true);
            // The authority here is the provider's simple class name from getFileProviderName, so
            // it must match the authority declared for that provider; getUriForFile throws
            // IllegalArgumentException for a file outside the provider's configured paths, and the
            // catch turns that into INSTALL_SERVICE_EXECUTE_ERROR.
            Uri fileUri = FileProvider.getUriForFile(context, BaseCapabilityFileProvider.getFileProviderName(), new File(filePath));
            context.grantUriPermission("com.android.packageinstaller", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("provider_path", fileUri.toString());
            // From Android O a background app cannot start a service with startService, so
            // startForegroundService is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            // File.length and lastModified return 0 for a missing file, so a bad path still yields
            // a map such as exists=false, length=0, lastModified=0 rather than an error.
            File file = new File(filePath);
            Map<String, String> map = new HashMap<>();
            map.put("exists", String.valueOf(file.exists()));
            map.put("length", String.valueOf(file.length()));
            map.put("lastModified", String.valueOf(file.lastModified()));
            callback.onSuccess(map);
        } catch (Throwable e) {
            // Any throwable from URI building, the permission grant or the service start ends up
            // here.
            callback.onError(ErrorCode.INSTALL_SERVICE_EXECUTE_ERROR, e.getMessage());
        }
    }

    /**
     * @param context  上下文对象
     * @param filePath 文件地址
     * @param callback 回调
     * @Desc 安装App
     */
    public static void installApp(Context context, String filePath, AsyncCallback<String> callback) {
        // The route is chosen on each call: a shell install when ShellUtils reports SU permission,
        // otherwise the system installer screen.
        if (ShellUtils.isGotSUPermission()) {
            installAppSu(filePath, callback);
        } else {
            installAppCommon(context, filePath, callback);
        }
    }

    /**
     * @Desc 通过SU安装APP
     */
    public static void installAppSu(final String filePath, final AsyncCallback<String> callback) {
        // On Android O and later the APK bytes are piped into pm install together with their byte
        // count; earlier versions pass the path straight to pm install.
        LogUtils.dTag(TAG, "Install App SU");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String shellSingle = "wc -c " + shellQuote(filePath);
            ShellUtils.executeSingleCommand(new Command(true, shellSingle), new AsyncCallback<List<String>>() {
                @Override
                public void onSuccess(List<String> data) {
                    String fileSize = "";
                    if (!data.isEmpty()) {
                        String temp = data.get(0);
                        // Keeps the text before the first space, so a first output line "52340
                        // /sdcard/a.apk" gives fileSize "52340"; with empty output fileSize stays
                        // empty and the install command carries no number.
                        fileSize = temp.substring(0, temp.indexOf(" "));
                    }
                    LogUtils.dTag(TAG, "Install App SU Got File Length: " + fileSize);
                    // pm install -S reads the given number of bytes from standard input, which cat
                    // supplies from the file.
                    String shellFinal = "cat " + shellQuote(filePath) + " | pm install -S " + fileSize;
                    // The install command runs only after the size query succeeds; an error from
                    // either step reaches the caller with its code and message unchanged.
                    ShellUtils.executeSingleCommand(
                            new Command(true, shellFinal),
                            new AsyncCallback<List<String>>() {
                                @Override
                                public void onSuccess(List<String> data) {
                                    callback.onSuccess("Install App SU Success");
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    callback.onError(code, msg);
                                }

                                @Override
                                public boolean isCallOnMainThread() {
                                    // Asks ShellUtils to deliver this result on the main thread,
                                    // as every shell callback in this class does.
                                    return true;
                                }
                            }
                    );
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onError(code, msg);
                }

                @Override
                public boolean isCallOnMainThread() {
                    return true;
                }
            });
        } else {
            // -r replaces an existing install of the same package and -t allows test-only
            // packages.
            String shellStr = "pm install -r -t " + shellQuote(filePath);
            ShellUtils.executeSingleCommand(
                    new Command(true, shellStr),
                    new AsyncCallback<List<String>>() {
                        @Override
                        public void onSuccess(List<String> data) {
                            callback.onSuccess("Install App SU Success");
                        }

                        @Override
                        public void onError(int code, String msg) {
                            callback.onError(code, msg);
                        }

                        @Override
                        public boolean isCallOnMainThread() {
                            return true;
                        }
                    }
            );
        }
    }

    /**
     * @Desc 普通安装 APP
     */
    public static void installAppCommon(Context context, String filePath, AsyncCallback<String> callback) {
        // Opens the system installer with an ACTION_VIEW intent; when the package name and version
        // can be read from the archive, the result waits for a package broadcast, otherwise
        // success is reported as soon as the installer is started.
        LogUtils.dTag(TAG, "Install App Common");
        context = context == null ? BaseCapabilityKit.getContext() : context;
        if (context == null) {
            LogUtils.dTag(TAG, "Install App Common Error: Invalid params");
            callback.onError(ErrorCode.INVALID_PARAMS, "Context Is Invalid");
            return;
        }
        //校验参数是否合法
        if (TextUtils.isEmpty(filePath) || !filePath.contains(".apk")) {
            LogUtils.dTag(TAG, "Install App Error: Invalid params");
            callback.onError(ErrorCode.INVALID_PARAMS, "File Path Is Invalid");
            return;
        }
        String packageName = "";
        String versionCode = "";
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo returns null for an archive it cannot parse; the
            // NullPointerException on the next line is caught, leaving both strings empty.
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            packageName = info.packageName;
            // The int versionCode is turned into text, for example 120 becomes "120", because the
            // receiver takes it as a string.
            versionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(filePath);
        // Archive parsing runs before this check, so a missing file first fails parsing quietly
        // and is then reported as File Not Exist.
        if (!file.exists()) {
            LogUtils.dTag(TAG, "Install App Error: Invalid params");
            callback.onError(ErrorCode.INVALID_PARAMS, "File Not Exist");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            String authority = "";
            try {
                PackageManager pm = context.getPackageManager();
                // The authority is read from the fileProviderName meta-data on this app's
                // BaseCapabilityFileProvider manifest entry; if that entry is not found the
                // exception is only printed and authority stays empty.
                ComponentName cn = new ComponentName(context.getApplicationContext().getPackageName(), BaseCapabilityFileProvider.class.getName());
                ProviderInfo pi = pm.getProviderInfo(cn, PackageManager.GET_META_DATA);
                authority = pi.metaData.getString("fileProviderName");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A null meta-data value is replaced by an empty authority string before the URI is
            // built.
            Uri data = FileProvider.getUriForFile(context, authority == null ? "" : authority, file);
            // Without this grant the installer could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
        //注册广播
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(versionCode)) {
            callback.onSuccess("Install App Common Execute");
        } else {
            registerAppOptionReceiver(packageName, versionCode, true, callback);
        }
    }

    private static void registerAppOptionReceiver(String packageName, String versionCode, boolean installOrUninstall, AsyncCallback<String> callback) {
        // Add, replace and remove broadcasts carry package: data URIs, so the filter must declare
        // the package scheme or none of them would match.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        // Registers on the kit's context rather than the caller's; AppOptionCallbackReceiver
        // receives the callback, package name, version and install flag and reports the result
        // itself.
        Context context = BaseCapabilityKit.getContext();
        context.registerReceiver(new AppOptionCallbackReceiver(callback, packageName, versionCode, installOrUninstall), filter);
    }

    /**
     * @param context     上下文对象
     * @param packageName 需要卸载的应用包名
     * @param callback    回调
     * @Desc 卸载App
     */
    public static void uninstallApp(Context context, String packageName, AsyncCallback<String> callback) {
        // DeviceInfoUtils.checkAppInstalled answers synchronously; its data field is cast to
        // boolean, and false ends the call with code -1 before any route is chosen.
        if (!(boolean) DeviceInfoUtils.checkAppInstalled(packageName).data) {
            LogUtils.dTag(TAG, "Uninstall App Error: App Not Exist");
            callback.onError(-1, "App Not Exist");
            return;
        }
        if (ShellUtils.isGotSUPermission()) {
            uninstallAppSu(packageName, callback);
        } else {
            uninstallAppCommon(context, packageName, callback);
        }
    }

    /**
     * @Desc 通过SU卸载APP
     */
    public static void uninstallAppSu(String packageName, final AsyncCallback<String> callback) {
        LogUtils.dTag(TAG, "Uninstall App SU");
        // Quoting keeps the package name a single shell argument even if it holds spaces or shell
        // characters.
        String shell = "pm uninstall " + shellQuote(packageName);
        ShellUtils.executeSingleCommand(
                new Command(true, shell),
                new AsyncCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> data) {
                        callback.onSuccess("Uninstall App SU Success");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callback.onError(code, msg);
                    }

                    @Override
                    public boolean isCallOnMainThread() {
                        return true;
                    }
                }
        );
    }

    /**
     * @Desc 普通卸载App
     */
    public static void uninstallAppCommon(Context context, String packageName, AsyncCallback<String> callback) {
        LogUtils.dTag(TAG, "Execute Uninstall App Common");
        context = context == null ? BaseCapabilityKit.getContext() : context;
        if (context == null) {
            LogUtils.dTag(TAG, "Uninstall App Common Error: Invalid params");
            callback.onError(ErrorCode.INVALID_PARAMS, "Context Is Invalid");
            return;
        }
        // ACTION_DELETE with a package: URI opens the system uninstall confirmation, which the
        // user may cancel, so the outcome comes from the receiver rather than from startActivity.
        Intent intent = new Intent(Intent.ACTION_DELETE);
        Uri packageURI = Uri.parse("package:" + packageName);
        intent.setData(packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // An empty package name cannot be matched in a broadcast, so success is reported
        // immediately; otherwise the receiver listens with an empty version and the install flag
        // set to false.
        if (TextUtils.isEmpty(packageName)) {
            callback.onSuccess("Uninstall App Common Execute");
        } else {
            registerAppOptionReceiver(packageName, "", false, callback);
        }
    }

    /**
     * @Desc 打开App
     */
    public static void openApp(Context context, String packageName, AsyncCallback<String> callback) {
        LogUtils.dTag(TAG, "Execute Open App Action");
        // The installed check runs before the context check, so a missing app reports -1 even when
        // no context is available.
        if (!(boolean) DeviceInfoUtils.checkAppInstalled(packageName).data) {
            LogUtils.dTag(TAG, "Open App Error: App Not Exist");
            callback.onError(-1, "App Not Exist");
            return;
        }
        context = context == null ? BaseCapabilityKit.getContext() : context;
        if (context == null) {
            LogUtils.dTag(TAG, "Open App Error: Invalid params");
            callback.onError(ErrorCode.INVALID_PARAMS, "Context Is Invalid");
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            LogUtils.dTag(TAG, "Open App Error: Context Is Invalid");
            callback.onError(ErrorCode.INVALID_PARAMS, "Context Is Invalid");
            return;
        }
        // getLaunchIntentForPackage returns null for packages that have no launcher activity.
        // That case is reported through the callback as an error.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            LogUtils.dTag(TAG, "Open App Error: Launch Intent Not Found");
            callback.onError(-1, "Launch Intent Not Found");
            return;
        }
        // Success means the launch intent was handed to the system, not that the app reached the
        // foreground.
        context.startActivity(intent);
        callback.onSuccess("Open App Common Execute");
    }

    /**
     * @Desc 打开指定应用，失败时通过SU命令打开
     */
    public static void openActivity(Context context, AppOptionConfig appOptionConfig, AsyncCallback<String> callback) {
        LogUtils.dTag(TAG, "Execute Open Activity Action");
        // appOptionConfig must be non-null; its pkgName drives the installed check even when
        // createIntent builds an implicit intent from action and uri.
        if (!(boolean) DeviceInfoUtils.checkAppInstalled(appOptionConfig.pkgName).data) {
            LogUtils.dTag(TAG, "Open Activity Error: App Not Exist");
            callback.onError(-1, "App Not Exist");
            return;
        }
        context = context == null ? BaseCapabilityKit.getContext() : context;
        if (context == null) {
            LogUtils.dTag(TAG, "Open Activity Error: Invalid params");
            callback.onError(ErrorCode.INVALID_PARAMS, "Context Is Invalid");
            return;
        }
        try {
            Intent intent = createIntent(appOptionConfig);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both the normal route and the shell fallback report success.
            context.startActivity(intent);
            // Any throwable from building or starting the intent, such as
            // ActivityNotFoundException, switches to the shell route below.
            callback.onSuccess("Open Activity Normal Success");
        } catch (Throwable e) {
            // The fallback always targets pkgName/classPath; for pkgName "a.b" and classPath
            // ".Main" the command is am start -n 'a.b/.Main'.
            String shell = "am start -n " + shellQuote(appOptionConfig.pkgName + "/" + appOptionConfig.classPath);
            ShellUtils.executeSingleCommand(
                    new Command(true, shell),
                    new AsyncCallback<List<String>>() {
                        @Override
                        public void onSuccess(List<String> data) {
                            callback.onSuccess("Open Activity SU Success");
                        }

                        @Override
                        public void onError(int code, String msg) {
                            callback.onError(code, msg);
                        }

                        @Override
                        public boolean isCallOnMainThread() {
                            return true;
                        }
                    }
            );
        }
    }

    /**
     * @param uriStr
     * @param callback
     * @Desc 打开指定链接
     */
    public static void openWeb(Context context, String uriStr, AsyncCallback<String> callback) {
        LogUtils.dTag(TAG, "Execute Open Web Action");
        // StringUtils.isEmpty treats only null and "" as empty, so a string of spaces passes on.
        if (StringUtils.isEmpty(uriStr)) {
            LogUtils.dTag(TAG, "Open Web Error: Invalid Params");
            callback.onError(ErrorCode.INVALID_PARAMS, "Invalid Params");
            return;
        }
        context = context == null ? BaseCapabilityKit.getContext() : context;
        if (context == null) {
            LogUtils.dTag(TAG, "Open Web Error: Invalid params");
            callback.onError(ErrorCode.INVALID_PARAMS, "Context Is Invalid");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Uri.parse does not validate its input, so any non-empty string reaches
            // startActivity; a scheme that no app handles throws ActivityNotFoundException and
            // triggers the shell route.
            intent.setData(Uri.parse(uriStr));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            callback.onSuccess("Open Web Normal Success");
        } catch (Throwable e) {
            // The shell form sends the same VIEW action with the quoted string as its data.
            String shell = "am start -a android.intent.action.VIEW -d " + shellQuote(uriStr);
            ShellUtils.executeSingleCommand(
                    new Command(true, shell),
                    new AsyncCallback<List<String>>() {
                        @Override
                        public void onSuccess(List<String> data) {
                            callback.onSuccess("Open Web SU Success");
                        }

                        @Override
                        public void onError(int code, String msg) {
                            callback.onError(code, msg);
                        }

                        @Override
                        public boolean isCallOnMainThread() {
                            return true;
                        }
                    }
            );
        }
    }

    /**
     * @param appOptionConfig
     * @param callback
     * @Desc 打开Service
     */
    public static void startService(Context context, AppOptionConfig appOptionConfig, AsyncCallback<String> callback) {
        // Success means only that the start call returned without throwing; a failure in
        // createIntent or in the start call is reported with code -4.
        LogUtils.dTag(TAG, "Execute Start Service Action");
        context = context == null ? BaseCapabilityKit.getContext() : context;
        if (context == null) {
            LogUtils.dTag(TAG, "Start Service Error: Invalid params");
            callback.onError(ErrorCode.INVALID_PARAMS, "Context Is Invalid");
            return;
        }
        try {
            Intent intent = createIntent(appOptionConfig);
            // isForeground matters only from Android O, where startForegroundService is needed to
            // start a service while the caller is in the background, and the started service must
            // then call startForeground itself.
            if (appOptionConfig.isForeground) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } else {
                context.startService(intent);
            }
            callback.onSuccess("Start Service Normal Success");
        } catch (Throwable e) {
            callback.onError(-4, e.getMessage());
        }
    }

    /**
     * @Desc 发送广播
     */
    public static void sendBoardcast(Context context, AppOptionConfig appOptionConfig, AsyncCallback<String> callback) {
        LogUtils.dTag(TAG, "Execute Send BoardCast Action");
        context = context == null ? BaseCapabilityKit.getContext() : context;
        if (context == null) {
            LogUtils.dTag(TAG, "Send BoardCast Error: Invalid params");
            callback.onError(ErrorCode.INVALID_PARAMS, "Context Is Invalid");
            return;
        }
        try {
            Intent intent = createIntent(appOptionConfig);
            // Success means the broadcast was sent, not that any receiver handled it.
            context.sendBroadcast(intent);
            callback.onSuccess("Send BoardCast Normal Success");
        } catch (Throwable e) {
            callback.onError(-4, e.getMessage());
        }
    }

    private static Intent createIntent(AppOptionConfig appOptionConfig) {
        // Shared by openActivity, startService and sendBoardcast, so a change here alters all
        // three.
        Intent intent = new Intent();
        // A package and class together make an explicit intent. Action, uri and categories apply
        // only when either one is missing.
        if (!TextUtils.isEmpty(appOptionConfig.pkgName) && !TextUtils.isEmpty(appOptionConfig.classPath)) {
            // For pkgName "a.b" and classPath "a.b.Svc" the result is an explicit intent, and any
            // action, uri or categories in the config are ignored.
            intent.setClassName(appOptionConfig.pkgName, appOptionConfig.classPath);
        } else {
            if (!TextUtils.isEmpty(appOptionConfig.action)) {
                intent.setAction(appOptionConfig.action);
            }
            if (!TextUtils.isEmpty(appOptionConfig.uri)) {
                intent.setData(Uri.parse(appOptionConfig.uri));
            }
            if (appOptionConfig.categories != null && appOptionConfig.categories.length != 0) {
                for (String category : appOptionConfig.categories) {
                    intent.addCategory(category);
                }
            }
        }
        // Extras are added on both branches; only the listed boxed types are copied and other
        // values, including null, are skipped without notice, so {"n": 3, "s": "x", "d": null}
        // yields extras n=3 and s="x".
        if (appOptionConfig.extras != null) {
            for (String key : appOptionConfig.extras.keySet()) {
                Object value = appOptionConfig.extras.get(key);
                if (value instanceof Integer) {
                    intent.putExtra(key, (int) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (long) value);
                } else if (value instanceof Float) {
                    intent.putExtra(key, (float) value);
                } else if (value instanceof Double) {
                    intent.putExtra(key, (double) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (boolean) value);
                } else if (value instanceof Short) {
                    intent.putExtra(key, (short) value);
                } else if (value instanceof String) {
                    intent.putExtra(key, (String) value);
                }
            }
        }
        return intent;
    }

    /**
     * @Desc 关闭App
     */
    public static void closeApp(Context context, String packageName, AsyncCallback<String> callback) {
        LogUtils.dTag(TAG, "Execute Close App Action");
        // Uses the same installed check as uninstallApp, ending with code -1 when the package is
        // absent.
        if (!(boolean) DeviceInfoUtils.checkAppInstalled(packageName).data) {
            LogUtils.dTag(TAG, "Close App Error: App Not Exist");
            callback.onError(-1, "App Not Exist");
            return;
        }
        if (ShellUtils.isGotSUPermission()) {
            closeAppSU(packageName, callback);
        } else {
            closeAppCommon(context, packageName, callback);
        }
    }

    public static void closeAppSU(String packageName, AsyncCallback<String> callback) {
        LogUtils.dTag(TAG, "Execute Close App SU Action");
        // am force-stop ends all of the package's processes, foreground ones included, which the
        // common route cannot do.
        Command command = new Command(true, "am force-stop " + shellQuote(packageName));
        ShellUtils.executeSingleCommand(command, new AsyncCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                callback.onSuccess("Close App SU Success");
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public boolean isCallOnMainThread() {
                return true;
            }
        });
    }

    public static void closeAppCommon(Context context, String packageName, AsyncCallback<String> callback) {
        context = context == null ? BaseCapabilityKit.getContext() : context;
        if (context == null) {
            LogUtils.dTag(TAG, "Close App Error: Invalid params");
            callback.onError(ErrorCode.INVALID_PARAMS, "Context Is Invalid");
            return;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            LogUtils.dTag(TAG, "Close App Error: Context Is Invalid");
            callback.onError(ErrorCode.INVALID_PARAMS, "Context Is Invalid");
            return;
        }
        // killBackgroundProcesses stops only processes the system treats as background and
        // requires the KILL_BACKGROUND_PROCESSES permission; success is reported without checking
        // whether anything was stopped.
        activityManager.killBackgroundProcesses(packageName);
        callback.onSuccess("Close App Execute");
    }

    /**
     * @param context  上下文对象
     * @param callback 回调
     * @Desc 返回桌面
     */
    public static void backToHome(Context context, AsyncCallback<String> callback) {
        LogUtils.dTag(TAG, "Execute Back To Home Action");
        context = context == null ? BaseCapabilityKit.getContext() : context;
        if (context == null) {
            LogUtils.dTag(TAG, "Back To Home Error: Invalid params");
            callback.onError(ErrorCode.INVALID_PARAMS, "Context Is Invalid");
            return;
        }
        // ACTION_MAIN with CATEGORY_HOME resolves to the current home launcher.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // The NEW_TASK flag lets this start from a non-Activity context as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        callback.onSuccess("Back To Home Execute");
    }

    /**
     * @Desc 判断App是否安装
     */
    public static void checkAppInstalled(Context context, String packageName, AsyncCallback<Boolean> callback) {
        // Every outcome except a missing context goes through onSuccess: true when getPackageInfo
        // returns info, false when it throws, for example NameNotFoundException for an absent
        // package.
        LogUtils.dTag(TAG, "Execute Check App Installed Action");
        context = context == null ? BaseCapabilityKit.getContext() : context;
        if (context == null) {
            LogUtils.dTag(TAG, "Check App Error: Invalid params");
            callback.onError(ErrorCode.INVALID_PARAMS, "Context Is Invalid");
            return;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            //没有安装
        }
        callback.onSuccess(packageInfo != null);
    }

    private static void wakeUpScreen(Activity activity) {
        try {
            PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null && powerManager.isScreenOn()) {
                PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, activity.getPackageName() + ":wakeUpScreen");
                wl.acquire(60000L);
            }

            KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager == null) {
                return;
            } else if (keyguardManager.inKeyguardRestrictedInputMode()) {
                KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("unLock");
                keyguardLock.disableKeyguard();
            }
        } catch (Throwable e) {
            LogUtils.eTag(TAG, "WakeUpScreen: " + e.getMessage());
        }
    }

    // 用单引号包裹shell参数，避免特殊字符被shell解释
    private static String shellQuote(String arg) {
        // Each single quote becomes '\'' (close, escaped quote, reopen), so it's becomes
        // 'it'\''s'; a null argument becomes the literal text 'null' through String.valueOf.
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

}
