/*
 * Drives the JPush SDK behind the PushPlugin contract through one eagerly created instance reached
 * via getINSTANCE. init calls super.init, then starts the SDK and sets the default notification
 * style; the other methods use the inherited context field. startPush and stopPush report their
 * outcome to MessageSender as a PushCommand tagged PLUGIN_JPUSH. Tag and alias calls go straight
 * to JPushInterface. registerPush and unregisterPush send the current registration ID to the
 * server and relay the result to an optional callback.
 */
package com.lanvitor.android.sdk.Nirvana.plugin.jpush;

import android.app.Application;
import android.app.Notification;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.lanvitor.android.sdk.NirvanaPush.CallBack;
import com.lanvitor.android.sdk.NirvanaPush.MessageSender;
import com.lanvitor.android.sdk.NirvanaPush.PushCode;
import com.lanvitor.android.sdk.NirvanaPush.PushCommand;
import com.lanvitor.android.sdk.NirvanaPush.PushParam;
import com.lanvitor.android.sdk.NirvanaPush.PushPlugin;
import com.lanvitor.android.sdk.NirvanaPush.network.NetworkCallback;
import com.lanvitor.android.sdk.NirvanaPush.network.PostRegisterInfoApi;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class JPushPlugin extends PushPlugin {
    private final String TAG = "JpushPlugin";
    private static JPushPlugin INSTANCE = new JPushPlugin();

    private JPushPlugin() {
    }

    public static JPushPlugin getINSTANCE() {
        return INSTANCE;
    }

    @Override
    public void init(Application application, PushParam pushParam) {
        super.init(application,pushParam);

        JPushInterface.init(application);
        // SDK debug mode follows the flag in pushParam.
        JPushInterface.setDebugMode(pushParam.isDebug());

        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(application);
        // Default notifications use lights only and show the application's icon in the status bar.
        builder.notificationDefaults = Notification.DEFAULT_LIGHTS;

        builder.statusBarDrawable = application.getApplicationInfo().icon;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    @Override
    public void startPush() {
        // Acts only when push is stopped, so a second call resumes nothing and sends no command.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
            String registrationID = JPushInterface.getRegistrationID(context);
            // Uses the same command code as the registration broadcast in JPushReceiver, with PLUGIN_JPUSH
            // matching getPluginCode.
            PushCommand pushCommand = new PushCommand(PushCode.TYPE_START_PUSH, PushCode.PLUGIN_JPUSH,
                    PushCode.RESULT_OK, registrationID, null, null);
            MessageSender.transmitCommandResult(context, pushCommand);
        }
    }

    @Override
    public void stopPush() {
        // Mirrors startPush: when push is already stopped, nothing happens and no command is sent.
        if (!JPushInterface.isPushStopped(context)) {
            JPushInterface.stopPush(context);
            PushCommand pushCommand = new PushCommand(PushCode.TYPE_STOP_PUSH, PushCode.PLUGIN_JPUSH,
                    PushCode.RESULT_OK, null, null, null);
            MessageSender.transmitCommandResult(context, pushCommand);
        }
    }

    @Override
    public void setAlias(String alias) {
        // Alias calls use a fixed sequence number, while tag calls draw a random one from
        // generateSequence.
        JPushInterface.setAlias(context, 2025, alias);
    }

    @Override
    public void deleteAlias(String alias) {
        JPushInterface.deleteAlias(context, 2025);
    }


    @Override
    public void addTag(String tag) {
        // JPush takes tags as a set, so a one-element set is built for the single tag.
        Set<String> set=new HashSet<>();
        set.add(tag);
        JPushInterface.addTags(context, generateSequence(), set);
    }

    @Override
    public void deleteTag(String tag) {
        Set<String> set=new HashSet<>();
        set.add(tag);
        JPushInterface.deleteTags(context, generateSequence(), set);
    }

    @Override
    public void registerPush(String userTokenId, final CallBack callBack) {
        // The registration ID is read when the call is made; a null callback is allowed, and
        // results are then dropped.
        PostRegisterInfoApi.register(userTokenId, getRegistrationID(), "jpush", new NetworkCallback() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onFail(String message) {
                if (callBack != null) {
                    callBack.onFail(message);
                }
            }
        });
    }

    @Override
    public void unregisterPush(String userTokenId, final CallBack callBack) {
        PostRegisterInfoApi.unregister(userTokenId, getRegistrationID(), "jpush", new NetworkCallback() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onFail(String message) {
                if (callBack != null) {
                    callBack.onFail(message);
                }
            }
        });
    }

    @Override
    public int getPluginCode() {
        return PushCode.PLUGIN_JPUSH;
    }

    public String getRegistrationID() {
        return JPushInterface.getRegistrationID(context);
    }

    /**
     * A new Random on each call gives a sequence from 0 to 99999 inclusive.
     */
    private int generateSequence() {
        Random random = new Random();
        return random.nextInt(100000);
    }
}
