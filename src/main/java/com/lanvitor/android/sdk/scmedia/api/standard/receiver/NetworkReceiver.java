/*
 * Maps each connectivity broadcast to one of three network codes for a single listener. It reads
 * the active network when the broadcast arrives, not anything carried in the intent.
 */
package com.lanvitor.android.sdk.scmedia.api.standard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener the network (a NetworkConstant) at each connectivity change.
 */
public class NetworkReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkChanged(int network);
    }

    private final NetworkChangeListener listener;

    public NetworkReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast is ignored when there is no listener or when its action is a different
        // one.
        if (listener == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as none; every connected type other
        // than Wi-Fi is reported as mobile.
        if (info == null || !info.isConnected()) {
            listener.onNetworkChanged(NetworkConstant.NETWORK_NONE);
        } else {
            listener.onNetworkChanged(info.getType() == ConnectivityManager.TYPE_WIFI
                    ? NetworkConstant.NETWORK_WIFI : NetworkConstant.NETWORK_MOBILE);
        }
    }
}
