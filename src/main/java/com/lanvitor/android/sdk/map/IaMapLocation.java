/*
 * Receives the location that the user confirmed in the map picker.
 */
package com.lanvitor.android.sdk.map;

import com.lanvitor.android.sdk.map.entity.MapLocation;

/**
 * 地图选点的结果回调
 */
public interface IaMapLocation {
    void selectedLocation(MapLocation location);
}
