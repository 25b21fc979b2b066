/*
 * Broadcast receiver that, on each broadcast it receives, builds a DeviceInfoCollector from the
 * given context, reads its network type and passes it to the registered listener, if there is one.
 * Only one listener is held at a time; setting another replaces it.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public static final String WIFI_TYPE = "WIFI";

    /**
     * 网络变化监听器
     */
    public interface NetWorkChangeListener {
        void onNetWorkChange(String currentNetWorkType);
    }

    private NetWorkChangeListener netWorkChangeListener;

    public void setNetWorkChangeListener(NetWorkChangeListener netWorkChangeListener) {
        this.netWorkChangeListener = netWorkChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context);
        String currentNetworkType = deviceInfoCollector.getNetworkType();
        // With no listener set, the type is still read but then dropped.
        if (netWorkChangeListener != null) {
            netWorkChangeListener.onNetWorkChange(currentNetworkType);
        }
    }
}
