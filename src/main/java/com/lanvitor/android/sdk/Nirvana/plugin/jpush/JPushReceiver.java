/*
 * Translates JPush broadcast actions into NirvanaPush MessageSender calls. Registration becomes a
 * START_PUSH command, a custom message is sent as pass-through, and notification arrival and
 * opening become notification events. Message content comes from the intent extras through
 * ofMessage, and each event carries the registration ID from the JPushPlugin singleton. Unknown
 * actions are only logged.
 */
package com.lanvitor.android.sdk.Nirvana.plugin.jpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.sdk.NirvanaPush.MessageSender;
import com.lanvitor.android.sdk.NirvanaPush.NotificationMessage;
import com.lanvitor.android.sdk.NirvanaPush.PushCode;
import com.lanvitor.android.sdk.NirvanaPush.PushCommand;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        // Missing extras are replaced by an empty bundle, so the getString lookups below return
        // null instead of failing.
        if (bundle == null) {
            bundle = new Bundle();
        }

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String registrationInfo = bundle.getString("cn.jpush.android.REGISTRATION_ID");

            // The result is OK only for a non-empty registration ID; a null or empty one reports
            // failure but is still passed along.
            PushCommand pushCommand = new PushCommand(PushCode.TYPE_START_PUSH, PushCode.PLUGIN_JPUSH
                    , TextUtils.isEmpty(registrationInfo) ? PushCode.RESULT_FAILURE : PushCode.RESULT_OK
                    , registrationInfo, null, null);

            MessageSender.transmitCommandResult(context, pushCommand);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            MessageSender.transmitPassThroughMessage(context, ofMessage(bundle),
                    JPushPlugin.getINSTANCE().getRegistrationID(), true);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            MessageSender.transmitNotificationMessage(context, ofMessage(bundle),
                    JPushPlugin.getINSTANCE().getRegistrationID());
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            MessageSender.transmitNotificationClicked(context, ofMessage(bundle),
                    JPushPlugin.getINSTANCE().getRegistrationID());
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }

    }

    //extra map to NotificationMessage model
    private NotificationMessage ofMessage(Bundle bundle) {
        String notifacationTitle = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String message = bundle.getString("cn.jpush.android.ALERT");
        String extraMsg = bundle.getString("cn.jpush.android.EXTRA");
        // The message ID is the taskId field of the extra JSON: empty when the field is absent,
        // null when the text is not valid JSON.
        String messageId = ExtraModel.getExtraMsgId(extraMsg);

        // Each message is tagged with PLUGIN_JPUSH, the same code that getPluginCode returns.
        NotificationMessage notificationMessage = new NotificationMessage(PushCode.PLUGIN_JPUSH);
        notificationMessage.setTitle(notifacationTitle);
        notificationMessage.setContent(message);
        notificationMessage.setExtraMessage(extraMsg);
        notificationMessage.setMsgId(messageId);

        return notificationMessage;
    }
}
