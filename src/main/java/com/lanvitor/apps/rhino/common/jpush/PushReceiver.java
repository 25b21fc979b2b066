/*
 * Reacts to push events. Each received notification or message sends an "IM_SYSTEM_MESSAGE_CHANGE"
 * broadcast. A clicked notification either opens the app's launch screen or routes to the protocol
 * it carries. Command results are ignored.
 */
package com.lanvitor.apps.rhino.common.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.NirvanaPush.IPushReceiver;
import com.lanvitor.android.sdk.NirvanaPush.NotificationMessage;
import com.lanvitor.android.sdk.NirvanaPush.PushCommand;

public class PushReceiver implements IPushReceiver {
    private static final String LOG_TAG = "PushReceiver";

    //登录失效
    public static final String MSG_TYPE_LOGIN = "98";

    public static final String KEY_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String KEY_EXTRAS = "extras";

    public static final String MESSAGE_RECEIVED_ACTION = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    @Override
    public void onReceiveNotification(Context context, NotificationMessage notificationMessage) {
        // The broadcast has no extras, so receivers learn only that a change happened.
        context.sendBroadcast(new Intent("IM_SYSTEM_MESSAGE_CHANGE"));
    }

    @Override
    public void onNotificationClicked(Context context, NotificationMessage notificationMessage) {
        try {
            if (TextUtils.isEmpty(notificationMessage.getProtocol())) {
                // With no protocol, falls back to the package's launch intent; if the package has
                // none, nothing happens.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (intent != null) {
                    intent.setPackage(null);
                    // Needed because the given context may not be an Activity, and Android
                    // requires this flag to start an activity from a non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                // A non-empty protocol string is handed to Router, which parses it and opens the
                // target.
                Router.parse(notificationMessage.getProtocol()).call(context);
            }
        } catch (Exception e) {
            // Any failure, including a null message whose getProtocol call throws, is printed and
            // swallowed, so a click never crashes the receiver.
            e.printStackTrace();
        }
    }


    @Override
    public void onCommandResult(Context context, PushCommand pushCommand) {

    }

    @Override
    public void onMessageReceived(Context context, NotificationMessage notificationMessage) {
        // Sent before the null check, so the broadcast goes out even for a null message.
        context.sendBroadcast(new Intent("IM_SYSTEM_MESSAGE_CHANGE"));
        if (notificationMessage == null) {
            return;
        }
    }
}
