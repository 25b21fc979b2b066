/*
 * Picks upgrade notices out of JPush custom messages and hands their payload to Prome.pushUpgrade.
 * onReceive and the static handleJPushReceiver, which another receiver can call directly, share
 * one path. Only message-received broadcasts are examined, and only those whose extra JSON carries
 * msgType "99" are consumed.
 */
package com.lanvitor.android.sdk.prome.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.utils.PromeLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUpgradeReceiver extends BroadcastReceiver {

    public static final String JSON_OBJ_TYPE_MSG_KEY = "msgType";

    private static final String UPGRADE_MSG_TYPE = "99";

    /**
     * Returns true only when the broadcast was an upgrade message that was forwarded, letting a
     * host receiver skip its own handling.
     */
    public static boolean handleJPushReceiver(Context context, String action, @NonNull Bundle bundle) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            return processCustomMessage(bundle);
        } else {
            return false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        handleJPushReceiver(context, action, bundle);
    }

    private static boolean processCustomMessage(@NonNull Bundle bundle) {

        // Both default to "{}" when the key is absent, so a missing extra parses to an object
        // without msgType and the method returns false.
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA, "{}");
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE, "{}");

        PromeLog.i("Get Push extra->" + extra);
        PromeLog.i("Get Push message->" + message);

        if (TextUtils.isEmpty(extra)) {
            return false;
        }
        String msgType = null;
        try {
            JSONObject jsonObject = new JSONObject(extra);
            if (!jsonObject.isNull(JSON_OBJ_TYPE_MSG_KEY)) {
                msgType = jsonObject.optString(JSON_OBJ_TYPE_MSG_KEY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.equals(msgType, UPGRADE_MSG_TYPE)) {
            Prome.pushUpgrade(message);
            return true;
        } else {
            return false;
        }
    }
}
