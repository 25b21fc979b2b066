/*
 * Handles a tap on a push notification. It takes the JSON payload from the launching intent: first
 * the data URI, otherwise the "JMessageExtra" extra, while a Xiaomi push message can also supply
 * the extras object. It then reports the open to JPush and builds a NotificationMessage that
 * MessageSender delivers twice, once as a pass-through message and once as a click. The activity
 * finishes once handling ends, whether or not parsing succeeds.
 */
package com.lanvitor.android.nirvana.plugin.jpush_assist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lanvitor.android.sdk.Nirvana.plugin.jpush.ExtraModel;
import com.lanvitor.android.sdk.Nirvana.plugin.jpush.JPushPlugin;
import com.lanvitor.android.sdk.NirvanaPush.MessageSender;
import com.lanvitor.android.sdk.NirvanaPush.NotificationMessage;
import com.lanvitor.android.sdk.NirvanaPush.PushCode;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;

import org.json.JSONObject;

public class JpushOpenClickActivity extends Activity {

    public static final String TAG = JpushOpenClickActivity.class.getSimpleName() + "_LanviTor_JPush";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleOpenJPushEvent(getIntent());

    }

    protected void handleOpenJPushEvent(Intent data) {
        String extra = null;
        JSONObject xmJsonObject = null;
        // The data URI takes priority, and its string form is treated as the JSON payload.
        Uri uri = getIntent().getData();
        if (uri != null) {
            extra = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(extra) && getIntent().getExtras() != null) {
            Serializable messageS = getIntent().getExtras().getSerializable("key_message");
            // For a Xiaomi message, the extras under m_content.n_extras are kept apart and later
            // replace the main payload's n_extras. If the content is not JSON or m_content is
            // absent, the exception is caught and xmJsonObject stays null.
            if (messageS instanceof MiPushMessage) {
                MiPushMessage message = (MiPushMessage) messageS;
                String content = message.getContent();
                try {
                    xmJsonObject = new JSONObject(content)
                            .optJSONObject("m_content")
                            .getJSONObject("n_extras");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Even after a Xiaomi message, the JSON string still has to come from JMessageExtra,
            // or the activity finishes below.
            if (TextUtils.isEmpty(extra)) {
                extra = getIntent().getExtras().getString("JMessageExtra");
            }
        }


        if (TextUtils.isEmpty(extra)) {
            finish();
            return;
        }
        Log.i(TAG, "JPush OnClick ===>\n" + extra);
        try {
            JSONObject jsonObject = new JSONObject(extra);
            String msgid = jsonObject.optString(JPushModel.KEY_MSGID);
            String title = jsonObject.optString(JPushModel.KEY_TITLE);
            String content = jsonObject.optString(JPushModel.KEY_CONTENT);
            // optInt yields 0 when rom_type is missing, and the value is narrowed to a byte.
            JPushInterface.reportNotificationOpened(this, msgid, (byte) jsonObject.optInt(JPushModel.KEY_WHICH_PUSH_SDK));

            JSONObject extrasJO = xmJsonObject;
            if (extrasJO == null) {
                extrasJO = jsonObject.optJSONObject(JPushModel.KEY_EXTRAS);
            }
            // Missing extras become an empty string before the message id is read from them.
            String extras = extrasJO == null ? "" : extrasJO.toString();

            String msgId = ExtraModel.getExtraMsgId(extras);
            NotificationMessage jpushMessage = new NotificationMessage(PushCode.PLUGIN_JPUSH);
            jpushMessage.setMsgId(msgId);
            jpushMessage.setExtraMessage(extras);
            jpushMessage.setTitle(title);
            jpushMessage.setContent(content);

            // The same message carries the current JPush registration ID in both calls.
            MessageSender.transmitPassThroughMessage(this, jpushMessage, JPushPlugin.getINSTANCE().getRegistrationID(), true);
            MessageSender.transmitNotificationClicked(this, jpushMessage,
                    JPushPlugin.getINSTANCE().getRegistrationID());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finish();
        }
    }

}
