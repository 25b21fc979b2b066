/*
 * Forwards each broadcast it receives to one listener. It reports what
 * CommonUtil.isNetworkAvailable says at that moment rather than anything in the Intent, and with
 * no listener set the broadcast is ignored.
 */
package com.lanvitor.apps.rhino.features.shortvideo.preview.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvitor.apps.rhino.common.util.CommonUtil;

/**
 * Tells its listener at each connectivity change whether the network is available now.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetChangeListener {
        void onChangeListener(boolean status);
    }

    /**
     * One listener only; setting another replaces it, and null stops the notifications.
     */
    private NetChangeListener listener;

    public void setListener(NetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onChangeListener(CommonUtil.isNetworkAvailable(context));
        }
    }
}
