/*
 * Relays messages and command results from push plugins to every registered IPushReceiver on the
 * main thread, and only in the app's main process. Each transmit method first checks the process,
 * then either calls the receivers directly when already on the main looper or posts the same loop
 * to MAIN_HANDLER. Received notifications and pass-through messages also play an optional sound
 * named in the message's extra JSON, and the three message paths end with a statistics report
 * through PostRegisterInfoApi.
 */
package com.lanvitor.android.sdk.NirvanaPush;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.sdk.NirvanaPush.network.PostRegisterInfoApi;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageSender {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread
     * delivered the message.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 转发推到通道的通知栏消息
     *
     * @param context 上下文
     * @param message 消息实体类
     */
    public static void transmitNotificationMessage(final Context context, final NotificationMessage message, String extraInfoStr) {
        // Other processes of the same app return here, so neither the receivers nor the report run
        // there.
        if (!isMainProcess(context)) {
            Log.e("test", "is not MainProcess");
            return;
        }
        // Receivers come from the live list held by PushImpl; when the work is posted, the list is
        // read at run time, so receivers added before the runnable runs are included.
        if (isInMainThread()) {
            for (final IPushReceiver pushReceiver : PushImpl.getINSTANCE().getPushReceiver()) {
                pushReceiver.onReceiveNotification(context, message);
            }
            handleReceiveVoice(context, message);
        } else {
            // The report after this block runs on the calling thread straight away, so when
            // dispatch is posted the report can go out before any receiver has run.
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    for (final IPushReceiver pushReceiver : PushImpl.getINSTANCE().getPushReceiver()) {
                        pushReceiver.onReceiveNotification(context, message);
                    }
                    handleReceiveVoice(context, message);
                }
            });
        }

        // 统计上报
        handleReport(message, extraInfoStr, false);
    }

    /**
     * 转发推到通道的点击消息
     *
     * @param context 上下文
     * @param message 消息实体类
     */
    public static void transmitNotificationClicked(final Context context, final NotificationMessage message, String extraInfoStr) {
        if (!isMainProcess(context)) {
            Log.e("test", "is not MainProcess");
            return;
        }
        // Same flow as for received notifications but with no sound, and the report that follows
        // passes true to mark a click.
        if (isInMainThread()) {
            for (final IPushReceiver pushReceiver : PushImpl.getINSTANCE().getPushReceiver()) {
                pushReceiver.onNotificationClicked(context, message);
            }
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    for (final IPushReceiver pushReceiver : PushImpl.getINSTANCE().getPushReceiver()) {
                        pushReceiver.onNotificationClicked(context, message);
                    }
                }
            });
        }
        // 统计上报
        handleReport(message, extraInfoStr, true);
    }

    /**
     * 转发推到通道的透传消息
     *
     * @param context 上下文
     * @param message 消息实体类
     */
    public static void transmitPassThroughMessage(final Context context, final NotificationMessage message, String extraInfoStr, boolean isGeTui) {
        if (!isMainProcess(context)) {
            Log.e("test", "is not MainProcess");
            return;
        }
        if (isInMainThread()) {
            for (final IPushReceiver pushReceiver : PushImpl.getINSTANCE().getPushReceiver()) {
                pushReceiver.onMessageReceived(context, message);
            }
            handleReceiveVoice(context, message);
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    for (final IPushReceiver pushReceiver : PushImpl.getINSTANCE().getPushReceiver()) {
                        pushReceiver.onMessageReceived(context, message);
                    }
                    handleReceiveVoice(context, message);
                }
            });
        }
        //上传透传消息回执
        handleReport(message, extraInfoStr, false);
    }

    /**
     * 命令结果回调
     *
     * @param context        上下文
     * @param pushTransModel 命令实体类
     */
    public static void transmitCommandResult(final Context context, final PushCommand pushTransModel) {
        // Command results are dispatched but, unlike the three message paths, never reported.
        if (!isMainProcess(context)) {
            Log.e("test", "is not MainProcess");
            return;
        }
        if (isInMainThread()) {
            for (final IPushReceiver pushReceiver : PushImpl.getINSTANCE().getPushReceiver()) {
                pushReceiver.onCommandResult(context, pushTransModel);
            }
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    for (final IPushReceiver pushReceiver : PushImpl.getINSTANCE().getPushReceiver()) {
                        pushReceiver.onCommandResult(context, pushTransModel);
                    }
                }
            });
        }
    }

    /**
     * This is the same test PushImpl uses; on a worker thread with no looper, myLooper is null and
     * never equals the main looper.
     */
    private static boolean isInMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Compares the running process name with the package name, since an app's default process
     * carries the package name; a secondary process named with a colon suffix fails the check.
     */
    private static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getCurrentProcessName(context);
        return packageName.equals(processName);
    }

    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        // The name stays empty if no running process has this pid, and an empty name never equals
        // the package name, so isMainProcess then returns false.
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
                    if (process.pid == pid) {
                        processName = process.processName;
                    }
                }
            }
        }

        return processName;
    }

    /**
     * 推送统计事件埋点
     *
     * @param message
     * @param extraInfoStr
     * @param isClicked    是否点击相关操作 true{点击事件} false{接收、下发事件}
     */
    private static void handleReport(NotificationMessage message, String extraInfoStr, boolean isClicked) {
        //上报类型
        String type = message.getPluginCode() == PushCode.PLUGIN_GETUI ? "gpush" : "jpush";
        //上报消息的唯一id
        String msgID = message.getMsgId();
        //透传消息下发统计，点击统计
        PostRegisterInfoApi.reportPush(type, msgID, extraInfoStr, isClicked, null);
    }

    /**
     * 播放消息附加信息中指定的提示音
     */
    private static void handleReceiveVoice(Context context, NotificationMessage message) {
        // Only the "sound" key of the extra JSON is read; a missing or empty extra, or malformed
        // JSON, plays nothing.
        String extraMessage = message.getExtraMessage();
        if (!TextUtils.isEmpty(extraMessage)) {
            try {
                JSONObject jsonObject = new JSONObject(extraMessage);
                String sound = jsonObject.optString("sound", "");
                if (!TextUtils.isEmpty(sound)) {
                    // The suffix check is case-sensitive and runs before lower-casing, so only
                    // names ending in lowercase ".caf" pass; "Ding.caf" becomes the lookup name
                    // "ding", searched among this package's raw resources.
                    if (sound.endsWith(".caf")) {
                        String lowerCase = sound.toLowerCase(Locale.US);
                        String fileName = lowerCase.replace(".caf", "");
                        int identifier = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
                        // getIdentifier returns 0 when no such raw resource exists, so an unknown
                        // sound is skipped.
                        if (identifier != 0) {
                            SoundUtil.loadAndPlay(context, identifier);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
