/*
 * Keeps the single process-wide registry of push plugins and receivers, and fans every plugin call
 * out to all registered plugins in registration order. NirvanaPush forwards to it, and
 * MessageSender reads its receiver list. Plugins must be registered before init, because init only
 * initializes the plugins present at that moment, and init may run only once. Every plugin-facing
 * call must come from the main thread or it throws.
 */
package com.lanvitor.android.sdk.NirvanaPush;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送实际实现类
 */
final class PushImpl {

    private static final PushImpl INSTANCE = new PushImpl();
    /**
     * getPushReceiver returns this list itself rather than a copy, so MessageSender sees receivers
     * added later.
     */
    private List<IPushReceiver> pushReceivers;
    private List<IPushPlugin> plugins;
    /**
     * Non-null once init has run; it is the only marker of initialization.
     */
    private Application application;


    private PushImpl() {
        pushReceivers = new ArrayList<>();
        plugins = new ArrayList<>();
    }

    static PushImpl getINSTANCE() {
        return INSTANCE;
    }

    List<IPushReceiver> getPushReceiver() {
        return pushReceivers;
    }

    void addPushReceiver(IPushReceiver iPushReceiver) {
        if (iPushReceiver == null) {
            return;
        }
        pushReceivers.add(iPushReceiver);
    }

    void init(Application application, PushParam pushParam) {
        checkInMainThread();
        // A second init throws even if it passes a different Application or PushParam.
        if (this.application != null) {
            throw new IllegalArgumentException("please not init twice");
        }
        this.application = application;
        if (pushParam == null) {
            // Without a PushParam, each plugin gets the builder default, with isDebug false.
            pushParam = new PushParam.Builder().build();
        }

        for (IPushPlugin plugin : plugins) {
            plugin.init(application, pushParam);
        }
    }

    void startPush() {
        checkInMainThread();
        for (IPushPlugin plugin : plugins) {
            plugin.startPush();
        }
    }

    void stopPush() {
        checkInMainThread();
        for (IPushPlugin plugin : plugins) {
            plugin.stopPush();
        }
    }

    void setAlias(String alias) {
        checkInMainThread();
        for (IPushPlugin plugin : plugins) {
            plugin.setAlias(alias);
        }
    }

    void deleteAlias(String alias) {
        checkInMainThread();
        for (IPushPlugin plugin : plugins) {
            plugin.deleteAlias(alias);
        }
    }

    void addTag(String tag) {
        checkInMainThread();
        for (IPushPlugin plugin : plugins) {
            plugin.addTag(tag);
        }
    }

    void deleteTag(String tag) {
        checkInMainThread();
        for (IPushPlugin plugin : plugins) {
            plugin.deleteTag(tag);
        }
    }

    void registerPlugin(IPushPlugin plugin) {
        checkInMainThread();
        if (plugin == null) {
            return;
        }
        plugins.add(plugin);
    }

    void registerPush(String param, final CallBack callBack) {
        checkInMainThread();
        // One-element arrays let the anonymous callback update counters captured as final locals.
        final int[] callBackNum = {0};
        final int[] successNum = {0};
        final String[] failMsg = {""};

        // Without a caller callback, plugins receive null and no results are aggregated.
        CallBack pluginCallBack = callBack != null ? new CallBack() {

            @Override
            public void onSuccess() {
                callBackNum[0]++;
                //pluginCallBack 成功数量
                successNum[0]++;

                // The caller is told once, when the number of reports reaches the plugin count
                // read at that moment. With two plugins where one fails with "x" and the other
                // succeeds, the count reaches 2 with successNum at 1, so onFail gets "\nx"; two
                // successes give onSuccess.
                if (callBackNum[0] == plugins.size()) {
                    if (successNum[0] == plugins.size()) {
                        callBack.onSuccess();
                    } else {
                        callBack.onFail(failMsg[0]);
                    }
                }
            }

            @Override
            public void onFail(String reason) {
                // Each reason is appended after a newline, so the aggregated message starts with
                // one.
                failMsg[0] += "\n" + reason;
                callBackNum[0]++;
                if (callBackNum[0] == plugins.size()) {
                    callBack.onFail(failMsg[0]);
                }
            }
        } : null;

        for (IPushPlugin plugin : plugins) {
            plugin.registerPush(param, pluginCallBack);
        }
    }

    /**
     * Aggregates plugin results exactly as registerPush does.
     */
    void unregisterPush(String param, final CallBack callBack) {
        checkInMainThread();
        final int[] callBackNum = {0};
        final int[] successNum = {0};
        final String[] failMsg = {""};

        CallBack pluginCallBack = callBack != null ? new CallBack() {

            @Override
            public void onSuccess() {
                callBackNum[0]++;
                //pluginCallBack 成功数量
                successNum[0]++;
                if (callBackNum[0] == plugins.size()) {
                    if (successNum[0] == plugins.size()) {
                        callBack.onSuccess();
                    } else {
                        callBack.onFail(failMsg[0]);
                    }
                }
            }

            @Override
            public void onFail(String reason) {
                failMsg[0] += "\n" + reason;
                callBackNum[0]++;
                if (callBackNum[0] == plugins.size()) {
                    callBack.onFail(failMsg[0]);
                }
            }
        } : null;

        for (IPushPlugin plugin : plugins) {
            plugin.unregisterPush(param, pluginCallBack);
        }
    }

    private boolean isInMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Throws IllegalArgumentException rather than switching threads, so callers must move to the
     * main thread themselves.
     */
    private void checkInMainThread() {
        if (!isInMainThread()) {
            throw new IllegalArgumentException("please operation in main thread");
        }
    }
}
