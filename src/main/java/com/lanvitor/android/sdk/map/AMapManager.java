/*
 * Starts the map screen and delivers the place the user picks there to a caller's callback.
 * getLocationInMap first registers a one-time receiver on the process-local broadcast bus and then
 * launches AMapActivity. A broadcast carrying the filter's action brings the chosen MapLocation
 * back, and the receiver removes itself on first delivery. One shared instance is exposed, and
 * every registration uses the same action filter.
 */
package com.lanvitor.android.sdk.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lanvitor.android.sdk.map.entity.MapLocation;
import com.lanvitor.android.sdk.map.view.AMapActivity;

/**
 * il manager di Mappa Amap
 */
public class AMapManager {

    private AMapManager() {

    }

    /**
     * Eager singleton, built when the class loads.
     */
    private static final AMapManager ourInstance = new AMapManager();

    public static AMapManager getInstance() {
        return ourInstance;
    }

    /**
     * Each receiver listens only for this action, so whatever sends the selection must use the
     * same action string.
     */
    private final IntentFilter sAMapReceiverFilter = new IntentFilter("com.lanvitor.android.sdk.amap_location.receiver");

    /**
     * 用于接收位置信息的回调
     */
    public void getLocationInMap(Context context, final IaMapLocation callback) {
        Context applicationContext = context.getApplicationContext();
        //register
        registerLocationReceiver(applicationContext, callback);
        //start activity
        Intent intent = new Intent(context, AMapActivity.class);
        // NEW_TASK lets a non-Activity context start the screen; CLEAR_TOP closes anything above
        // an AMapActivity already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 注册receiver等待用户选择地址信息
     */
    private void registerLocationReceiver(Context context, final IaMapLocation callBack) {
        // The receiver is registered before the launch so it is in place before the screen can
        // answer. Each call adds its own receiver, which stays registered until one matching
        // broadcast arrives.
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //unregister
                localBroadcastManager.unregisterReceiver(this);
                // The receiver has already unregistered by this point, so a missing extra ends the
                // wait without any callback.
                MapLocation locationData = intent.getParcelableExtra("amap_locationData");
                //do location call back
                if (locationData != null) {
                    Log.d("Location_FCMap", locationData.toString());
                    callBack.selectedLocation(locationData);
                }
            }
        }, sAMapReceiverFilter);

    }

}
