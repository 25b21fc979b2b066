package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for JPush's JPushMessageReceiver (not served): the app's subclass overrides none of its
 * callbacks, so the stand-in receives JPush's command broadcasts and does nothing with them.
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    /**
     * JPush's own onReceive passes each broadcast to a callback such as onMessage or
     * onAliasOperatorResult.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
