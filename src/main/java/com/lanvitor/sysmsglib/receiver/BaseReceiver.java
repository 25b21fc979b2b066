/*
 * Plays a custom sound when a JPush notification or custom message broadcast arrives. Both static
 * methods read the push's extra JSON, take its "sound" field only if it ends in ".caf", and
 * resolve it to a raw resource. They first lower-case the name, strip the extension and look it up
 * by name, then try four fixed names. onReceive plays through SoundUtil, while
 * playNotificationAudio plays through the MediaPlayerHelper singleton. Any other action, a missing
 * extras bundle, a missing extra string or unparsable JSON plays nothing.
 */
package com.lanvitor.sysmsglib.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.util.MediaPlayerHelper;
import com.lanvitor.sysmsglib.util.SoundUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseReceiver {

    /**
     * Returns false on every path, including after a sound has played, so the result cannot tell
     * callers whether anything was played.
     */
    public static boolean onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();

        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)
                || JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            // Broadcasts without extras or without the JPush extra JSON are ignored.
            if (bundle == null) return false;

            String exMsg = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (exMsg == null) return false;

            try {
                JSONObject exMsgJson = new JSONObject(exMsg);
                // A missing "sound" key yields the empty default, which the next check skips.
                String sound = exMsgJson.optString("sound", "");
                // The suffix check is case-sensitive, so a name ending in ".CAF" is never played.
                if (!TextUtils.isEmpty(sound) && sound.endsWith(".caf")) {
                    String soundLower = sound.toLowerCase(Locale.US);
                    // replace removes every ".caf" occurrence, not only the suffix. Example:
                    // "Alert.caf" becomes "alert.caf", then "alert", and is looked up as
                    // R.raw.alert.
                    String soundName = soundLower.replace(".caf", "");
                    // getIdentifier returns 0 when the app package has no raw resource by that
                    // name, which leads into the fixed fallbacks below.
                    int soundId = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
                    if (soundId != 0) {
                        SoundUtil.loadAndPlay(context, soundId);
                    } else if (TextUtils.equals(sound, "PUSH_NOTIFY_CHENIU_PAIMAI_ONSHOT.caf")) {
                        SoundUtil.loadAndPlay(context, R.raw.notify_cheniu_auction_invoke);
                    } else if (TextUtils.equals(sound, "PUSH_NOTIFY_DFC_PAIMAI_ONSHOT.caf")) {
                        SoundUtil.loadAndPlay(context, R.raw.notify_dafengche_auction_invoke);
                    } else if (TextUtils.equals(sound, "PUSH_NOTIFY_TGC_CUSTOMER.caf")) {
                        SoundUtil.loadAndPlay(context, R.raw.notify_tangeche_invoke);
                    } else if (TextUtils.equals(sound, "PUSH_NOTIFY_USEDCAR_CUSTOMER.caf")) {
                        SoundUtil.loadAndPlay(context, R.raw.notify_second_hand_car_invoke);
                    }

                }
            } catch (JSONException e) {
                // A malformed extra JSON is printed and swallowed, and no sound is played.
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Follows the same lookup as onReceive but returns nothing and plays through the shared
     * MediaPlayerHelper instance instead of SoundUtil.
     */
    public static void playNotificationAudio(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();

        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)
                || JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            if (bundle == null) return;
            String exMsg = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (exMsg == null) return;

            try {
                JSONObject exMsgJson = new JSONObject(exMsg);
                String sound = exMsgJson.optString("sound", "");
                if (!TextUtils.isEmpty(sound) && sound.endsWith(".caf")) {
                    String soundLower = sound.toLowerCase(Locale.US);
                    String soundName = soundLower.replace(".caf", "");
                    // Same name-based lookup, so a bundled raw file whose name matches the
                    // lower-cased sound takes priority over the fixed names below.
                    int soundId = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
                    if (soundId != 0) {
                        MediaPlayerHelper.getInstance().loadAndPlay(context, soundId);
                    } else if (TextUtils.equals(sound, "PUSH_NOTIFY_CHENIU_PAIMAI_ONSHOT.caf")) {
                        MediaPlayerHelper.getInstance().loadAndPlay(context, R.raw.notify_cheniu_auction_invoke);
                    } else if (TextUtils.equals(sound, "PUSH_NOTIFY_DFC_PAIMAI_ONSHOT.caf")) {
                        MediaPlayerHelper.getInstance().loadAndPlay(context, R.raw.notify_dafengche_auction_invoke);
                    } else if (TextUtils.equals(sound, "PUSH_NOTIFY_TGC_CUSTOMER.caf")) {
                        MediaPlayerHelper.getInstance().loadAndPlay(context, R.raw.notify_tangeche_invoke);
                    } else if (TextUtils.equals(sound, "PUSH_NOTIFY_USEDCAR_CUSTOMER.caf")) {
                        MediaPlayerHelper.getInstance().loadAndPlay(context, R.raw.notify_second_hand_car_invoke);
                    }

                }
            } catch (JSONException e) {
                // Parse failures are printed and swallowed, leaving the broadcast without sound.
                e.printStackTrace();
            }


        }
    }

}
